// Stand-in for the messaging provider's connection factory: its settings name a queue manager, reached through Apache ActiveMQ.
package com.ibm.mq.jms;

import java.io.Serializable;
import java.util.Enumeration;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.naming.NamingException;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;

import org.apache.activemq.ActiveMQConnectionFactory;

import qmgr.QueueManager;

/**
 * Transport type 0 (bindings, the default) reaches the queue manager of that name in this JVM
 * (qmgr.QueueManager.local); 1 (client) reaches the one serving hostName:port
 * (qmgr.QueueManager main). The channel is kept and handed on, not used.
 */
public class MQConnectionFactory implements javax.jms.ConnectionFactory, Referenceable, Serializable
{
    private String queueManager = "";
    private String hostName = "localhost";
    private int port = 1414;
    private String channel = "";
    private int transportType = 0;

    public String getQueueManager() { return queueManager; }
    public void setQueueManager(String queueManager) { this.queueManager = queueManager; }
    public String getHostName() { return hostName; }
    public void setHostName(String hostName) { this.hostName = hostName; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public void setTransportType(int transportType) { this.transportType = transportType; }

    /** The settings, for MQ*ConnectionFactoryFactory (named after the factory's class) to rebuild it. */
    public Reference getReference() throws NamingException
    {
        Reference ref = new Reference(getClass().getName(), getClass().getName() + "Factory", null);
        ref.add(new StringRefAddr("QMGR", queueManager));
        ref.add(new StringRefAddr("HOST", hostName));
        ref.add(new StringRefAddr("PORT", String.valueOf(port)));
        ref.add(new StringRefAddr("CHAN", channel));
        ref.add(new StringRefAddr("TRAN", String.valueOf(transportType)));
        return ref;
    }

    /** The factory a Reference of getReference names, with its settings; null for any other object. */
    static Object fromReference(Object obj) throws Exception
    {
        if (!(obj instanceof Reference))
            return null;
        Reference ref = (Reference) obj;
        Class<?> c = Class.forName(ref.getClassName());
        if (!MQConnectionFactory.class.isAssignableFrom(c))
            return null;
        MQConnectionFactory f = (MQConnectionFactory) c.getDeclaredConstructor().newInstance();
        for (Enumeration<RefAddr> e = ref.getAll(); e.hasMoreElements();)
        {
            RefAddr a = e.nextElement();
            String v = (String) a.getContent();
            if (a.getType().equals("QMGR")) f.queueManager = v;
            else if (a.getType().equals("HOST")) f.hostName = v;
            else if (a.getType().equals("PORT") && v.length() > 0) f.port = Integer.parseInt(v);
            else if (a.getType().equals("CHAN")) f.channel = v;
            else if (a.getType().equals("TRAN") && v.length() > 0) f.transportType = Integer.parseInt(v);
            else f.setAddress(a.getType(), v);
        }
        return f;
    }

    /** A setting of a subclass's own, from the address of that type in its Reference. */
    void setAddress(String type, String value)
    {
    }

    /** The ActiveMQ broker URL of the queue manager these settings name. */
    String brokerURL() throws JMSException
    {
        if (transportType == 1)
            return "tcp://" + hostName + ":" + port;
        try
        {
            return QueueManager.local(queueManager == null || queueManager.length() == 0 ? "localhost" : queueManager);
        }
        catch (Exception e)
        {
            JMSException j = new JMSException("queue manager " + queueManager + " cannot be started: " + e);
            j.setLinkedException(e);
            throw j;
        }
    }

    ActiveMQConnectionFactory activeMQ() throws JMSException
    {
        return new ActiveMQConnectionFactory(brokerURL());
    }

    public Connection createConnection() throws JMSException
    {
        return new MQConnection(activeMQ().createConnection(), queueManager);
    }

    public Connection createConnection(String userName, String password) throws JMSException
    {
        return new MQConnection(activeMQ().createConnection(userName, password), queueManager);
    }
}

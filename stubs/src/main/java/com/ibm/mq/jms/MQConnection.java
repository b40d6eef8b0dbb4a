// Stand-in for the messaging provider's connection: wraps an ActiveMQ connection so that its sessions are the provider's (MQSession).
package com.ibm.mq.jms;

import java.util.ArrayList;
import java.util.List;

import javax.jms.Connection;
import javax.jms.ConnectionConsumer;
import javax.jms.ConnectionMetaData;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.ServerSessionPool;
import javax.jms.Session;
import javax.jms.Topic;

import org.apache.activemq.ActiveMQConnection;

public class MQConnection implements Connection
{
    /** The ActiveMQ connection. */
    protected final Connection connection;

    /** The queue manager the connection's factory named (the queue manager of the queues its sessions make). */
    protected final String queueManager;

    MQConnection(Connection connection, String queueManager)
    {
        this.connection = connection;
        this.queueManager = queueManager;
        // the provider takes any serializable object in an object message
        ((ActiveMQConnection) connection).setTrustAllPackages(true);
    }

    public Session createSession(boolean transacted, int acknowledgeMode) throws JMSException
    {
        return new MQSession(connection.createSession(transacted, acknowledgeMode), queueManager);
    }

    public String getClientID() throws JMSException { return connection.getClientID(); }
    public void setClientID(String clientID) throws JMSException { connection.setClientID(clientID); }
    public ConnectionMetaData getMetaData() throws JMSException { return connection.getMetaData(); }
    public ExceptionListener getExceptionListener() throws JMSException { return connection.getExceptionListener(); }
    public void setExceptionListener(ExceptionListener listener) throws JMSException { connection.setExceptionListener(listener); }

    public void start() throws JMSException
    {
        connection.start();
        synchronized (consumers)
        {
            started = true;
            for (MQConnectionConsumer c : consumers)
                c.open();
        }
    }

    public void stop() throws JMSException { connection.stop(); }
    public void close() throws JMSException { connection.close(); }

    public ConnectionConsumer createConnectionConsumer(Destination destination, String messageSelector,
            ServerSessionPool sessionPool, int maxMessages) throws JMSException
    {
        // Until start() the ActiveMQ consumer is not made. So an invalid destination or selector,
        // which JMS has this method throw for, fails in start() instead, or in consumer() if the
        // connection has already started.
        return consumer(sessionPool, p -> connection.createConnectionConsumer(destination, messageSelector, p, maxMessages));
    }

    public ConnectionConsumer createDurableConnectionConsumer(Topic topic, String subscriptionName, String messageSelector,
            ServerSessionPool sessionPool, int maxMessages) throws JMSException
    {
        return consumer(sessionPool,
                p -> connection.createDurableConnectionConsumer(topic, subscriptionName, messageSelector, p, maxMessages));
    }

    /** The connection's connection consumers: each opens once the connection has started. */
    private final List<MQConnectionConsumer> consumers = new ArrayList<MQConnectionConsumer>();
    private boolean started;

    ConnectionConsumer consumer(ServerSessionPool sessionPool, MQConnectionConsumer.Opening opening) throws JMSException
    {
        MQConnectionConsumer c = new MQConnectionConsumer(sessionPool, opening);
        synchronized (consumers)
        {
            consumers.add(c);
            if (started)
                c.open();
        }
        return c;
    }
}

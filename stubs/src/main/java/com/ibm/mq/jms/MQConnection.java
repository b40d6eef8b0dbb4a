// Stand-in for the messaging provider's connection: wraps an ActiveMQ connection so that its sessions are the provider's (MQSession).
package com.ibm.mq.jms;

import javax.jms.Connection;
import javax.jms.ConnectionConsumer;
import javax.jms.ConnectionMetaData;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.ServerSessionPool;
import javax.jms.Session;
import javax.jms.Topic;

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
    public void start() throws JMSException { connection.start(); }
    public void stop() throws JMSException { connection.stop(); }
    public void close() throws JMSException { connection.close(); }

    public ConnectionConsumer createConnectionConsumer(Destination destination, String messageSelector,
            ServerSessionPool sessionPool, int maxMessages) throws JMSException
    {
        return connection.createConnectionConsumer(destination, messageSelector, sessionPool, maxMessages);
    }

    public ConnectionConsumer createDurableConnectionConsumer(Topic topic, String subscriptionName, String messageSelector,
            ServerSessionPool sessionPool, int maxMessages) throws JMSException
    {
        return connection.createDurableConnectionConsumer(topic, subscriptionName, messageSelector, sessionPool, maxMessages);
    }
}

// Stand-in for the messaging provider's XA queue connection factory (see MQConnectionFactory), on ActiveMQ's XA factory.
package com.ibm.mq.jms;

import javax.jms.JMSException;
import javax.jms.XAConnection;
import javax.jms.XAQueueConnection;
import javax.jms.XAQueueConnectionFactory;

import org.apache.activemq.ActiveMQXAConnectionFactory;

public class MQXAQueueConnectionFactory extends MQQueueConnectionFactory implements XAQueueConnectionFactory
{
    public XAQueueConnection createXAQueueConnection() throws JMSException
    {
        return new MQXAQueueConnection(new ActiveMQXAConnectionFactory(brokerURL()).createXAQueueConnection(), getQueueManager());
    }

    public XAQueueConnection createXAQueueConnection(String userName, String password) throws JMSException
    {
        return new MQXAQueueConnection(new ActiveMQXAConnectionFactory(brokerURL()).createXAQueueConnection(userName, password),
                getQueueManager());
    }

    public XAConnection createXAConnection() throws JMSException
    {
        return createXAQueueConnection();
    }

    public XAConnection createXAConnection(String userName, String password) throws JMSException
    {
        return createXAQueueConnection(userName, password);
    }
}

// Stand-in for the messaging provider's XA topic connection factory (see MQTopicConnectionFactory), on ActiveMQ's XA factory.
package com.ibm.mq.jms;

import javax.jms.JMSException;
import javax.jms.XAConnection;
import javax.jms.XATopicConnection;
import javax.jms.XATopicConnectionFactory;

import org.apache.activemq.ActiveMQXAConnectionFactory;

public class MQXATopicConnectionFactory extends MQTopicConnectionFactory implements XATopicConnectionFactory
{
    public XATopicConnection createXATopicConnection() throws JMSException
    {
        return new MQXATopicConnection(new ActiveMQXAConnectionFactory(brokerURL()).createXATopicConnection(), this);
    }

    public XATopicConnection createXATopicConnection(String userName, String password) throws JMSException
    {
        return new MQXATopicConnection(new ActiveMQXAConnectionFactory(brokerURL()).createXATopicConnection(userName, password),
                this);
    }

    public XAConnection createXAConnection() throws JMSException
    {
        return createXATopicConnection();
    }

    public XAConnection createXAConnection(String userName, String password) throws JMSException
    {
        return createXATopicConnection(userName, password);
    }
}

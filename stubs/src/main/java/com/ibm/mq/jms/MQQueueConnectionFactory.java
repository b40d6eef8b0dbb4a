// Stand-in for the messaging provider's queue connection factory (see MQConnectionFactory).
package com.ibm.mq.jms;

import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;

public class MQQueueConnectionFactory extends MQConnectionFactory implements QueueConnectionFactory
{
    public QueueConnection createQueueConnection() throws JMSException
    {
        return new MQQueueConnection(activeMQ().createQueueConnection(), getQueueManager());
    }

    public QueueConnection createQueueConnection(String userName, String password) throws JMSException
    {
        return new MQQueueConnection(activeMQ().createQueueConnection(userName, password), getQueueManager());
    }
}

// Stand-in for the messaging provider's topic connection factory (see MQConnectionFactory).
package com.ibm.mq.jms;

import javax.jms.JMSException;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;

public class MQTopicConnectionFactory extends MQConnectionFactory implements TopicConnectionFactory
{
    public TopicConnection createTopicConnection() throws JMSException
    {
        return new MQTopicConnection(activeMQ().createTopicConnection(), getQueueManager());
    }

    public TopicConnection createTopicConnection(String userName, String password) throws JMSException
    {
        return new MQTopicConnection(activeMQ().createTopicConnection(userName, password), getQueueManager());
    }
}

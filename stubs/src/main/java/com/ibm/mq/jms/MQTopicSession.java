// Stand-in for the messaging provider's topic session (see MQSession); its topics carry the connection's broker queue names.
package com.ibm.mq.jms;

import javax.jms.JMSException;
import javax.jms.Topic;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

public class MQTopicSession extends MQSession implements TopicSession
{
    private final MQTopicConnection connection;

    MQTopicSession(TopicSession session, MQTopicConnection connection)
    {
        super(session, connection.queueManager);
        this.connection = connection;
    }

    public Topic createTopic(String topicName)
    {
        return new MQTopic(topicName, connection.brokerDurSubQueue, connection.brokerCCDurSubQueue);
    }

    /**
     * Subscribers and publishers come straight from ActiveMQ, not wrapped, unlike the provider,
     * which returns its own MQTopicSubscriber and MQTopicPublisher objects.
     */
    public TopicSubscriber createSubscriber(Topic topic) throws JMSException
    {
        return ((TopicSession) session).createSubscriber(topic);
    }

    public TopicSubscriber createSubscriber(Topic topic, String messageSelector, boolean noLocal) throws JMSException
    {
        return ((TopicSession) session).createSubscriber(topic, messageSelector, noLocal);
    }

    public TopicPublisher createPublisher(Topic topic) throws JMSException
    {
        return ((TopicSession) session).createPublisher(topic);
    }
}

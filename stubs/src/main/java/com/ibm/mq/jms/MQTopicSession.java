// Stand-in for the messaging provider's topic session (see MQSession).
package com.ibm.mq.jms;

import javax.jms.JMSException;
import javax.jms.Topic;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

public class MQTopicSession extends MQSession implements TopicSession
{
    MQTopicSession(TopicSession session, String queueManager)
    {
        super(session, queueManager);
    }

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

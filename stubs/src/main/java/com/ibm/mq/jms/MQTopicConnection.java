// Stand-in for the messaging provider's topic connection (see MQConnection).
package com.ibm.mq.jms;

import javax.jms.ConnectionConsumer;
import javax.jms.JMSException;
import javax.jms.ServerSessionPool;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;

public class MQTopicConnection extends MQConnection implements TopicConnection
{
    MQTopicConnection(TopicConnection connection, String queueManager)
    {
        super(connection, queueManager);
    }

    /** The broker's queue manager: the connection's. */
    public String getBrokerQueueManager() { return queueManager; }

    /** The queue the broker takes publications from (its default; not used by ActiveMQ). */
    public String getBrokerPubQueue() { return "PUBLISH.QUEUE"; }

    /** The queue the broker keeps non-durable subscriptions on (its default). */
    public String getBrokerSubQueue() { return "SUBSCRIBER.QUEUE"; }

    /** The queue the broker keeps connection consumers' subscriptions on (its default). */
    public String getBrokerCCSubQueue() { return "CC.SUBSCRIBER.QUEUE"; }

    public TopicSession createTopicSession(boolean transacted, int acknowledgeMode) throws JMSException
    {
        return new MQTopicSession(((TopicConnection) connection).createTopicSession(transacted, acknowledgeMode), queueManager);
    }

    public ConnectionConsumer createConnectionConsumer(Topic topic, String messageSelector, ServerSessionPool sessionPool,
            int maxMessages) throws JMSException
    {
        return ((TopicConnection) connection).createConnectionConsumer(topic, messageSelector, sessionPool, maxMessages);
    }
}

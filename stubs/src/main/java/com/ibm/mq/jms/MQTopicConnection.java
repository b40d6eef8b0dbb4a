// Stand-in for the messaging provider's topic connection (see MQConnection), with its factory's broker queue names.
package com.ibm.mq.jms;

import javax.jms.ConnectionConsumer;
import javax.jms.JMSException;
import javax.jms.ServerSessionPool;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;

public class MQTopicConnection extends MQConnection implements TopicConnection
{
    private final String brokerQueueManager;
    private final String brokerPubQueue;
    private final String brokerSubQueue;
    private final String brokerCCSubQueue;
    final String brokerDurSubQueue;
    final String brokerCCDurSubQueue;

    MQTopicConnection(TopicConnection connection, MQTopicConnectionFactory factory)
    {
        super(connection, factory.getQueueManager());
        brokerQueueManager = factory.brokerQueueManager.length() == 0 ? queueManager : factory.brokerQueueManager;
        brokerPubQueue = factory.brokerPubQueue;
        brokerSubQueue = factory.brokerSubQueue;
        brokerCCSubQueue = factory.brokerCCSubQueue;
        brokerDurSubQueue = factory.brokerDurSubQueue;
        brokerCCDurSubQueue = factory.brokerCCDurSubQueue;
    }

    /** The broker's queue manager. */
    public String getBrokerQueueManager() { return brokerQueueManager; }

    /** The queue the broker takes publications from. */
    public String getBrokerPubQueue() { return brokerPubQueue; }

    /** The queue the broker keeps non-durable subscriptions on. */
    public String getBrokerSubQueue() { return brokerSubQueue; }

    /** The queue the broker keeps connection consumers' subscriptions on. */
    public String getBrokerCCSubQueue() { return brokerCCSubQueue; }

    public TopicSession createTopicSession(boolean transacted, int acknowledgeMode) throws JMSException
    {
        return new MQTopicSession(((TopicConnection) connection).createTopicSession(transacted, acknowledgeMode), this);
    }

    public ConnectionConsumer createConnectionConsumer(Topic topic, String messageSelector, ServerSessionPool sessionPool,
            int maxMessages) throws JMSException
    {
        return consumer(sessionPool, p -> ((TopicConnection) connection).createConnectionConsumer(topic, messageSelector, p,
                maxMessages));
    }
}

// Stand-in for the messaging provider's topic: a topic name; ActiveMQ takes it as the topic of that name.
package com.ibm.mq.jms;

import javax.jms.Topic;

public class MQTopic implements Topic
{
    private final String topicName;
    private final String brokerDurSubQueue;
    private final String brokerCCDurSubQueue;

    /** A topic with the broker's default queues for durable subscriptions. */
    MQTopic(String topicName)
    {
        this(topicName, "DURABLE.SUBSCRIBER.QUEUE", "DURABLE.CC.SUBSCRIBER.QUEUE");
    }

    MQTopic(String topicName, String brokerDurSubQueue, String brokerCCDurSubQueue)
    {
        this.topicName = topicName;
        this.brokerDurSubQueue = brokerDurSubQueue;
        this.brokerCCDurSubQueue = brokerCCDurSubQueue;
    }

    public String getTopicName() { return topicName; }

    /** The queue the broker keeps durable subscriptions on (a name only; ActiveMQ keeps them itself). */
    public String getBrokerDurSubQueue() { return brokerDurSubQueue; }

    /** The queue the broker keeps connection consumers' durable subscriptions on. */
    public String getBrokerCCDurSubQueue() { return brokerCCDurSubQueue; }

    public String toString()
    {
        return "topic://" + topicName;
    }
}

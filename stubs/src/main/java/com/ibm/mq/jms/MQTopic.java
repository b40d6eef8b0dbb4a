// Stand-in for the messaging provider's topic: a topic name; ActiveMQ takes it as the topic of that name.
package com.ibm.mq.jms;

import javax.jms.Topic;

public class MQTopic implements Topic
{
    private final String topicName;

    MQTopic(String topicName)
    {
        this.topicName = topicName;
    }

    public String getTopicName() { return topicName; }

    /** The queue the broker keeps durable subscriptions on (its default; not used by ActiveMQ). */
    public String getBrokerDurSubQueue() { return "DURABLE.SUBSCRIBER.QUEUE"; }

    /** The queue the broker keeps connection consumers' durable subscriptions on (its default). */
    public String getBrokerCCDurSubQueue() { return "DURABLE.CC.SUBSCRIBER.QUEUE"; }

    public String toString()
    {
        return "topic://" + topicName;
    }
}

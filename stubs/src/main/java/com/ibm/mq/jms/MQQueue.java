// Stand-in for the messaging provider's queue: a queue name and its queue manager; ActiveMQ takes it as the queue of that name.
package com.ibm.mq.jms;

import javax.jms.Queue;

public class MQQueue implements Queue
{
    private final String queueManager;
    private final String queueName;

    MQQueue(String queueManager, String queueName)
    {
        this.queueManager = queueManager;
        this.queueName = queueName;
    }

    public String getQueueName() { return queueName; }
    public String getBaseQueueName() { return queueName; }
    public String getBaseQueueManagerName() { return queueManager; }

    public String toString()
    {
        return "queue://" + queueManager + "/" + queueName;
    }
}

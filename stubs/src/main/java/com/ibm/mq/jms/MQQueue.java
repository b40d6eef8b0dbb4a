// Stand-in for the messaging provider's queue: a queue name and its queue manager; ActiveMQ takes it as the queue of that name.
package com.ibm.mq.jms;

import javax.jms.Destination;
import javax.jms.Queue;
import javax.jms.TemporaryQueue;

import org.apache.activemq.command.ActiveMQDestination;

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

    /** A destination ActiveMQ gives back (a message's reply-to) as the provider's: a queue of this queue manager; a topic as it is. */
    static Destination of(Destination destination, String queueManager)
    {
        if (!(destination instanceof ActiveMQDestination) || !((ActiveMQDestination) destination).isQueue())
            return destination;
        String name = ((ActiveMQDestination) destination).getPhysicalName();
        if (destination instanceof TemporaryQueue)
            return new MQTemporaryQueue(queueManager, name, (TemporaryQueue) destination);
        return new MQQueue(queueManager, name);
    }

    public String toString()
    {
        return "queue://" + queueManager + "/" + queueName;
    }
}

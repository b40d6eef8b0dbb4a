// Stand-in for the messaging provider's temporary queue: an MQQueue of the connection's queue manager that is the ActiveMQ temporary queue.
package com.ibm.mq.jms;

import javax.jms.JMSException;
import javax.jms.TemporaryQueue;

public class MQTemporaryQueue extends MQQueue implements TemporaryQueue
{
    /** The ActiveMQ temporary queue. */
    private final TemporaryQueue queue;

    MQTemporaryQueue(String queueManager, String queueName, TemporaryQueue queue)
    {
        super(queueManager, queueName);
        this.queue = queue;
    }

    public void delete() throws JMSException
    {
        queue.delete();
    }
}

// Stand-in for the messaging provider's queue session (see MQSession); its receivers are the provider's (MQQueueReceiver).
package com.ibm.mq.jms;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;

public class MQQueueSession extends MQSession implements QueueSession
{
    MQQueueSession(QueueSession session, String queueManager)
    {
        super(session, queueManager);
    }

    public QueueReceiver createReceiver(Queue queue) throws JMSException
    {
        return new MQQueueReceiver(((QueueSession) session).createReceiver(queue), queueManager);
    }

    public QueueReceiver createReceiver(Queue queue, String messageSelector) throws JMSException
    {
        return new MQQueueReceiver(((QueueSession) session).createReceiver(queue, messageSelector), queueManager);
    }

    public QueueSender createSender(Queue queue) throws JMSException
    {
        // The sender is ActiveMQ's own, not wrapped, where the provider returns its MQQueueSender.
        return ((QueueSession) session).createSender(queue);
    }
}

// Stand-in for the messaging provider's queue receiver: wraps an ActiveMQ receiver; the messages it gives, also to a listener, are the provider's (MQSession.received).
package com.ibm.mq.jms;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueReceiver;

public class MQQueueReceiver implements QueueReceiver
{
    /** The ActiveMQ receiver. */
    private final QueueReceiver receiver;
    private final String queueManager;
    private MessageListener listener;

    MQQueueReceiver(QueueReceiver receiver, String queueManager)
    {
        this.receiver = receiver;
        this.queueManager = queueManager;
    }

    public Message receive() throws JMSException { return MQSession.received(receiver.receive(), queueManager); }
    public Message receive(long timeout) throws JMSException { return MQSession.received(receiver.receive(timeout), queueManager); }
    public Message receiveNoWait() throws JMSException { return MQSession.received(receiver.receiveNoWait(), queueManager); }
    public MessageListener getMessageListener() { return listener; }

    public void setMessageListener(final MessageListener listener) throws JMSException
    {
        this.listener = listener;
        receiver.setMessageListener(listener == null ? null : new MessageListener()
        {
            public void onMessage(Message message)
            {
                listener.onMessage(MQSession.received(message, queueManager));
            }
        });
    }

    /**
     * Gives ActiveMQ's own queue, not the MQQueue the receiver was made with, as the provider's
     * receiver would.
     */
    public Queue getQueue() throws JMSException { return receiver.getQueue(); }
    public String getMessageSelector() throws JMSException { return receiver.getMessageSelector(); }
    public void close() throws JMSException { receiver.close(); }
}

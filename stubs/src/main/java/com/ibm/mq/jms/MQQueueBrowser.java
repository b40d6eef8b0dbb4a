// Stand-in for the messaging provider's queue browser: wraps an ActiveMQ browser; the messages it lists are the provider's (MQSession.received).
package com.ibm.mq.jms;

import java.util.Enumeration;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueBrowser;

public class MQQueueBrowser implements QueueBrowser
{
    /** The ActiveMQ browser. */
    private final QueueBrowser browser;
    private final String queueManager;

    MQQueueBrowser(QueueBrowser browser, String queueManager)
    {
        this.browser = browser;
        this.queueManager = queueManager;
    }

    public Enumeration getEnumeration() throws JMSException
    {
        final Enumeration messages = browser.getEnumeration();
        return new Enumeration()
        {
            public boolean hasMoreElements() { return messages.hasMoreElements(); }
            public Object nextElement() { return MQSession.received((Message) messages.nextElement(), queueManager); }
        };
    }

    /**
     * Gives ActiveMQ's own queue, not the MQQueue the browser was made with, unlike the provider.
     */
    public Queue getQueue() throws JMSException { return browser.getQueue(); }
    public String getMessageSelector() throws JMSException { return browser.getMessageSelector(); }
    public void close() throws JMSException { browser.close(); }
}

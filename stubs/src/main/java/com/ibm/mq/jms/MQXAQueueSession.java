// Stand-in for the messaging provider's XA queue session (see MQSession), on ActiveMQ's XA session.
package com.ibm.mq.jms;

import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.XAQueueSession;
import javax.jms.XASession;
import javax.transaction.xa.XAResource;

public class MQXAQueueSession extends MQQueueSession implements XAQueueSession
{
    MQXAQueueSession(XAQueueSession session, String queueManager)
    {
        super((QueueSession) session, queueManager);
    }

    public QueueSession getQueueSession() { return this; }
    public Session getSession() { return this; }
    public XAResource getXAResource() { return ((XASession) session).getXAResource(); }
}

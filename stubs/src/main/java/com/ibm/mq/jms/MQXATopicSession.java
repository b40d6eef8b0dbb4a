// Stand-in for the messaging provider's XA topic session (see MQTopicSession), on ActiveMQ's XA session.
package com.ibm.mq.jms;

import javax.jms.Session;
import javax.jms.TopicSession;
import javax.jms.XASession;
import javax.jms.XATopicSession;
import javax.transaction.xa.XAResource;

public class MQXATopicSession extends MQTopicSession implements XATopicSession
{
    MQXATopicSession(XATopicSession session, MQTopicConnection connection)
    {
        super((TopicSession) session, connection);
    }

    public TopicSession getTopicSession() { return this; }
    public Session getSession() { return this; }
    public XAResource getXAResource() { return ((XASession) session).getXAResource(); }
}

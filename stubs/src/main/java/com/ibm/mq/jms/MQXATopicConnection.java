// Stand-in for the messaging provider's XA topic connection (see MQTopicConnection), on ActiveMQ's XA connection.
package com.ibm.mq.jms;

import javax.jms.JMSException;
import javax.jms.XASession;
import javax.jms.XATopicConnection;
import javax.jms.XATopicSession;

public class MQXATopicConnection extends MQTopicConnection implements XATopicConnection
{
    MQXATopicConnection(XATopicConnection connection, MQTopicConnectionFactory factory)
    {
        super(connection, factory);
    }

    public XATopicSession createXATopicSession() throws JMSException
    {
        return new MQXATopicSession(((XATopicConnection) connection).createXATopicSession(), this);
    }

    public XASession createXASession() throws JMSException
    {
        return createXATopicSession();
    }
}

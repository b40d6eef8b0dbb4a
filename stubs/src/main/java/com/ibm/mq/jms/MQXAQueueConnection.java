// Stand-in for the messaging provider's XA queue connection (see MQConnection), on ActiveMQ's XA connection.
package com.ibm.mq.jms;

import javax.jms.JMSException;
import javax.jms.XAQueueConnection;
import javax.jms.XAQueueSession;
import javax.jms.XASession;

public class MQXAQueueConnection extends MQQueueConnection implements XAQueueConnection
{
    MQXAQueueConnection(XAQueueConnection connection, String queueManager)
    {
        super(connection, queueManager);
    }

    public XAQueueSession createXAQueueSession() throws JMSException
    {
        return new MQXAQueueSession(((XAQueueConnection) connection).createXAQueueSession(), queueManager);
    }

    public XASession createXASession() throws JMSException
    {
        return createXAQueueSession();
    }
}

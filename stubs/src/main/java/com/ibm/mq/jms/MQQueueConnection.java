// Stand-in for the messaging provider's queue connection (see MQConnection).
package com.ibm.mq.jms;

import javax.jms.ConnectionConsumer;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.ServerSessionPool;

public class MQQueueConnection extends MQConnection implements QueueConnection
{
    MQQueueConnection(QueueConnection connection, String queueManager)
    {
        super(connection, queueManager);
    }

    public QueueSession createQueueSession(boolean transacted, int acknowledgeMode) throws JMSException
    {
        return new MQQueueSession(((QueueConnection) connection).createQueueSession(transacted, acknowledgeMode), queueManager);
    }

    public ConnectionConsumer createConnectionConsumer(Queue queue, String messageSelector, ServerSessionPool sessionPool,
            int maxMessages) throws JMSException
    {
        // Before start(), a bad queue or selector fails in start(), not here as JMS specifies.
        return consumer(sessionPool, p -> ((QueueConnection) connection).createConnectionConsumer(queue, messageSelector, p,
                maxMessages));
    }
}

// Stand-in for the messaging provider's connection consumer: ActiveMQ's, made once its connection has started (ActiveMQ's own hands messages to server sessions before that, JMS does not).
package com.ibm.mq.jms;

import javax.jms.ConnectionConsumer;
import javax.jms.JMSException;
import javax.jms.ServerSessionPool;

class MQConnectionConsumer implements ConnectionConsumer
{
    /** Makes ActiveMQ's connection consumer, taking server sessions from the pool given. */
    interface Opening
    {
        ConnectionConsumer open(ServerSessionPool pool) throws JMSException;
    }

    private final ServerSessionPool pool;
    private final Opening opening;
    private ConnectionConsumer consumer;
    private boolean closed;

    MQConnectionConsumer(ServerSessionPool pool, Opening opening)
    {
        this.pool = pool;
        this.opening = opening;
    }

    /** Makes ActiveMQ's consumer, unless this one is closed or made already. */
    synchronized void open() throws JMSException
    {
        if (!closed && consumer == null)
            consumer = opening.open(MQServerSessionPool.of(pool));
    }

    public ServerSessionPool getServerSessionPool()
    {
        return pool;
    }

    public synchronized void close() throws JMSException
    {
        closed = true;
        if (consumer != null)
            consumer.close();
    }
}

// Stand-in for the messaging provider's server session handling: gives ActiveMQ its own session behind the provider's (MQSession) that an application's ServerSession holds.
package com.ibm.mq.jms;

import javax.jms.JMSException;
import javax.jms.ServerSession;
import javax.jms.ServerSessionPool;
import javax.jms.Session;

class MQServerSessionPool implements ServerSessionPool
{
    private final ServerSessionPool pool;

    private MQServerSessionPool(ServerSessionPool pool)
    {
        this.pool = pool;
    }

    /** The pool a connection consumer of ActiveMQ's takes server sessions from; null for null. */
    static ServerSessionPool of(ServerSessionPool pool)
    {
        return pool == null ? null : new MQServerSessionPool(pool);
    }

    public ServerSession getServerSession() throws JMSException
    {
        final ServerSession serverSession = pool.getServerSession();
        return new ServerSession()
        {
            public Session getSession() throws JMSException
            {
                Session s = serverSession.getSession();
                return s instanceof MQSession ? ((MQSession) s).session : s;
            }

            public void start() throws JMSException
            {
                serverSession.start();
            }
        };
    }
}

// Stand-in for the messaging provider's JNDI object factory: rebuilds an MQXATopicConnectionFactory from the Reference its getReference gave.
package com.ibm.mq.jms;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.spi.ObjectFactory;

public class MQXATopicConnectionFactoryFactory implements ObjectFactory
{
    public Object getObjectInstance(Object obj, Name name, Context context, Hashtable env) throws Exception
    {
        return MQConnectionFactory.fromReference(obj);
    }
}

// Stand-in for the messaging provider's topic connection factory (see MQConnectionFactory), with the names of its broker's queues.
package com.ibm.mq.jms;

import javax.jms.JMSException;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.StringRefAddr;

/**
 * The broker's queue manager (empty: the factory's queue manager) and the names of the queues it
 * takes publications from and keeps subscriptions on. ActiveMQ uses none of them; they name the
 * resources whose policy applies to publishers, subscribers and connection consumers.
 */
public class MQTopicConnectionFactory extends MQConnectionFactory implements TopicConnectionFactory
{
    String brokerQueueManager = "";
    String brokerPubQueue = "PUBLISH.QUEUE";
    String brokerSubQueue = "SUBSCRIBER.QUEUE";
    String brokerCCSubQueue = "CC.SUBSCRIBER.QUEUE";
    String brokerDurSubQueue = "DURABLE.SUBSCRIBER.QUEUE";
    String brokerCCDurSubQueue = "DURABLE.CC.SUBSCRIBER.QUEUE";

    public void setBrokerQueueManager(String name) { brokerQueueManager = name; }
    public void setBrokerPubQueue(String name) { brokerPubQueue = name; }
    public void setBrokerSubQueue(String name) { brokerSubQueue = name; }
    public void setBrokerCCSubQueue(String name) { brokerCCSubQueue = name; }
    public void setBrokerDurSubQueue(String name) { brokerDurSubQueue = name; }
    public void setBrokerCCDurSubQueue(String name) { brokerCCDurSubQueue = name; }

    public TopicConnection createTopicConnection() throws JMSException
    {
        return new MQTopicConnection(activeMQ().createTopicConnection(), this);
    }

    public TopicConnection createTopicConnection(String userName, String password) throws JMSException
    {
        return new MQTopicConnection(activeMQ().createTopicConnection(userName, password), this);
    }

    public Reference getReference() throws NamingException
    {
        Reference ref = super.getReference();
        ref.add(new StringRefAddr("BQM", brokerQueueManager));
        ref.add(new StringRefAddr("BPUB", brokerPubQueue));
        ref.add(new StringRefAddr("BSUB", brokerSubQueue));
        ref.add(new StringRefAddr("BCCSUB", brokerCCSubQueue));
        ref.add(new StringRefAddr("BDSUB", brokerDurSubQueue));
        ref.add(new StringRefAddr("BCCDSUB", brokerCCDurSubQueue));
        return ref;
    }

    void setAddress(String type, String value)
    {
        if (type.equals("BQM")) brokerQueueManager = value;
        else if (type.equals("BPUB")) brokerPubQueue = value;
        else if (type.equals("BSUB")) brokerSubQueue = value;
        else if (type.equals("BCCSUB")) brokerCCSubQueue = value;
        else if (type.equals("BDSUB")) brokerDurSubQueue = value;
        else if (type.equals("BCCDSUB")) brokerCCDurSubQueue = value;
    }
}

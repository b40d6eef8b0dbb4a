package com.ibm.mq.jms;

/**
 * The names of the message broker that a topic connection publishes and subscribes through: its
 * queue manager and the queues it takes publications from and keeps subscriptions on (the
 * resources whose policy applies to a topic publisher, subscriber or connection consumer).
 */
public class AMBIMQBrokerInfo
{
  public static String getQueueManager(MQTopicConnection connection)
  {
    return connection.getBrokerQueueManager();
  }

  public static String getPublishQueueName(MQTopicConnection connection)
  {
    return connection.getBrokerPubQueue();
  }

  public static String getSubscribeQueueName(MQTopicConnection connection)
  {
    return connection.getBrokerSubQueue();
  }

  public static String getCCSubscribeQueueName(MQTopicConnection connection)
  {
    return connection.getBrokerCCSubQueue();
  }
}

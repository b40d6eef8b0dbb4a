package com.ibm.ambi.jms;

import com.ibm.ambi.jservices.IAMBIAuditConstants;
import com.ibm.ambi.jservices.IAMBIServicesConstants;
import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIPolicy;
import com.ibm.ambi.jutil.AMBIPolicyFactory;
import com.ibm.ambi.jutil.AMBIProtectedQueueResourceInfo;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.nls.pdmjmmsg;
import com.ibm.mq.jms.AMBIMQBrokerInfo;
import com.ibm.mq.jms.MQQueue;
import com.ibm.mq.jms.MQTopic;
import com.ibm.mq.jms.MQTopicConnection;
import com.tivoli.pd.jras.PDMsgService;

import java.util.Locale;

import javax.jms.ConnectionConsumer;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.ServerSessionPool;
import javax.jms.Topic;
import javax.jms.TopicConnection;

/**
 * The AMBIConnectionConsumer wraps a connection consumer of the underlying
 * MQ connection and resolves and checks the AMBI policy of the queue the
 * messages are consumed from.
 * <p>
 * The given ServerSessionPool is wrapped in an AMBIServerSessionPool, which
 * receives the resolved policy.
 * 
 * @see javax.jms.ConnectionConsumer
 * @see javax.jms.ServerSession
 * 
 */

public class AMBIConnectionConsumer implements ConnectionConsumer
{
  /**
   * Class name written into every trace record of this class.
   */
  private static final String CLASS_NAME = "com.ibm.ambi.AMBIConnectionConsumer";

  /**
   * Consumer created on the underlying MQ connection in each constructor; getServerSessionPool and
   * close delegate to it.
   */
  private ConnectionConsumer consumer = null;

  /**
   * Starts true and is cleared only in a constructor's handler for the one tolerated AMBIException
   * code.
   */
  private boolean policyEnabled = true;

  /**
   * Policy resolved for the queue messages come from; set on the wrapping pool and handed to AMBIPolicyHelper.stop
   * on close. It stays null when resolution itself throws the tolerated code.
   */
  private AMBIPolicy policy = null;

  /** The trace mask to detect logging */
  private static final long TRACE_MASK = 8778913153024L;

  // -------------------------------------------------------------------------
  // AMBIConnectionConsumer constructor for Queue
  // -------------------------------------------------------------------------
  public AMBIConnectionConsumer(AMBIQueueConnection connection, Queue queue,
      String messageSelector, ServerSessionPool sessionPool, int maxMessages)
      throws JMSException
  {
    final String methodName = "<AMBIConnectionConsumer constructor w/ queue>";
    // Read once so the argument dump below is built only when tracing is on.
    final boolean isTrcPath = AMBIRasHelper.jmTrcLog.isLogging();
    final long traceLevel = 257698037760L;

    AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName, "Entering "
        + methodName);

    if (isTrcPath)
    {
      StringBuffer s = new StringBuffer("Input args: queue = ");
      s.append(queue);
      s.append("; messageSelector = ");
      s.append(messageSelector);
      s.append("; sessionPool = ");
      s.append(sessionPool);
      s.append("; maxMessages = ");
      s.append(maxMessages);
      AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName, new String(s));
    }

    AMBIServerSessionPool ambiServerSessionPool = null;
    // A null pool is passed to MQ as null; otherwise MQ gets the wrapper, never the caller's pool.
    if (sessionPool != null)
      ambiServerSessionPool = new AMBIServerSessionPool(sessionPool);
    // The MQ consumer is created before the policy check, so it already exists if the check below
    // throws, and is closed then.
    consumer = ((QueueConnection)connection.getMQConnection())
        .createConnectionConsumer(queue, messageSelector, ambiServerSessionPool, maxMessages);

    /* Resolve and check the policy of the destination */
    AMBIProtectedQueueResourceInfo resourceInfo = null;
    try
    {
      // Requires an MQQueue; any other Queue gives a ClassCastException, which the outer handler
      // turns into a JMSException.
      String queueManager = ((MQQueue)queue).getBaseQueueManagerName();
      String objectId = ((MQQueue)queue).getBaseQueueName();
      // The protected resource is named by the base queue manager and base queue, not by any alias
      // used to open the queue.
      resourceInfo = new AMBIProtectedQueueResourceInfo(queueManager, objectId);

      try
      {
        this.policy = AMBIPolicyFactory.getResolvedInstance(resourceInfo, connection);
        this.policy.performAuthorizationAndPolicy(IAMBIServicesConstants.PERM_DEQUEUE, IAMBIAuditConstants.ACTION_OPEN);
        // policyEnabled is always true here, so AMBIPolicyHelper.start receives every policy that passed the check.
        if (this.policyEnabled)
          AMBIPolicyHelper.start(this.policy);
      }
      catch (AMBIException e)
      {
        // Only this code is tolerated, and only while AMBIMessage.s is false; the constructor then
        // finishes with policyEnabled false. Any other AMBIException is rethrown.
        if (e.contains(pdmjmmsg.mjm_msg_ambi_resolution_system_queue_found))
        {
          this.policyEnabled = false;
          if (AMBIMessage.s)
            throw e;
        }
        else
          throw e;
      }
      
    }
    catch (Exception e)
    {
      // Every failure in this block, rethrown AMBIExceptions and cast errors included, closes the
      // MQ consumer and surfaces as one localized JMSException with the cause linked.
      JMSException exception = new JMSException(PDMsgService.getString(
          pdmjmmsg.mjm_msg_error_failed_to_obtain_policy_object, Locale.getDefault()));
      exception.setLinkedException(e);
      consumer.close();
      throw exception;
    }

    // Pass the policy to the AMBIServerSessionPool
    if (ambiServerSessionPool != null)
      ambiServerSessionPool.setAMBIPolicy(this.policy);
    
    AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName, "Exiting "
        + methodName);
  }

  // -------------------------------------------------------------------------
  // AMBIConnectionConsumer constructor for Topic
  // -------------------------------------------------------------------------
  public AMBIConnectionConsumer(AMBITopicConnection connection, Topic topic,
      String messageSelector, ServerSessionPool sessionPool, int maxMessages)
      throws JMSException
  {
    final String methodName = "<AMBIConnectionConsumer constructor w/ topic>";
    final boolean isTrcPath = AMBIRasHelper.jmTrcLog.isLogging();
    final long traceLevel = 257698037760L;

    AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName, "Entering "
        + methodName);

    if (isTrcPath)
    {
      StringBuffer s = new StringBuffer("Input args: topic = ");
      s.append(topic);
      s.append("; messageSelector = ");
      s.append(messageSelector);
      s.append("; sessionPool = ");
      s.append(sessionPool);
      s.append("; maxMessages = ");
      s.append(maxMessages);
      AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName, new String(s));
    }

    AMBIServerSessionPool ambiServerSessionPool = null;
    if (sessionPool != null)
      ambiServerSessionPool = new AMBIServerSessionPool(sessionPool);
    consumer = ((TopicConnection)connection.getMQConnection())
        .createConnectionConsumer(topic, messageSelector, ambiServerSessionPool, maxMessages);

    /* Resolve and check the policy of the broker subscriber queue */
    AMBIProtectedQueueResourceInfo resourceInfo = null;
    try
    {
      // Requires the underlying connection to be an MQTopicConnection; a cast failure is reported
      // like a policy failure.
      String queueManager = AMBIMQBrokerInfo
          .getQueueManager((MQTopicConnection)connection.getMQConnection());

      // For a topic the policy is checked on the broker's connection-consumer subscriber queue,
      // not on the topic itself.
      String objectId = AMBIMQBrokerInfo
            .getCCSubscribeQueueName((MQTopicConnection)connection.getMQConnection());

      resourceInfo = new AMBIProtectedQueueResourceInfo(queueManager, objectId);

      try
      {
        this.policy = AMBIPolicyFactory.getResolvedInstance(resourceInfo, connection);
        this.policy.performAuthorizationAndPolicy(IAMBIServicesConstants.PERM_DEQUEUE, IAMBIAuditConstants.ACTION_OPEN);
        if (this.policyEnabled)
          AMBIPolicyHelper.start(this.policy);
      }
      catch (AMBIException e)
      {
        if (e.contains(pdmjmmsg.mjm_msg_ambi_resolution_system_queue_found))
        {
          this.policyEnabled = false;
          if (AMBIMessage.s)
            throw e;
        }
        else
          throw e;
      }
      
    }
    catch (Exception e)
    {
      JMSException exception = new JMSException(PDMsgService.getString(
          pdmjmmsg.mjm_msg_error_failed_to_obtain_policy_object, Locale.getDefault()));
      exception.setLinkedException(e);
      consumer.close();
      throw exception;
    }

    // Pass the policy to the AMBIServerSessionPool
    if (ambiServerSessionPool != null)
      ambiServerSessionPool.setAMBIPolicy(this.policy);

    AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName, "Exiting "
        + methodName);
  }

  // -------------------------------------------------------------------------
  // AMBIConnectionConsumer constructor for Durable Topic Subscriber
  // -------------------------------------------------------------------------
  public AMBIConnectionConsumer(AMBITopicConnection connection, Topic topic,
      String messageSelector, ServerSessionPool sessionPool, int maxMessages,
      String subscriptionName) throws JMSException
  {
    // Trace records use the same method name as the non-durable topic constructor.
    final String methodName = "<AMBIConnectionConsumer constructor w/ topic>";
    final boolean isTrcPath = AMBIRasHelper.jmTrcLog.isLogging();
    final long traceLevel = 257698037760L;

    AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName, "Entering "
        + methodName);

    if (isTrcPath)
    {
      StringBuffer s = new StringBuffer("Input args: topic = ");
      s.append(topic);
      s.append("; messageSelector = ");
      s.append(messageSelector);
      s.append("; sessionPool = ");
      s.append(sessionPool);
      s.append("; maxMessages = ");
      s.append(maxMessages);
      AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName, new String(s));
    }

    AMBIServerSessionPool ambiServerSessionPool = null;
    if (sessionPool != null)
      ambiServerSessionPool = new AMBIServerSessionPool(sessionPool);
    // Durable consumer registered under subscriptionName on the underlying MQ connection.
    consumer = ((TopicConnection)connection.getMQConnection())
        .createDurableConnectionConsumer(topic, subscriptionName, messageSelector,
            ambiServerSessionPool, maxMessages);

    /* Resolve and check the policy of the durable subscription (broker queue) */
    AMBIProtectedQueueResourceInfo resourceInfo = null;
    try
    {
      String queueManager = AMBIMQBrokerInfo
         .getQueueManager((MQTopicConnection)connection.getMQConnection());
      // Requires an MQTopic; the checked resource is the durable subscription queue the topic
      // reports.
      String objectId = ((MQTopic)topic).getBrokerCCDurSubQueue();
      resourceInfo = new AMBIProtectedQueueResourceInfo(queueManager, objectId);

      try
      {
        this.policy = AMBIPolicyFactory.getResolvedInstance(resourceInfo, connection);
        this.policy.performAuthorizationAndPolicy(IAMBIServicesConstants.PERM_DEQUEUE, IAMBIAuditConstants.ACTION_OPEN);
        if (this.policyEnabled)
          AMBIPolicyHelper.start(this.policy);
      }
      catch (AMBIException e)
      {
        if (e.contains(pdmjmmsg.mjm_msg_ambi_resolution_system_queue_found))
        {
          this.policyEnabled = false;
          if (AMBIMessage.s)
            throw e;
        }
        else
          throw e;
      }
      
    }
    catch (Exception e)
    {
      JMSException exception = new JMSException(PDMsgService.getString(
          pdmjmmsg.mjm_msg_error_failed_to_obtain_policy_object, Locale.getDefault()));
      exception.setLinkedException(e);
      consumer.close();
      throw exception;
    }
    
    // Pass the policy to the AMBIServerSessionPool
    if (ambiServerSessionPool != null)
      ambiServerSessionPool.setAMBIPolicy(this.policy);

    AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName, "Exiting "
        + methodName);
  }

  // ------------------------------------------------------------------------
  // AMBIConnectionConsumer.getServerSessionPool method returns the
  // ServerSessionPool of the underlying consumer.
  // ------------------------------------------------------------------------
  public ServerSessionPool getServerSessionPool() throws JMSException
  {
    final String methodName = "getServerSessionPool";
    final long traceLevel = 257698037760L;

    AMBIRasHelper.jmTrcLog.isLogging();
    AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName, "Within "
        + methodName);

    // Returns what the MQ consumer holds, which is the wrapper pool or null, never the caller's
    // original pool.
    return consumer.getServerSessionPool();
  }

  // ------------------------------------------------------------------------
  // AMBIConnectionConsumer.close method closes the consumer.
  // ------------------------------------------------------------------------
  public void close() throws JMSException
  {
    final String methodName = "close";
    final long traceLevel = 257698037760L;

    AMBIRasHelper.jmTrcLog.isLogging();
    AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName, "Entering "
        + methodName);

    // If this close throws, AMBIPolicyHelper.stop is not called for the policy.
    consumer.close();
    AMBIPolicyHelper.stop(this.policy);

    AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName, "Exiting "
        + methodName);
  }

}

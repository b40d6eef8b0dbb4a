package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.mq.jms.AMBIMQBrokerInfo;
import com.ibm.mq.jms.MQTopicConnection;
import com.ibm.mq.jms.MQTopicSession;

import javax.jms.JMSException;
import javax.jms.TemporaryTopic;
import javax.jms.Topic;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

/**
 * Wraps an MQTopicSession and reads the broker queue names once, at construction. Subscribers
 * created here use the queue manager and subscribe queue names to build the resource they
 * authorize against, so these fields must be set before any subscriber is made.
 */
public class AMBITopicSession
       extends AMBISession
       implements TopicSession
{
   private static final String CLASS_NAME="com.ibm.ambi.AMBITopicSession";
 private static final long CLASS_ID=8778913153024L;

   /** trace record type used for all flow trace entries */
   private static final long TRACE_FLOW=257698037760L;


    /** holds the name of the queue manager used in the broker
     *  connection. This will be retrieved by using the {@link
     *  AMBIMQBrokerInfo.getQueueManager(MQTopicConnection)
     *  getQueueManager} call.
     * 
     * @see AMBIMQBrokerInfo.getQueueManager(MQTopicConnection)
     */
   private String queueManagerName=null;


   /** holds the name of the publish queue used by the broker
    *  connection. This will be retreived by using the
    *  {@link AMBIMQBrokerInfo.getPublishQueueName(MQTopicConnection)
    * getPublishQueue} call
    *
    * @see AMBIMQBrokerInfo.getPublishQueueName(MQTopicConnection)
    */
   private String publishQueueName=null;


   /** holds the name of the subscribe queue used by the broker
    *  connection. This will be retrieved by using the
    *  {@link AMBIMQBrokerInfo.getSubscribeQueueName(MQTopicConnection)
    * getSubscribeQueue} call
    *
    * @see AMBIMQBrokerInfo.getSubscribeQueueName(MQTopicConnection)
    */
   private String subscribeQueueName=null;


   /** holds the name of the CC subscribe queue used by the broker
    *  connection. This will be retrieved by using the
    *  AMBIMQBrokerInfo.getCCSubscribeQueueName call
    */
   private String ccSubscribeQueueName=null;


   /** This constructor instantiates the MQTopicSession for this Topic */
   public AMBITopicSession(AMBITopicConnection ambiTopicConnection, boolean transacted, int ackMode)
	  throws JMSException
   {
      super(ambiTopicConnection);
      String methodName="<AMBITopicSession constructor>";
      // loggingFlow only decides whether the input arguments are written out. The Entering and
      // Exiting records are written whether or not it is set.
      boolean loggingFlow = AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Entering " + methodName);

      if (loggingFlow) {
	 StringBuffer buf = new StringBuffer();
	 buf.append("Input args: ");
	 buf.append("ambiTopicConnection = "); buf.append(ambiTopicConnection);
	 buf.append("; ");
	 buf.append("transacted = "); buf.append(transacted);
	 buf.append("; ");
	 buf.append("acknowledgeMode = "); buf.append(ackMode);
	 AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				     new String(buf));
      }

      // The cast assumes the connection is backed by an MQTopicConnection. Any
      // other type throws ClassCastException.
      MQTopicConnection mqTopicConnection =
	 (MQTopicConnection)ambiTopicConnection.getMQConnection();

      // The transacted flag and acknowledge mode go to the MQ session unchanged. All topic
      // operations in this class then go through session.
      session = (MQTopicSession)mqTopicConnection
	    .createTopicSession(transacted, ackMode);

      // The names are read once, from the same connection the session was created on. The getters
      // return these stored values and never query the broker again.
      queueManagerName=AMBIMQBrokerInfo.getQueueManager(mqTopicConnection);
      publishQueueName=AMBIMQBrokerInfo.getPublishQueueName(mqTopicConnection);
      subscribeQueueName=AMBIMQBrokerInfo.getSubscribeQueueName(mqTopicConnection);
      ccSubscribeQueueName=AMBIMQBrokerInfo.getCCSubscribeQueueName(mqTopicConnection);
      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Exiting " + methodName);
   }

   /** This constructor wraps the given MQTopicSession for this Topic */
   public AMBITopicSession(AMBITopicConnection ambiTopicConnection, TopicSession mqTopicSession)
	  throws JMSException
   {
      super(ambiTopicConnection);
      String methodName="<AMBITopicSession constructor>";
      boolean loggingFlow = AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Entering " + methodName);

      if (loggingFlow) {
	 StringBuffer buf = new StringBuffer();
	 buf.append("Input args: ");
	 buf.append("ambiTopicConnection = "); buf.append(ambiTopicConnection);
	 buf.append("; ");
	 buf.append("mqTopicSession = "); buf.append(mqTopicSession);
	 AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				     new String(buf));
      }

      // The connection is used only for reading broker queue names. The session's transacted and
      // acknowledge settings come from whatever session the caller passes in.
      MQTopicConnection mqTopicConnection =
	 (MQTopicConnection)ambiTopicConnection.getMQConnection();

      // The caller's session must be an MQTopicSession, or this cast throws ClassCastException.
      // This constructor creates no new session.
      session = (MQTopicSession)mqTopicSession;

      // These are read the same way as in the other constructor, so subscribers see the same names
      // whichever constructor built the session.
      queueManagerName=AMBIMQBrokerInfo.getQueueManager(mqTopicConnection);
      publishQueueName=AMBIMQBrokerInfo.getPublishQueueName(mqTopicConnection);
      subscribeQueueName=AMBIMQBrokerInfo.getSubscribeQueueName(mqTopicConnection);
      ccSubscribeQueueName=AMBIMQBrokerInfo.getCCSubscribeQueueName(mqTopicConnection);
      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Exiting " + methodName);
   }

   /** Creates a topic with the given name through the underlying
	MQ topic session. */
   public Topic createTopic(String topic)
	  throws JMSException
   {
      String methodName = "createTopic(topic)";

      boolean loggingFlow = AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Entering " + methodName);

      if (loggingFlow) {
	 StringBuffer buf = new StringBuffer();
	 buf.append("Input args: ");
	 buf.append("topic = "); buf.append(topic);
	 AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				     new String(buf));
      }

      // The Exiting record is written before the delegated call. It therefore appears even when
      // createTopic throws.
      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Exiting " + methodName);
      // The topic comes straight from the MQ session with no AMBI wrapper, so no authorization is
      // done at this point.
      return((TopicSession)session).createTopic(topic);
   }

   /** Creates a temporary topic through the underlying MQ topic
	session and returns it. */
   public TemporaryTopic createTemporaryTopic()
	  throws JMSException
   {
      String methodName = "createTemporaryTopic";
      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Within " + methodName);

      // Only one "Within" record is written and the arguments are never traced. The temporary
      // topic is returned without a wrapper.
      return((TopicSession)session).createTemporaryTopic();
   }

   /** createSubscriber(topic) creates a TopicSubscriber with no message selector */
   public TopicSubscriber createSubscriber(Topic argTopic)
	  throws JMSException
   {
      String methodName = "createSubscriber(topic)";

      boolean loggingFlow = AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Entering " + methodName);

      if (loggingFlow) {
	 StringBuffer buf = new StringBuffer();
	 buf.append("Input args: ");
	 buf.append("topic = "); buf.append(argTopic);
	 AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				     new String(buf));
      }

      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Exiting " + methodName);

      // Authorization happens inside the subscriber constructor against this session's subscribe
      // queue. A failure surfaces here as a JMSException.
      return(new AMBITopicSubscriber(this, argTopic));
   }

   /** Creates a TopicSubscriber with a message selector and the
	noLocal option */
   public TopicSubscriber createSubscriber(Topic argTopic,
					   String argMessageSelector,
					   boolean argNoLocal)
	  throws JMSException
   {
      String methodName = "createSubscriber(topic, messageSelector, noLocal)";

      boolean loggingFlow = AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Entering " + methodName);

      if (loggingFlow) {
	 StringBuffer buf = new StringBuffer();
	 buf.append("Input args: ");
	 buf.append("topic = "); buf.append(argTopic);
	 buf.append("; ");
	 buf.append("messageSelector = "); buf.append(argMessageSelector);
	 buf.append("; ");
	 buf.append("noLocal = "); buf.append(argNoLocal);
	 AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				     new String(buf));
      }

      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Exiting " + methodName);

      // The selector and noLocal flag are handed to the MQ subscriber unchanged. Authorization
      // still uses the session's subscribe queue.
      return(new AMBITopicSubscriber(this, argTopic, argMessageSelector, argNoLocal));
   }

   /** Creates a durable TopicSubscriber with the given subscription name */
   public TopicSubscriber createDurableSubscriber(Topic argTopic, String argName)
	  throws JMSException
   {
      String methodName = "createDurableSubscriber(topic, name)";
      boolean loggingFlow = AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Entering " + methodName);

      if (loggingFlow) {
	 StringBuffer buf = new StringBuffer();
	 buf.append("Input args: ");
	 buf.append("topic = "); buf.append(argTopic);
	 buf.append("; ");
	 buf.append("name = "); buf.append(argName);
	 AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				     new String(buf));
      }

      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Exiting " + methodName);

      // For durable subscriptions the subscriber protects the topic's broker durable subscription
      // queue, not the session's subscribe queue.
      return(new AMBITopicSubscriber(this, argTopic, argName));
   }

   /** Creates a durable TopicSubscriber with the given subscription
	name, a message selector and the noLocal option */
   public TopicSubscriber createDurableSubscriber(Topic argTopic,
						  String argName,
						  String argMessageSelector,
						  boolean argNoLocal)
	  throws JMSException
   {
       // The trace omits noLocal even though it is still passed to the subscriber.
       String methodName = "createDurableSubscriber(topic, name, messageSelector)";
       boolean loggingFlow = AMBIRasHelper.jmTrcLog.isLogging();
       AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				   "Entering " + methodName);

       if (loggingFlow) {
	  StringBuffer buf = new StringBuffer();
	  buf.append("Input args: ");
	  buf.append("topic = "); buf.append(argTopic);
	  buf.append("; ");
	  buf.append("name = "); buf.append(argName);
	  buf.append("; ");
	  buf.append("messageSelector = "); buf.append(argMessageSelector);
	  AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				      new String(buf));
       }

       AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				   "Exiting " + methodName);
       return(new AMBITopicSubscriber(this, argTopic, argName, argMessageSelector, argNoLocal));
   }

   /** Creates a TopicPublisher to publish messages to the given topic */
   public TopicPublisher createPublisher(Topic argTopic)
	  throws JMSException
   {
      String methodName = "createPublisher(topic)";
      boolean loggingFlow = AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Entering " + methodName);

      if (loggingFlow) {
	 StringBuffer buf = new StringBuffer();
	 buf.append("Input args: ");
	 buf.append("topic = "); buf.append(argTopic);
	 AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				     new String(buf));
      }




      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Exiting " + methodName);

      // The publisher gets this session, so it can reach the broker names stored above.
      return(new AMBITopicPublisher(this, argTopic));
   }

   /** Removes the durable subscription determined by name through the
	underlying MQ topic session.
    */
   public void unsubscribe(String name)
	  throws JMSException
      {
      String methodName = "unsubscribe(name)";
      boolean loggingFlow = AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Entering " + methodName);

      if (loggingFlow) {
	 StringBuffer buf = new StringBuffer();
	 buf.append("Input args: ");
	 buf.append("name = ");
	 buf.append(name);
	 AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				     new String(buf));
      }

      ((TopicSession)session).unsubscribe(name);

      // The Exiting record appears only when the MQ unsubscribe returns normally. An exception
      // from it propagates unchanged.
      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Exiting " + methodName);
   }


   /** Retrieves the name of the queue manager used by the broker
    *  connection.
    */
   public String getBrokerQueueManagerName()
   {
      String methodName = "getBrokerQueueManager";
      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Entering " + methodName);

      // The value is set only in the constructors and never changes afterwards.
      return(queueManagerName);
   }

   /** Retrieves the name of the queue used by the broker for publish
    *  events connected via this broker connection.
    */
   public String getPublishQueueName()
   {
      String methodName = "getBrokerQueueManager";
      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Entering " + methodName);

      // This returns the value stored at construction.
      return(publishQueueName);
   }

    /** Retrieves the name of the queue used by the broker for
    *   subscribe events connected via this broker connection. This
    *   is the queue that an AMBITopicSubscriber protects for
    *   non-durable subscriptions.
    */
   public String getSubscribeQueueName()
   {
      String methodName = "getSubscribeQueueName";
      AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Entering " + methodName);

      // Non-durable subscribers pair this name with the broker queue manager name to form the
      // protected resource they authorize against.
      return(subscribeQueueName);
   }
}

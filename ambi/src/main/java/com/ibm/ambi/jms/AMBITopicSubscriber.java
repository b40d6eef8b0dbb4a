package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIPolicyFactory;
import com.ibm.ambi.jutil.AMBIProtectedQueueResourceInfo;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.nls.pdmjmmsg;
import com.ibm.mq.jms.MQTopic;
import com.ibm.mq.jms.MQTopicSession;
import com.tivoli.pd.jras.PDMsgService;

import java.util.Locale;

import javax.jms.JMSException;
import javax.jms.Topic;
import javax.jms.TopicSubscriber;

/**
 * Wraps an MQ topic subscriber. Each constructor first creates the MQ subscriber, then resolves a
 * protected queue resource and checks authorization for subscribing to it. Any failure during that
 * check closes the MQ subscriber (and removes a durable subscription) and reaches the caller as a
 * JMSException with the cause linked.
 */
public class AMBITopicSubscriber
       extends AMBIMessageConsumer
       implements TopicSubscriber
{
   private static final String CLASS_NAME="com.ibm.ambi.AMBITopicSubscriber";
 private static final long TRACE_MASK=8778913153024L;

   /** trace record type used for all flow trace entries */
   private static final long TRACE_FLOW=257698037760L;

   /** error code reported when the protected resource is a legacy resource */
   private static final int MQ_AMBI_LEGACY_RESOURCE=pdmjmmsg.mjm_msg_ambi_resolution_system_queue_found;

   /** message id of the "unable to protect" error text */
   private static final int AMBI_UNABLE_TO_PROTECT_MSG_ID=pdmjmmsg.mjm_msg_error_failed_to_obtain_policy_object;

   /** action and option codes passed to the authorization check */
   private static final int SUBSCRIBE_ACTION=2;
   private static final int OPTION_NONE=0;

    /**
     * Non-durable subscriber. The protected resource is the broker queue manager together with the
     * session's subscribe queue.
     */
    public AMBITopicSubscriber(AMBITopicSession ambiSession, Topic argTopic)
	   throws JMSException
   {
      super(ambiSession);
      String methodName = "<AMBITopicSubscriber constructor";
      boolean loggingFlow = false;

      loggingFlow = AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Entering " + methodName);

      if (loggingFlow) {
	 StringBuffer buf = new StringBuffer();
	 buf.append("Input args: ");
	 buf.append("ambiTopicSession = "); buf.append(ambiSession);
	 buf.append("; ");
	 buf.append("topic = "); buf.append(argTopic);
	 AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				     new String(buf));
      }

      // The cast requires the wrapped session to be an MQTopicSession. The MQ subscriber already
      // exists by the time the authorization below runs or fails, so a failure closes it.
      messageConsumer = ((MQTopicSession)ambiSession.getMQSession())
	       .createSubscriber(argTopic);

      AMBIConnection ambiConnection =
	 ambiSession.getAMBIConnection();

      // Catches every Exception, including the rethrown AMBIException and a ClassCastException.
      // Callers therefore only ever see JMSException from the protection step.
      try {
	 String mqQueueManager=
	    ambiSession.getBrokerQueueManagerName();
	 String mqQueueName=
	    ambiSession.getSubscribeQueueName();

	 // Protect the topic
	 AMBIProtectedQueueResourceInfo resourceInfo =
	    new AMBIProtectedQueueResourceInfo(mqQueueManager,
					       mqQueueName);

	 try {
	    // Find the resolved instance
	    ambiPolicy =
	       AMBIPolicyFactory.getResolvedInstance (resourceInfo, ambiConnection);

	    // Verify security and perform policy on the resource.
	    ambiPolicy.performAuthorizationAndPolicy
	       ((short)SUBSCRIBE_ACTION,
		OPTION_NONE);

	    // SSO SMF authentication between esp message protection
	    //  client and server.
	    if (validate)
	       AMBIPolicyHelper.start
		  (ambiPolicy);

	 }
	 catch (AMBIException amie)
	 {
	    // Initialization of the resolved resource info failed due
	    //  legacy resource being defined.
	    if (amie.contains (MQ_AMBI_LEGACY_RESOURCE))
	    {
	       // Ssince the resource is legacy, no SSO support.
	       validate = false;

	       // A legacy resource is tolerated unless AMBIMessage.legacyResourceException is set.
	       // When it is tolerated, the constructor completes with SSO turned off. Any other
	       // AMBIException is always rethrown.
	       if (AMBIMessage.legacyResourceException)
		  throw amie;
	    }
	    else
	       throw amie;
	 }
      }
      catch (Exception e) {
	 // The text is looked up by message id in the default locale. It is the same for every cause,
	 // so the cause is only visible through the linked exception.
	 JMSException jme = new
	    JMSException (PDMsgService.getString
			  (AMBI_UNABLE_TO_PROTECT_MSG_ID,
			   Locale.getDefault()));
	 // The original exception is kept as the linked exception so the real failure reason is not
	 // lost.
	 jme.setLinkedException(e);
	 messageConsumer.close();
	 throw jme;
      }

      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Exiting " + methodName);
   }

    public AMBITopicSubscriber(AMBITopicSession ambiSession,
			       Topic argTopic,
			       String argMessageSelector,
			       boolean argNoLocal)
	   throws JMSException
   {
      super(ambiSession);
      String methodName = "<AMBITopicSubscriber constructor";
      boolean loggingFlow = false;

      loggingFlow = AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Entering " + methodName);

      if (loggingFlow) {
	 StringBuffer buf = new StringBuffer();
	 buf.append("Input args: ");
	 buf.append("ambiTopicSession = "); buf.append(ambiSession);
	 buf.append("; ");
	 buf.append("topic = "); buf.append(argTopic);
	 buf.append("; ");
	 buf.append("messageSelector = "); buf.append(argMessageSelector);
	 buf.append("; ");
	 buf.append("noLocal = "); buf.append(argNoLocal);
	 AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				     new String(buf));
      }

      // The selector and noLocal flag go to the MQ subscriber unchanged. Authorization still uses
      // the session's subscribe queue, exactly as in the simpler constructor.
      messageConsumer = ((MQTopicSession)ambiSession.getMQSession())
	       .createSubscriber(argTopic, argMessageSelector, argNoLocal);

      AMBIConnection ambiConnection =
	 ambiSession.getAMBIConnection();

      try {
	 String mqQueueManager=
	    ambiSession.getBrokerQueueManagerName();
	 String mqQueueName=
	    ambiSession.getSubscribeQueueName();
	 // Protect the topic
	 AMBIProtectedQueueResourceInfo resourceInfo =
	    new AMBIProtectedQueueResourceInfo(mqQueueManager,
					       mqQueueName);

	 try {
	    // Find the resolved instance
	    ambiPolicy =
	       AMBIPolicyFactory.getResolvedInstance (resourceInfo, ambiConnection);

	    // Verify security and perform policy on the resource.
	    ambiPolicy.performAuthorizationAndPolicy
	       ((short)SUBSCRIBE_ACTION,
		OPTION_NONE);

	    // SSO SMF authentication between esp message protection
	    //  client and server.
	    if (validate)
	       AMBIPolicyHelper.start
		  (ambiPolicy);

	 }
	 catch (AMBIException amie)
	 {
	    // Initialization of the resolved resource info failed due
	    //  legacy resource being defined.
	    if (amie.contains (MQ_AMBI_LEGACY_RESOURCE))
	    {
	       // Ssince the resource is legacy, no SSO support.
	       validate = false;

	       if (AMBIMessage.legacyResourceException)
		  throw amie;
	    }
	    else
	       throw amie;
	 }
      }
      catch (Exception e) {
	 JMSException jme = new
	    JMSException (PDMsgService.getString
			  (AMBI_UNABLE_TO_PROTECT_MSG_ID,
			   Locale.getDefault()));
	 jme.setLinkedException(e);
	 messageConsumer.close();
	 throw jme;
      }

      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Exiting " + methodName);
   }

    /**
     * Durable subscriber with selector. The protected resource uses the topic's broker durable
     * subscription queue instead of the session's subscribe queue.
     */
    public AMBITopicSubscriber(AMBITopicSession ambiSession,
			       Topic argTopic,
			       String argName,
			       String argMessageSelector,
			       boolean argNoLocal)
	   throws JMSException
   {
      super(ambiSession);

      String methodName = "<AMBITopicSubscriber constructor";
      boolean loggingFlow = false;
      loggingFlow = AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Entering " + methodName);

      if (loggingFlow) {
	 StringBuffer buf = new StringBuffer();
	 buf.append("Input args: ");
	 buf.append("ambiTopicSession = "); buf.append(ambiSession);
	 buf.append("; ");
	 buf.append("topic = "); buf.append(argTopic);
	 buf.append("; ");
	 buf.append("name = "); buf.append(argName);
	 buf.append("; ");
	 buf.append("messageSelector = "); buf.append(argMessageSelector);
	 buf.append("; ");
	 buf.append("noLocal = "); buf.append(argNoLocal);
	 AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				     new String(buf));
      }

      messageConsumer = ((MQTopicSession)ambiSession.getMQSession())
	       .createDurableSubscriber(argTopic, argName, argMessageSelector, argNoLocal);

      AMBIConnection ambiConnection =
	 ambiSession.getAMBIConnection();

      try {
	 String mqQueueManager=
	    ambiSession.getBrokerQueueManagerName();
	 // The topic must be an MQTopic, or this cast throws ClassCastException. The catch below turns
	 // that into the "unable to protect" JMSException.
	 String mqQueueName=
	    ((MQTopic)argTopic).getBrokerDurSubQueue();

	 // Protect the topic
	 AMBIProtectedQueueResourceInfo resourceInfo =
	    new AMBIProtectedQueueResourceInfo(mqQueueManager,
					       mqQueueName);

	 try {
	    // Find the resolved instance
	    ambiPolicy =
	       AMBIPolicyFactory.getResolvedInstance (resourceInfo, ambiConnection);

	    // Verify security and perform policy on the resource.
	    ambiPolicy.performAuthorizationAndPolicy
	       ((short)SUBSCRIBE_ACTION,
		OPTION_NONE);

	    // SSO SMF authentication between esp message protection
	    //  client and server.
	    if (validate)
	       AMBIPolicyHelper.start
		  (ambiPolicy);

	 }
	 catch (AMBIException amie)
	 {
	    // Initialization of the resolved resource info failed due
	    //  legacy resource being defined.
	    if (amie.contains (MQ_AMBI_LEGACY_RESOURCE))
	    {
	       // Ssince the resource is legacy, no SSO support.
	       validate = false;

	       if (AMBIMessage.legacyResourceException)
		  throw amie;
	    }
	    else
	       throw amie;
	 }
      }
      catch (Exception e) {
	 JMSException jme = new
	    JMSException (PDMsgService.getString
			  (AMBI_UNABLE_TO_PROTECT_MSG_ID,
			   Locale.getDefault()));
	 jme.setLinkedException(e);
	 messageConsumer.close();
	 ((MQTopicSession)ambiSession.getMQSession()).unsubscribe(argName);
	 throw jme;
      }
      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Exiting " + methodName);

   }

    /**
     * Durable subscriber without selector. It is protected the same way as the four-argument
     * durable constructor.
     */
    public AMBITopicSubscriber(AMBITopicSession ambiSession,
			       Topic argTopic,
			       String argName)
	   throws JMSException
   {
      super(ambiSession);
      String methodName = "<AMBITopicSubscriber constructor";
      boolean loggingFlow = false;

      loggingFlow = AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Entering " + methodName);

      if (loggingFlow) {
	 StringBuffer buf = new StringBuffer();
	 buf.append("Input args: ");
	 buf.append("ambiTopicSession = "); buf.append(ambiSession);
	 buf.append("; ");
	 buf.append("topic = "); buf.append(argTopic);
	 buf.append("; ");
	 buf.append("name = "); buf.append(argName);
	 AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				     new String(buf));
      }

      messageConsumer = ((MQTopicSession)ambiSession.getMQSession())
	       .createDurableSubscriber(argTopic, argName);

      AMBIConnection ambiConnection =
	 ambiSession.getAMBIConnection();

      try {
	 String mqQueueManager=
	    ambiSession.getBrokerQueueManagerName();
	 String mqQueueName=
	    ((MQTopic)argTopic).getBrokerDurSubQueue();

	 // Protect the topic
	 AMBIProtectedQueueResourceInfo resourceInfo =
	    new AMBIProtectedQueueResourceInfo(mqQueueManager,
					       mqQueueName);

	 try {
	    // Find the resolved instance
	    ambiPolicy =
	       AMBIPolicyFactory.getResolvedInstance (resourceInfo, ambiConnection);

	    // Verify security and perform policy on the resource.
	    ambiPolicy.performAuthorizationAndPolicy
	       ((short)SUBSCRIBE_ACTION,
		OPTION_NONE);

	    // SSO SMF authentication between esp message protection
	    //  client and server.
	    if (validate)
	       AMBIPolicyHelper.start
		  (ambiPolicy);

	 }
	 catch (AMBIException amie)
	 {
	    // Initialization of the resolved resource info failed due
	    //  legacy resource being defined.
	    if (amie.contains (MQ_AMBI_LEGACY_RESOURCE))
	    {
	       // Ssince the resource is legacy, no SSO support.
	       validate = false;

	       if (AMBIMessage.legacyResourceException)
		  throw amie;
	    }
	    else
	       throw amie;
	 }
      }
      catch (Exception e) {
	 JMSException jme = new
	    JMSException (PDMsgService.getString
			  (AMBI_UNABLE_TO_PROTECT_MSG_ID,
			   Locale.getDefault()));
	 jme.setLinkedException(e);
	 messageConsumer.close();
	 ((MQTopicSession)ambiSession.getMQSession()).unsubscribe(argName);
	 throw jme;
      }

      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Exiting " + methodName);
   }

   /** Returns the Topic associated with this subscriber */
   public Topic getTopic()
	  throws JMSException
   {
      String methodName = "getTopic";
      boolean loggingFlow = false;
      loggingFlow = AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Within " + methodName);

      // The topic comes from the MQ subscriber, so it is the object the broker subscription was
      // created with.
      return(((TopicSubscriber)messageConsumer).getTopic());
   }

   /** Returns noLocal value for this subscriber */
   public boolean getNoLocal()
	  throws JMSException
   {
      String methodName = "getNoLocal";
      boolean loggingFlow = false;
      loggingFlow = AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Within " + methodName);

      // This is read from the MQ subscriber. The constructors without a noLocal argument leave it
      // at whatever default the MQ subscriber applies.
      return(((TopicSubscriber)messageConsumer).getNoLocal());
   }

   /** Closes the consumer and then releases the security context of
	the resolved resource info.
    */
   public void close()
	  throws JMSException
   {
      // The consumer closes first. If super.close() throws, the security context below is never
      // closed.
      super.close();

      String methodName = "close";
      boolean loggingFlow = false;

      loggingFlow = AMBIRasHelper.jmTrcLog.isLogging();
      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Entering " + methodName);

      // Close the resolved resource info security context, if applicable.
      AMBIPolicyHelper.stop(ambiPolicy);

      AMBIRasHelper.jmTrcLog.text(TRACE_FLOW, CLASS_NAME, methodName,
				  "Exiting " + methodName);
   }
}

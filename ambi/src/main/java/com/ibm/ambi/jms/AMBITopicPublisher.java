package com.ibm.ambi.jms;

import com.ibm.ambi.jservices.IAMBIAuditConstants;
import com.ibm.ambi.jservices.IAMBIServicesConstants;
import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIPolicy;
import com.ibm.ambi.jutil.AMBIPolicyFactory;
import com.ibm.ambi.jutil.AMBIProtectedQueueResourceInfo;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.nls.pdmjmmsg;
import com.ibm.mq.jms.MQTopicSession;
import com.tivoli.pd.jras.PDMsgService;

import java.util.Locale;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Topic;
import javax.jms.TopicPublisher;

    /**
    * AMBI implementation of {@link javax.jms.TopicPublisher}.
    *
    */
   public class AMBITopicPublisher 
	  extends AMBIMessageProducer 
	  implements TopicPublisher
   {
      /**
       * Constructor.
       *
       * @param ambiTopicSession	AMBITopicSession.
       * @param topic		Topic.
       *
       * @throws JMSException
       */
      public AMBITopicPublisher(
		 AMBITopicSession ambiTopicSession,
		 Topic            topic
	  ) 
	  throws 
		 JMSException 
      {
	 super(ambiTopicSession);

	 final String methodName = "<AMBITopicPublisher constructor>";

	 final boolean  entry  = AMBIRasHelper.jmTrcLog.isLogging();

	 AMBIRasHelper.jmTrcLog.text(
	    0x3c00000000L, CLASS_NAME, methodName,
	    new StringBuffer().append("Entering ").append(methodName).toString()
	 );

	 if (entry)
	 {
	    StringBuffer buf = new StringBuffer("Input args: ambiTopicSession = ");
	    buf.append(ambiTopicSession);
	    buf.append("; topic = ");
	    buf.append(topic);


	    AMBIRasHelper.jmTrcLog.text(
	       0x3c00000000L, CLASS_NAME, methodName, new String(buf)
	    );

	 }
		 
	 AMBIConnection ambiConnection = ambiSession.getAMBIConnection();
	 producer = ((MQTopicSession)ambiSession.getMQSession()).createPublisher(topic);

	 if (topic != null)
	 {
	     try
	     {
			String brokerQueueManagerName = ambiTopicSession.getBrokerQueueManagerName();
			String brokerQueueName = ambiTopicSession.getPublishQueueName();			
            AMBIProtectedQueueResourceInfo info = new AMBIProtectedQueueResourceInfo(brokerQueueManagerName, brokerQueueName);

	     try
	     {
		    authorized = true;
		        ambiPolicy = AMBIPolicyFactory.getResolvedInstance(info, ambiConnection);
		        ambiPolicy.performAuthorizationAndPolicy(IAMBIServicesConstants.PERM_ENQUEUE, IAMBIAuditConstants.ACTION_OPEN);
		        audit = true;

		        if (audit)
		        {
				   AMBIPolicyHelper.start(ambiPolicy);
				}
		     }
		     catch (AMBIException e)
		     {
			if (e.contains(pdmjmmsg.mjm_msg_ambi_resolution_system_queue_found))
			{
				audit = false;
				if (AMBIMessage.iAmAdmin)
					throw e;
			}

			else
				throw e;

		     }
		  }
		  catch (Exception e)
	      {
		      JMSException ex = new JMSException(PDMsgService.getString(pdmjmmsg.mjm_msg_error_failed_to_obtain_policy_object, Locale.getDefault()));
		      ex.setLinkedException(e);
		      throw ex;
		  }	 
	 }

	 AMBIRasHelper.jmTrcLog.text(
	    0x3c00000000L, CLASS_NAME, methodName,
	    new StringBuffer().append("Exiting ").append(methodName).toString()
	 );
      }

      /**
       * Publish a message to the TopicPublisher default topic.  Policy
       * will have been enforced using the TopicPublisher default topic.
       *
       * @param message  Message.
       *
       * @throws JMSException
       */
      public void
      publish(
			   Message message
   ) 
   throws 
			   JMSException 
   {
	  final String methodName = "publish";

	  AMBIRasHelper.jmTrcLog.isLogging();

	  AMBIRasHelper.jmTrcLog.text(
		0x3c00000000L, CLASS_NAME, methodName,
		new StringBuffer().append("Entering ").append(methodName).toString()
	  );
	  
	  /*
	   * The message doesn't have the appDetails updated to reflect the
	   * currently attached identity,etc..
	   */
	  if (authorized)
	  {
		 Message preparedMessage = constructPutMessage(ambiSession, message, ambiPolicy);

		 ((TopicPublisher)producer).publish(preparedMessage);

		 if (audit)
		 {
		    AMBIPolicyHelper.record(message, preparedMessage, ambiPolicy);
		 }

		 /*
		  * Re-initialize the message for possible re-use.
		  */
		 try
		 {
		    ((AMBIMessage)message).updateAMBIMessageAfterPut();
		 }
		 catch (Exception e)
		 {
			JMSException jmsException = new JMSException(
			   PDMsgService.getString(pdmjmmsg.mjm_msg_error_send_setting_jms_properties_in_caller_msg, Locale.getDefault()));

			jmsException.setLinkedException(e);
			throw jmsException;

		 }
	  }
	  else
	  {
	     throw new java.lang.UnsupportedOperationException();
	  }

	  AMBIRasHelper.jmTrcLog.text(
		0x3c00000000L, CLASS_NAME, methodName,
		new StringBuffer().append("Exiting ").append(methodName).toString()
	  );
   }


   /**
    * Publish a message with specified delivery mode, priority, and
    * time to live.
    *
    * @param message	The message to publish.
    * @param deliveryMode	The message delivery mode.
    * @param priority		The message priority.
    * @param timeToLive	The message time to live.
    *
    * @throws JMSException
    */
   public void
   publish(
	  Message message,
	  int     deliveryMode,
	  int     priority,
	  long    timeToLive
   ) 
   throws 
	  JMSException 
   {
	  final String methodName = "publish w/ deliverymode, priority, timetolive";

	  final boolean  entry  = AMBIRasHelper.jmTrcLog.isLogging();

	  AMBIRasHelper.jmTrcLog.text(
		0x3c00000000L, CLASS_NAME, methodName,
		new StringBuffer().append("Entering ").append(methodName).toString()
	  );

	  if (entry)
	  {
	     StringBuffer buf = new StringBuffer("Input args: deliveryMode = ");
	     buf.append(deliveryMode);
	     buf.append("; priority = ");
	     buf.append(priority);
	     buf.append("; timeToLive = ");
	     buf.append(timeToLive);

	     AMBIRasHelper.jmTrcLog.text(
		0x3c00000000L, CLASS_NAME, methodName, new String(buf)
	     );
	  }

	  /*
	   * The message doesn't have the appDetails updated to reflect the
	   * currently attached identity,etc..
	   */
	  if (authorized)
	  {
		 Message preparedMessage = constructPutMessage(ambiSession, message, ambiPolicy);
		 ((TopicPublisher)producer).publish(preparedMessage, deliveryMode, priority, timeToLive);

		 if (audit)
		 {
		    AMBIPolicyHelper.record(message, preparedMessage, ambiPolicy);
		 }

		 /*
		  * Re-initialize the message for possible re-use.
		  */
		 try
		 {
			((AMBIMessage)message).updateAMBIMessageAfterPut();
		 }
		 catch (Exception e)
		 {
			JMSException jmsException = new JMSException(
			   PDMsgService.getString(pdmjmmsg.mjm_msg_error_send_setting_jms_properties_in_caller_msg, Locale.getDefault()));

			jmsException.setLinkedException(e);
			throw jmsException;

		 }
	  }
	  else
	  {
	     throw new java.lang.UnsupportedOperationException();
	  }

	  AMBIRasHelper.jmTrcLog.text(
		0x3c00000000L, CLASS_NAME, methodName,
		new StringBuffer().append("Exiting ").append(methodName).toString()
	  );
   }


   /**
    * Publish a message to a topic.
    *
    * @param topic	The topic to publish to
    * @param message	The message to publish
    *
    * @throws JMSException
    */
   public void
   publish(
	  javax.jms.Topic topic,
	  Message         message
   ) 
   throws 
	  JMSException 
   {
	  final String methodName = "publish w/ topic";

	  final boolean  entry  = AMBIRasHelper.jmTrcLog.isLogging();

	  AMBIRasHelper.jmTrcLog.text(
		0x3c00000000L, CLASS_NAME, methodName,
		new StringBuffer().append("Entering ").append(methodName).toString()
	  );

	  if (entry)
	  {
	    StringBuffer buf = new StringBuffer("Input args: topic = ");
	    buf.append(topic);

	    AMBIRasHelper.jmTrcLog.text(
	       0x3c00000000L, CLASS_NAME, methodName, new String(buf)
	    );
	 }

	  
	  AMBIConnection ambiConnection = ambiSession.getAMBIConnection();
		AMBIPolicy pol = null;
		// The per-call outcome stays local, as the policy does; the publisher's own audit is left as it is.
		boolean polAudit = false;
	  try
	  {
		String brokerQueueManagerName = ((AMBITopicSession)ambiSession).getBrokerQueueManagerName();
			String brokerQueueName = ((AMBITopicSession)ambiSession).getPublishQueueName();			
            AMBIProtectedQueueResourceInfo info = new AMBIProtectedQueueResourceInfo(brokerQueueManagerName, brokerQueueName);

		try
		{
		   pol = AMBIPolicyFactory.getResolvedInstance(info, ambiConnection);
		   pol.performAuthorizationAndPolicy(IAMBIServicesConstants.PERM_ENQUEUE, IAMBIAuditConstants.ACTION_PUT);
		   polAudit = true;
		}
		catch (AMBIException e)
		{
		   if (e.contains(pdmjmmsg.mjm_msg_ambi_resolution_system_queue_found))
		   {
		  polAudit = false;
		  if (AMBIMessage.iAmAdmin)
		     throw e;
		   }

		   else
		  throw e;

		}
	  }
	  catch (Exception e)
	  {
		  JMSException ex = new JMSException(PDMsgService.getString(pdmjmmsg.mjm_msg_error_failed_to_obtain_policy_object, Locale.getDefault()));
		  ex.setLinkedException(e);
		  throw ex;
	  }	  


	  /*
	   * The message doesn't have the appDetails updated to reflect the
	   * currently attached identity,etc..
	   */
	  Message preparedMessage = constructPutMessage(ambiSession, message, pol);
	  ((TopicPublisher)producer).publish(topic, preparedMessage);

	  if (polAudit)
	  {
	     AMBIPolicyHelper.record(message, preparedMessage, pol);
	  }

	  /*
	   * Re-initialize the message for possible re-use.
	   */
	  try
	  {
	     ((AMBIMessage)message).updateAMBIMessageAfterPut();
	  }
	  catch (Exception e)
	  {
		 JMSException jmsException = new JMSException(
			PDMsgService.getString(pdmjmmsg.mjm_msg_error_send_setting_jms_properties_in_caller_msg, Locale.getDefault()));

		 jmsException.setLinkedException(e);
		 throw jmsException;

	  }

	  AMBIRasHelper.jmTrcLog.text(
		0x3c00000000L, CLASS_NAME, methodName,
		new StringBuffer().append("Exiting ").append(methodName).toString()
	  );
   }


   /**
    * Publish a message to a topic specifying a delivery mode, priority, and
    * time to live.
    *
    * @param topic		The topic to publish to
    * @param message	The message to publish
    * @param deliveryMode	The message delivery mode
    * @param priority		The message priority
    * @param timeToLive	The message time to live
    *
    * @throws JMSException
    */
   public void

   publish(
	  javax.jms.Topic topic,
	  Message         message,
	  int             deliveryMode,
	  int             priority,
	  long            timeToLive
   ) 
   throws 
	  JMSException 
   {
	  final String methodName = "publish w/ topic, deliverymode, priority, timetolive";

	  final boolean  entry  = AMBIRasHelper.jmTrcLog.isLogging();

	  AMBIRasHelper.jmTrcLog.text(
		0x3c00000000L, CLASS_NAME, methodName,
		new StringBuffer().append("Entering ").append(methodName).toString()
	  );

	  if (entry)
	  {
	     StringBuffer buf = new StringBuffer("Input args: topic = ");
	     buf.append(topic);
	     buf.append("; deliveryMode = ");
	     buf.append(deliveryMode);
	     buf.append("; priority = ");
	     buf.append(priority);
	     buf.append("; timeToLive = ");
	     buf.append(timeToLive);

	     AMBIRasHelper.jmTrcLog.text(
		0x3c00000000L, CLASS_NAME, methodName, new String(buf)
	     );

	  }
		  
	  //////////////////////////////////////
	  // check authorization for producer.
	  //////////////////////////////////////
	  
	  AMBIConnection ambiConnection = ambiSession.getAMBIConnection();
		AMBIPolicy pol = null;
		// The per-call outcome stays local, as the policy does; the publisher's own audit is left as it is.
		boolean polAudit = false;
	  try
	  {
		String brokerQueueManagerName = ((AMBITopicSession)ambiSession).getBrokerQueueManagerName();
			String brokerQueueName = ((AMBITopicSession)ambiSession).getPublishQueueName();			
            AMBIProtectedQueueResourceInfo info = new AMBIProtectedQueueResourceInfo(brokerQueueManagerName, brokerQueueName);

		try
		{
		   pol = AMBIPolicyFactory.getResolvedInstance(info, ambiConnection);
		   pol.performAuthorizationAndPolicy(IAMBIServicesConstants.PERM_ENQUEUE, IAMBIAuditConstants.ACTION_PUT);
		   polAudit = true;
		}
		catch (AMBIException e)
		{
		   if (e.contains(pdmjmmsg.mjm_msg_ambi_resolution_system_queue_found))
		   {
		  polAudit = false;
		  if (AMBIMessage.iAmAdmin)
		     throw e;
		   }

		   else
		  throw e;

		}
	  }
	  catch (Exception e)
	  {
		  JMSException ex = new JMSException(PDMsgService.getString(pdmjmmsg.mjm_msg_error_failed_to_obtain_policy_object, Locale.getDefault()));
		  ex.setLinkedException(e);
		  throw ex;
	  }	  

	  /*
	   * The message doesn't have the appDetails updated to reflect the
	   * currently attached identity,etc..
	   */
	  Message preparedMessage = constructPutMessage(ambiSession, message, pol);
	  ((TopicPublisher)producer).publish(
		 topic,
		 preparedMessage,
		 deliveryMode,
		 priority,
		 timeToLive
	  );

	  if (polAudit)
	  {
	     AMBIPolicyHelper.record(message, preparedMessage, pol);
	  }

	  /*
	   * Re-initialize the message for possible re-use.
	   */
	  try
	  {
	     ((AMBIMessage)message).updateAMBIMessageAfterPut();
	  }
	  catch (Exception e)
	  {
		 JMSException jmsException = new JMSException(
			PDMsgService.getString(pdmjmmsg.mjm_msg_error_send_setting_jms_properties_in_caller_msg, Locale.getDefault()));

		 jmsException.setLinkedException(e);
		 throw jmsException;

	  }

	  AMBIRasHelper.jmTrcLog.text(
		0x3c00000000L, CLASS_NAME, methodName,
		new StringBuffer().append("Exiting ").append(methodName).toString()
	  );
   }


   /**
    * Get the Topic associated with this publisher.
    *
    * @return	Topic to which messages are being sent.
    *
    * @throws JMSException
    */
   public Topic
   getTopic()
   throws 
	  JMSException 
   {
	  final String methodName = "getTopic";

	  AMBIRasHelper.jmTrcLog.isLogging();

	  AMBIRasHelper.jmTrcLog.text(
		0x3c00000000L, CLASS_NAME, methodName,
		new StringBuffer().append("Within ").append(methodName).toString()
	  );

	  /*
	   * Do not call authorization on this.
	   */

	  return(((TopicPublisher)producer).getTopic());
   }


   /**
    * Close the publisher.
    *
    * @throws JMSException
    */
   public void
   close()
   throws 
	  JMSException 
   {
	  super.close();

	  final String methodName = "close";

	  AMBIRasHelper.jmTrcLog.isLogging();

	  AMBIRasHelper.jmTrcLog.text(
		0x3c00000000L, CLASS_NAME, methodName,
		new StringBuffer().append("Entering ").append(methodName).toString()
	  );

	  if (audit)
	  {
	     AMBIPolicyHelper.stop(ambiPolicy);
	  }

	  AMBIRasHelper.jmTrcLog.text(
		0x3c00000000L, CLASS_NAME, methodName,
		new StringBuffer().append("Exiting ").append(methodName).toString()
	  );
   }



    private static final String CLASS_NAME   = "com.ibm.ambi.AMBITopicPublisher";

    /** True when this publisher represents a particular topic (one given to the constructor). */
    private boolean authorized = false;

    /** True while a policy is in force for this publisher's publishes. */
    private boolean audit = false;
    private static final long CLASS_ID   = 0x7fc00000000L;

   }

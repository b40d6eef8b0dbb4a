package com.ibm.ambi.jms;

import com.ibm.ambi.jservices.IAMBIAuditConstants;
import com.ibm.ambi.jservices.IAMBIServicesConstants;
import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIPolicy;
import com.ibm.ambi.jutil.AMBIPolicyFactory;
import com.ibm.ambi.jutil.AMBIProtectedQueueResourceInfo;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.nls.pdmjmmsg;
import com.ibm.mq.jms.MQQueue;
import com.ibm.mq.jms.MQQueueSession;
import com.tivoli.pd.jras.PDMsgService;

import java.util.Locale;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueSender;

/**
This class provides an implementation of the javax.jms.QueueSender interface.  
It is one of the AMBI client-side classes that back the constructs
provided by the javax.jms interface package.  
**/

public class AMBIQueueSender extends AMBIMessageProducer 
    implements QueueSender {



   /**
   This class name constant used with RAS trace and logging statements.  
   **/

   private static final String CLASS_NAME = "com.ibm.ambi.AMBIQueueSender";

   

   /**
   The class ID for this class.
   **/
    
   private static final long CLASS_ID = 8778913153024L;

   /**
   True when this AMBIQueueSender represents a particular queue (one given to the constructor).
   **/

   private boolean protectedQueue = false;

   /**
   True while a policy is in force for this AMBIQueueSender's sends.
   **/

   private boolean policyActive = false;
    



   /**
   This is the constructor for the AMBIQueueSender class.
   This constructor creates an AMBIQueueSender for the specified Queue.
   The specified AMBIQueueSession becomes the instance of
   AMBIQueueSession that the new AMBIQueueSender is associated with.
   <p/>
   This constructor obtains the name of the queue and the name of 
   the queue manager that hosts it, and uses this information to 
   perform authorization checking on the user represented by the 
   AMBIQueueConnection with which the AMBIQueueSession is associated.
   @param ambiQueueSession	the AMBIQueueSession the new AMBIQueueSender 
				is to be associated with
   @param queue			the Queue the new AMBIQueueSender represents
   **/

   public AMBIQueueSender(AMBIQueueSession ambiQueueSession
                          , Queue queue)
   throws JMSException {

      super (ambiQueueSession);

      String methodName = "<AMBIQueueSender constructor>";
      boolean trcStartStop = AMBIRasHelper.jmTrcLog.isLogging();
      // Every trace call in this class uses this same trace type value; entry and exit texts
      // differ only in their "Entering" and "Exiting" prefix.
      long traceType = 257698037760L;


      // Trace the entry to this method with RAS.

      AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                            , methodName
                                            , new StringBuffer ("Entering")
                                            .append (" ").append (methodName).toString());


      // Trace the input args with RAS.

      if (trcStartStop) {
         StringBuffer buffer = new StringBuffer ("Input args:");
         buffer.append (" ");
         buffer.append ("ambiQueueSession = ");
         buffer.append (ambiQueueSession);
         buffer.append ("; ");
         buffer.append ("queue = ");
         buffer.append (queue);

         AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                               , methodName
                                               , new String (buffer));
      } // if


      // The connection is fetched before the queue is examined because policy resolution for the
      // queue is given this connection.
      AMBIConnection ambiConnection = ambiSession.getAMBIConnection();


      // Create the underlying MQ sender from the session's MQQueueSession.

      MQQueueSession mqSession = (MQQueueSession)ambiQueueSession.getMQSession();

      // The MQ sender is created before the null check, so a sender built with a null queue still
      // has an MQ sender behind it and can use the send(Queue, ...) overloads.
      producer = mqSession.createSender(queue);

      // A null queue skips authorization here, and this constructor then never sets
      // protectedQueue, so send(Message) and send(Message, int, int, long) throw
      // UnsupportedOperationException unless protectedQueue is true.
      if (queue != null) {

         try {

            // Use the Queue to obtain the Queue and QueueManager names.

            String queueName = ((MQQueue)queue).getBaseQueueName();
            // Both casts assume an MQQueue; any other Queue implementation throws
            // ClassCastException, which the outer catch turns into the JMSException below.
            String queueManagerName = ((MQQueue)queue).getBaseQueueManagerName();

            AMBIProtectedQueueResourceInfo protectedQueueInfo = 
               new AMBIProtectedQueueResourceInfo(queueManagerName, queueName); 

            // The flag is set before the policy check. If the check throws, the constructor throws
            // too, so no sender carrying this flag is returned; a tolerated missing policy leaves
            // it true and sends still go through constructPutMessage.
            protectedQueue = true;

            try {

               // The audit action here is ACTION_OPEN, while the send(Queue, ...) overloads pass
               // ACTION_PUT for their per-call check; the two call sites are not interchangeable.
               ambiPolicy = AMBIPolicyFactory.getResolvedInstance(protectedQueueInfo
                                                              , ambiConnection);

               // Check the user's authorization and apply the queue's policy.

               ambiPolicy.performAuthorizationAndPolicy(IAMBIServicesConstants.PERM_ENQUEUE, IAMBIAuditConstants.ACTION_OPEN);
               policyActive = true;


               // start is paired with the stop call in close(), and both are gated on the same
               // policyActive flag.
               if (policyActive)
                  AMBIPolicyHelper.start(ambiPolicy); 

            } catch (AMBIException ae) {

               // Only a missing policy definition is tolerated, and only
               // when strict policy is not in force.

               if (ae.contains(pdmjmmsg.mjm_msg_ambi_resolution_system_queue_found)) {  

                  // With no policy defined for the queue the flag is cleared, so later sends skip
                  // AMBIPolicyHelper.record and close() skips stop.
                  policyActive = false;

                  // Under strict policy a missing definition is fatal; the rethrown AMBIException
                  // is caught by the outer catch and wrapped like any other failure.
                  if (AMBIMessage.strictPolicy) {
                     throw ae;
                  }

               } else { 

                  // Any other AMBIException aborts construction the same way.
                  throw ae;

               }

            }


         } catch (Exception e) { 

            // Every failure in this block, including the casts, building the resource info and
            // rethrown policy errors, closes the MQ sender and reaches the caller as one
            // JMSException with message 885473394 and the original as its linked exception.
            JMSException jmse = new JMSException(PDMsgService.getString(pdmjmmsg.mjm_msg_error_failed_to_obtain_policy_object, Locale.getDefault()));
            jmse.setLinkedException(e);
            producer.close();
            throw jmse;

         }

      }


      AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                            , methodName
                                            , new StringBuffer ("Exiting")
                                            .append (" ").append (methodName).toString());

   }
    



   //----------------------------------------------------------------------------------
   // Accessor methods
   //----------------------------------------------------------------------------------

   /**
   This method gets the queue associated with this AMBIQueueSender.  
	
   @return Queue this queue
   @throws JMSException thrown if a Queue cannot be got
   **/

   public Queue getQueue()
   throws JMSException {

      // ----------------------------------------------------------------------------------
      // Propagate the call to ((QueueSender)producer).getQueue().
      // ----------------------------------------------------------------------------------

      String methodName = "getQueue";
      AMBIRasHelper.jmTrcLog.isLogging();


      AMBIRasHelper.jmTrcLog.text (257698037760L, CLASS_NAME
                                            , methodName
                                            , new StringBuffer ("Within")
                                            .append (" ").append (methodName).toString());

      // The MQ sender's result is returned without any AMBI wrapping.
      return ((QueueSender)producer).getQueue();

   } 
 
 


   //----------------------------------------------------------------------------------
   // Sending Methods
   //----------------------------------------------------------------------------------
    
    
   /**
   This method sends (puts) a message to this AMBIQueueSender's queue.
   This method is applicable only if this AMBIQueueSender is one that
   represents a particular queue within an MQ Queue manager.
   If it is not, it throws a non-JMS UnsupportedOperationException.
	
   @param message	AMBIMessage the message to be sent to 
   			this AMBIQueueSender's queue 
   @throws JMSException thrown if the send fails
   **/

   public void send(Message message)
   throws JMSException {

      // Sends to the queue fixed at construction. The MQ put happens before record and
      // updateAMBIMessageAfterPut, so a JMSException from the last step is thrown after the
      // message has already been sent. The "Exiting" trace is skipped whenever an exception
      // escapes.
      String methodName = "send(Message)";
      AMBIRasHelper.jmTrcLog.isLogging();
      long traceType = 257698037760L;


      AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                            , methodName
                                            , new StringBuffer ("Entering")
                                            .append (" ").append (methodName).toString());


      // Only a sender whose protectedQueue flag is true can use this overload; any other must name
      // the queue on each call.
      if (protectedQueue) {

         // Send a prepared copy of the application's message.
    
         Message jmsMessage = constructPutMessage(ambiSession, message, ambiPolicy);

         ((QueueSender)producer).send(jmsMessage);

         // Recording is given both the application's message and the prepared copy that was
         // actually sent, and is skipped when no policy is in force.
         if (policyActive)
            AMBIPolicyHelper.record(message, jmsMessage, ambiPolicy); 

         // The cast to AMBIMessage sits inside the try, so a plain JMS Message that gets this far
         // fails here with the wrapped JMSException, after the put.
         try { 

            ((AMBIMessage)message).updateAMBIMessageAfterPut(); 

         } catch (Exception e) { 

            // Message 885473388 marks a failure after the put; sending the same message again
            // would put it a second time.
            JMSException jmse = new JMSException(PDMsgService.getString(pdmjmmsg.mjm_msg_error_send_setting_jms_properties_in_caller_msg, Locale.getDefault()));
            jmse.setLinkedException(e);
            throw jmse;

         }


      } else {

         // This sender does not represent a particular queue.

         throw new UnsupportedOperationException();

      }


      AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                            , methodName
                                            , new StringBuffer ("Exiting")
                                            .append (" ").append (methodName).toString());

   }
    
    
    
    

   /**
   This method sends (puts) an AMBIMessage into this AMBIQueueSender's queue, 
   using the specified parameters to override the delivery mode, priority
   and time-to-live values specified in the MessageProducer.
   This method is applicable only if this AMBIQueueSender is one that represents
   a particular queue within an MQ Queue manager.
   If it is not, it throws a non-JMS UnsupportedOperationException.
	
   @param message	AMBIMessage the message to be sent to 
   			this AMBIQueueSender's queue
   @param deliveryMode	the delivery mode of the message
   @param priority	the priority of the message
   @param timeToLive	millisecond lifetime of the message
   @throws JMSException thrown if the send fails

   **/

   public void send(Message message
                    , int deliveryMode
                    , int priority
                    , long timeToLive)
   throws JMSException {

      // Same sequence as send(Message). The caller's delivery mode, priority and time-to-live are
      // passed straight to the MQ sender, and no range checks are made here.
      String methodName = "send(Message,deliveryMode, priority, timeToLive)";
      boolean trcStartStop = AMBIRasHelper.jmTrcLog.isLogging();
      long traceType = 257698037760L;


      // Trace the entry to this method with RAS.

      AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                            , methodName
                                            , new StringBuffer ("Entering")
                                            .append (" ").append (methodName).toString());


      // Trace the input args with RAS.

      if (trcStartStop) {
         StringBuffer buffer = new StringBuffer ("Input args:");
         buffer.append (" ");
         buffer.append ("deliveryMode = ");
         buffer.append (deliveryMode);
         buffer.append ("; ");
         buffer.append ("priority = ");
         buffer.append (priority);
         buffer.append ("; ");
         buffer.append ("timeToLive = ");
         buffer.append (timeToLive);

         AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                               , methodName
                                               , new String (buffer));
      } // if


      // Same gate as send(Message): it requires a sender built with a non-null queue.
      if (protectedQueue) {

         // Send a prepared copy of the application's message.

         Message jmsMessage = constructPutMessage(ambiSession, message, ambiPolicy);

         ((QueueSender)producer).send(jmsMessage, deliveryMode, priority, timeToLive);

         // As in send(Message), recording is given both the original and the prepared copy.
         if (policyActive)
            AMBIPolicyHelper.record(message, jmsMessage, ambiPolicy); 

         try { 

            ((AMBIMessage)message).updateAMBIMessageAfterPut(); 

         } catch (Exception e) { 

            // Raised only after the put has succeeded, as in send(Message).
            JMSException jmse = new JMSException(PDMsgService.getString(pdmjmmsg.mjm_msg_error_send_setting_jms_properties_in_caller_msg, Locale.getDefault()));
            jmse.setLinkedException(e);
            throw jmse;

         }


      } else {

         // This sender does not represent a particular queue.

         throw new UnsupportedOperationException();

      }


      AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                            , methodName
                                            , new StringBuffer ("Exiting")
                                            .append (" ").append (methodName).toString());

   }
    
    
    
    

   /**
   This method sends (puts) a message to the specified queue,
   after checking the user's authorization for that queue.
	
   @param queue			Queue the queue the message is sent to
   @param message		AMBIMessage the message to be put in to
				the specified queue
   @throws JMSException thrown if the authorization check or the send fails

   **/

   public void send(Queue queue
                    , Message message)
   throws JMSException {

      // Unlike the queue-bound overloads, this one resolves and checks the policy for the named
      // queue on every call and does not depend on protectedQueue.
      String methodName = "send(queue, message)";
      boolean trcStartStop = AMBIRasHelper.jmTrcLog.isLogging();
      long traceType = 257698037760L;


      // Trace the entry to this method with RAS.

      AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                            , methodName
                                            , new StringBuffer ("Entering")
                                            .append (" ").append (methodName).toString());


      // Trace the input args with RAS.

      if (trcStartStop) {
         StringBuffer buffer = new StringBuffer ("Input args:");
         buffer.append (" ");
         buffer.append ("queue = ");
         buffer.append (queue);

         AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                               , methodName
                                               , new String (buffer));
      } // if


      // These casts run outside the try, so a null queue gives a NullPointerException and a
      // non-MQQueue a ClassCastException, and neither is wrapped in JMSException.
      String queueManagerName = ((MQQueue)queue).getBaseQueueManagerName();
      String queueName = ((MQQueue)queue).getBaseQueueName();

      AMBIConnection ambiConnection = ambiSession.getAMBIConnection();
      // The per-call policy and its flag stay local; this overload never changes the sender's own
      // policy field or policyActive.
      AMBIPolicy instancePolicy = null; 
      boolean instancePolicyActive = false;

      try {

         AMBIProtectedQueueResourceInfo instanceProtectedQueueInfo = 
            new AMBIProtectedQueueResourceInfo(queueManagerName, queueName); 

         try {

            // If resolution itself fails with the tolerated missing-policy error, instancePolicy
            // stays null and is passed to constructPutMessage as null.
            instancePolicy = AMBIPolicyFactory.getResolvedInstance(instanceProtectedQueueInfo
                                                                   , ambiConnection);

            // Check the user's authorization and apply the queue's policy.

            instancePolicy.performAuthorizationAndPolicy(IAMBIServicesConstants.PERM_ENQUEUE, IAMBIAuditConstants.ACTION_PUT);


            instancePolicyActive = true;

         } catch (AMBIException ae) {

            // Only a missing policy definition is tolerated, and only
            // when strict policy is not in force.

            if (ae.contains(pdmjmmsg.mjm_msg_ambi_resolution_system_queue_found)) {

               instancePolicyActive = false;

               if (AMBIMessage.strictPolicy) {

                  throw ae;

               }

            } else {

               throw ae;

            }

         }


      } catch (Exception e) {

         // Same wrapping as in the constructor; at this point nothing has been sent.
         JMSException jmse = new JMSException(PDMsgService.getString(pdmjmmsg.mjm_msg_error_failed_to_obtain_policy_object, Locale.getDefault()));
         jmse.setLinkedException(e);
         throw jmse;

      }


      // ---------------------------------------------------------------------------------
      // Propagate the call to ((QueueSender)producer).send(Queue, Message),
      // passing a prepared copy of the application's message.
      // ---------------------------------------------------------------------------------

      Message jmsMessage = constructPutMessage(ambiSession, message, instancePolicy);

      ((QueueSender)producer).send(queue, jmsMessage);

      // Recording uses the per-call policy, not the sender's own.
      if (instancePolicyActive)
         AMBIPolicyHelper.record(message, jmsMessage, instancePolicy); 

      try { 

         ((AMBIMessage)message).updateAMBIMessageAfterPut(); 

      } catch (Exception e) { 

         // Raised only after the put has succeeded.
         JMSException jmse = new JMSException(PDMsgService.getString(pdmjmmsg.mjm_msg_error_send_setting_jms_properties_in_caller_msg, Locale.getDefault()));
         jmse.setLinkedException(e);
         throw jmse;

      }


      AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                            , methodName
                                            , new StringBuffer ("Exiting")
                                            .append (" ").append (methodName).toString());

   }
    
        
        

   /**
   This method sends (puts) a message to the specified queue, using 
   the specified parameters to override the delivery mode, priority and 
   time-to-live values specified in the MessageProducer,
   after checking the user's authorization for that queue.
	
   @param queue		Queue the queue the message is sent to
   @param message	AMBIMessage the message to be put into the specified 
			queue
   @param deliveryMode	the delivery mode of the message
   @param priority	the priority of the message
   @param timeToLive	millisecond lifetime of the message

   @throws JMSException thrown if the authorization check or the send fails

   **/

   public void send(Queue queue
                    , Message message
                    , int deliveryMode
                    , int priority
                    , long timeToLive)
   throws JMSException {

      // Same sequence as send(Queue, Message), with the delivery overrides passed to the MQ sender
      // unchanged.
      String methodName = "send(queue, message, deliveryMode, priority, timeToLive)";
      boolean trcStartStop = AMBIRasHelper.jmTrcLog.isLogging();
      long traceType = 257698037760L;


      // Trace the entry to this method with RAS.

      AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                            , methodName
                                            , new StringBuffer ("Entering")
                                            .append (" ").append (methodName).toString());


      // Trace the input args with RAS.

      if (trcStartStop) {
         StringBuffer buffer = new StringBuffer ("Input args:");
         buffer.append (" ");
         buffer.append ("queue = ");
         buffer.append (queue);
         buffer.append ("; ");
         buffer.append ("deliveryMode = ");
         buffer.append (deliveryMode);
         buffer.append ("; ");
         buffer.append ("priority = ");
         buffer.append (priority);
         buffer.append ("; ");
         buffer.append ("timeToLive = ");
         buffer.append (timeToLive);

         AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                               , methodName
                                               , new String (buffer));
      } // if


      // As in send(Queue, Message), a null or non-MQQueue queue fails here with an unwrapped
      // runtime exception.
      String queueManagerName = ((MQQueue)queue).getBaseQueueManagerName();
      String queueName = ((MQQueue)queue).getBaseQueueName();

      AMBIConnection ambiConnection = ambiSession.getAMBIConnection();
      AMBIPolicy instancePolicy = null;
      boolean instancePolicyActive = false;

      try {

         AMBIProtectedQueueResourceInfo instanceProtectedQueueInfo = 
            new AMBIProtectedQueueResourceInfo(queueManagerName, queueName); 


         try {

            instancePolicy = AMBIPolicyFactory.getResolvedInstance(instanceProtectedQueueInfo
                                                                   , ambiConnection);

            // Check the user's authorization and apply the queue's policy.

            instancePolicy.performAuthorizationAndPolicy(IAMBIServicesConstants.PERM_ENQUEUE, IAMBIAuditConstants.ACTION_PUT);
            instancePolicyActive = true;

         } catch (AMBIException ae) {

            // Only a missing policy definition is tolerated, and only
            // when strict policy is not in force.

            if (ae.contains(pdmjmmsg.mjm_msg_ambi_resolution_system_queue_found)) {   

               instancePolicyActive = false;

               if (AMBIMessage.strictPolicy) {

                  throw ae;

               }

            } else { 

               throw ae;

            }

         }


      } catch (Exception e) {

         // Nothing has been sent when this exception is raised.
         JMSException jmse = new JMSException(PDMsgService.getString(pdmjmmsg.mjm_msg_error_failed_to_obtain_policy_object, Locale.getDefault()));
         jmse.setLinkedException(e);
         throw jmse;
      }


      // ---------------------------------------------------------------------------------
      // Propagate the call to ((QueueSender)producer).send(Queue, Message, 
      // deliveryMode, priority, timeToLive), passing a prepared copy of the
      // application's message.
      // ---------------------------------------------------------------------------------

      Message jmsMessage = constructPutMessage(ambiSession, message, instancePolicy);

      ((QueueSender)producer).send(queue
                                   , jmsMessage
                                   , deliveryMode
                                   , priority
                                   , timeToLive);

      // Recording uses the per-call policy.
      if (instancePolicyActive)
         AMBIPolicyHelper.record(message, jmsMessage, instancePolicy); 

      try { 

         ((AMBIMessage)message).updateAMBIMessageAfterPut(); 

      } catch (Exception e) { 

         // Raised only after the put has succeeded.
         JMSException jmse = new JMSException(PDMsgService.getString(pdmjmmsg.mjm_msg_error_send_setting_jms_properties_in_caller_msg, Locale.getDefault()));
         jmse.setLinkedException(e);
         throw jmse;

      }


      AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                            , methodName
                                            , new StringBuffer ("Exiting")
                                            .append (" ").append (methodName).toString());

   }
    



    
   //----------------------------------------------------------------------------------
   // Other methods
   //----------------------------------------------------------------------------------
    
    
   /**
   This method closes the AMBIQueueSender.
   </p>
   If a policy is active for this AMBIQueueSender, 
   AMBIPolicyHelper.stop() is called for it after the close.
   
   @throws JMSException	thrown if the close fails
   **/

   public void close()
   throws JMSException {

      // The underlying producer is closed before the policy is stopped; if super.close() throws,
      // stop is never called and no trace is written.
      super.close();

      String methodName = "close";
      AMBIRasHelper.jmTrcLog.isLogging();
      long traceType = 257698037760L;


      AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                            , methodName
                                            , new StringBuffer ("Entering")
                                            .append (" ").append (methodName).toString());


      // stop is given the sender's own policy field. Per-call policies from send(Queue, ...) are
      // never passed here, and those calls leave policyActive as it is.
      if (policyActive)
         AMBIPolicyHelper.stop(ambiPolicy); 


      AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                            , methodName
                                            , new StringBuffer ("Exiting")
                                            .append (" ").append (methodName).toString());

   } 

}

package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIProtectedQueueResourceInfo;
import com.ibm.ambi.jutil.AMBIProtectedResourceInfo;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.nls.pdmjmmsg;
import com.ibm.mq.jms.MQQueue;
import com.ibm.mq.jms.MQQueueConnection;
import com.tivoli.pd.jras.PDMsgService;

import java.util.Locale;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.TemporaryQueue;

/**
 This class provides an implementation of the javax.jms.QueueSession interface.  
 It is one of the AMBI client-side classes that back the constructs
 provided by the javax.jms interface package.  
 **/

public class AMBIQueueSession extends AMBISession 
                              implements QueueSession {



   /**
   This class name constant used with RAS trace and logging statements.  
   **/

   private static final String CLASS_NAME = "com.ibm.ambi.AMBIQueueSession";




   /**
   The class ID for this class.
   **/

   private static final long CLASS_ID = 8778913153024L;





   /**
   This constructor creates an AMBIQueueSession instance by
   passing the specified transacted and acknowledgeMode parameters to the
   createQueueSession() method of the MQ QueueConnection behind the
   specified AMBIQueueConnection.
   The specified AMBIQueueConnection becomes the instance of
   AMBIQueueConnection that the new AMBIQueueSession is associated with.
   @param ambiQueueConnection	The AMBIQueueConnection with which the 
				new AMBIQueueSession is to be associated.
   @param transacted		a boolean indicating whether the session 
				is transacted
   @param acknowledgeMode	an integer value specifying the acknowledgement
				mode
   **/

   public AMBIQueueSession(AMBIQueueConnection ambiQueueConnection
                           , boolean transacted
                           , int acknowledgeMode)
   throws JMSException {

     super (ambiQueueConnection);

     // transacted and acknowledgeMode go to createQueueSession unchanged, with no checks here. The
     // MQ connection behind ambiQueueConnection must be an MQQueueConnection, or a
     // ClassCastException escapes unwrapped.
     String methodName = "<AMBIQueueSession constructor>";
     boolean trcLog = AMBIRasHelper.jmTrcLog.isLogging();
     long traceType = 257698037760L;


     AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                         , methodName
                         , new StringBuffer ("Entering")
                         .append (" ")
                         .append (methodName)
                         .toString());


     // The gate is read once at entry, and the arguments are traced only when logging was on at
     // that moment.
     if (trcLog) {
       StringBuffer buffer = new StringBuffer ("Input args:");
       buffer.append (" ");
       buffer.append ("ambiQueueConnection = ");
       buffer.append (ambiQueueConnection);
       buffer.append ("; ");
       buffer.append ("transacted = ");
       buffer.append (transacted);
       buffer.append ("; ");
       buffer.append ("acknowledgeMode = ");
       buffer.append (acknowledgeMode);

       AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                           , methodName
                           , new String (buffer));
     } // if


     // Use the MQ connection behind the AMBIQueueConnection to create the MQ session.

     super.session 
           = ((MQQueueConnection)ambiQueueConnection.getMQConnection()).createQueueSession(transacted, acknowledgeMode);


     AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                         , methodName
                         , new StringBuffer ("Exiting")
                         .append (" ")
                         .append (methodName)
                         .toString());

   }  // AMBIQueueSession





   /**
    This constructor creates an AMBIQueueSession instance from an
    MQ QueueSession instance (passed, not created, as input parameter).
    The specified AMBIQueueConnection becomes the instance of
    AMBIQueueConnection that the new AMBIQueueSession is associated with.
    @param ambiQueueConnection	AMBIQueueConnection the new 
				AMBIQueueSession is to be 
				associated with 
    @param mqQueueSession	QueueSession the MQ QueueSession that
				backs this new AMBIQueueSession
   **/

   public AMBIQueueSession(AMBIQueueConnection ambiQueueConnection
                           , QueueSession mqQueueSession)
   throws JMSException {
     // This form is given an existing MQ session rather than creating one, so the caller still
     // holds its own reference to that session.
     super (ambiQueueConnection);

     String methodName = "<AMBIQueueSession constructor>";
     boolean trcLog = AMBIRasHelper.jmTrcLog.isLogging();
     long traceType = 257698037760L;


     AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                         , methodName
                         , new StringBuffer ("Entering")
                         .append (" ")
                         .append (methodName)
                         .toString());


     // Trace the input args with RAS.

     if (trcLog) {
       StringBuffer buffer = new StringBuffer ("Input args:");
       buffer.append (" ");
       buffer.append ("ambiQueueConnection = ");
       buffer.append (ambiQueueConnection);
       buffer.append ("; ");
       buffer.append ("mqQueueSession = ");
       buffer.append (mqQueueSession);

       AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                           , methodName
                           , new String (buffer));
     } // if


     // The session is stored as given, with no null check or cast. A null session is accepted here
     // and first fails when a method of this class uses session.
     super.session = mqQueueSession;


     AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                         , methodName
                         , new StringBuffer ("Exiting")
                         .append (" ")
                         .append (methodName)
                         .toString());

  }  // AMBIQueueSession
    

    

   //----------------------------------------------------------------------------------
   // Methods related to receiving (browsing) messages
   //---------------------------------------------------------------------------------- 
    


   /**
   This method creates a new AMBIQueueBrowser for a specified queue.
   @param queue		Queue the queue the new AMBIQueueBrowser is for
   @return QueueBrowser

   @throws JMSException		thrown if the QueueBrowser cannot be created
   **/

   public QueueBrowser createBrowser(Queue queue)
   throws JMSException {

      // The "Exiting" trace is written before the browser is built, so it appears even when
      // construction throws.
      String methodName = "createBrowser(queue)";
      boolean trcLog = AMBIRasHelper.jmTrcLog.isLogging();
      long traceType = 257698037760L;


      AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                          , methodName
                          , new StringBuffer ("Entering")
                          .append (" ")
                          .append (methodName)
                          .toString());


      // Trace the input args with RAS.

      if (trcLog) {
         StringBuffer buffer = new StringBuffer ("Input args:");
         buffer.append (" ");
         buffer.append ("queue = ");
         buffer.append (queue);

         AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                               , methodName
                                               , new String (buffer));
      } // if


      AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                          , methodName
                          , new StringBuffer ("Exiting")
                          .append (" ")
                          .append (methodName)
                          .toString());


      // ---------------------------------------------------------------------------------
      // Construct a new AMBIQueueBrowser
      // ---------------------------------------------------------------------------------

      return new AMBIQueueBrowser(this, queue);

   }
    
    

   /**
   This method creates a new AMBIQueueBrowser for a specified queue,
   using the specified message selector.
   @param queue		Queue the queue the new AMBIQueueBrowser is for
   @param messageSelector	String the message selector
   @return QueueBrowser
   @throws JMSException	thrown if the QueueBrowser cannot be created
   **/

   public QueueBrowser createBrowser(Queue queue
                                     , java.lang.String messageSelector)
   throws JMSException {

      // Same order as createBrowser(Queue). messageSelector is passed on unchecked, including
      // null.
      String methodName = "createBrowser(queue, messageSelector)";
      boolean trcLog = AMBIRasHelper.jmTrcLog.isLogging();
      long traceType = 257698037760L;


      // Trace the entry to this method with RAS.

      AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                            , methodName
                                            , new StringBuffer ("Entering")
                                            .append (" ").append (methodName).toString());


      // Trace the input args with RAS.

      if (trcLog) {
         StringBuffer buffer = new StringBuffer ("Input args:");
         buffer.append (" ");
         buffer.append ("queue = ");
         buffer.append (queue);
         buffer.append ("; ");
         buffer.append ("messageSelector = ");
         buffer.append (messageSelector);

         AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                               , methodName
                                               , new String (buffer));
      } // if


      AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                            , methodName
                                            , new StringBuffer ("Exiting")
                                            .append (" ").append (methodName).toString());


      // ---------------------------------------------------------------------------------
      // Construct a new AMBIQueueBrowser
      // ---------------------------------------------------------------------------------

      return new AMBIQueueBrowser(this, queue, messageSelector);

   }
    

    

    
   //----------------------------------------------------------------------------------
   // Methods related to sending/receiving messages
   //----------------------------------------------------------------------------------
    
    

   /**
   This method creates a queue identity given a Queue Name.
	
   @param queueName	String the name of the queue
   @return Queue
   @throws JMSException thrown if a Queue can't be created
   **/

   public Queue createQueue(String queueName)
   throws JMSException {

      // ----------------------------------------------------------------------------------
      // Propagate the call to ((QueueSession)session).createQueue(java.lang.String).
      // ----------------------------------------------------------------------------------

      String methodName = "createQueue(queue)";
      // No authorization check is made here. The Queue comes straight from the MQ session, and
      // checks happen only when an AMBIQueueSender is built for it.
      boolean trcLog = AMBIRasHelper.jmTrcLog.isLogging();
      long traceType = 257698037760L;


      // Trace the entry to this method with RAS.

      AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                            , methodName
                                            , new StringBuffer ("Entering")
                                            .append (" ").append (methodName).toString());


      // Trace the input args with RAS.

      if (trcLog) {
         StringBuffer buffer = new StringBuffer ("Input args:");
         buffer.append (" ");
         buffer.append ("queueName = ");
         buffer.append (queueName);

         AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                               , methodName
                                               , new String (buffer));
      } // if


      AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                            , methodName
                                            , new StringBuffer ("Exiting")
                                            .append (" ").append (methodName).toString());

      // The MQ session's Queue is returned without AMBI wrapping; a null session fails here with
      // NullPointerException.
      return ((QueueSession)session).createQueue(queueName);
      
   } 
   
   



   /**
   This method creates a QueueReceiver that receives messages 
   from a specified Queue, without a message selector.
	
   @param queue	Queue the queue whose messages this
			AMBIQueueReceiver will be receiving 
   @return QueueReceiver
   @throws JMSException	thrown if a QueueReceiver cannot be created
   **/

   public QueueReceiver createReceiver(Queue queue)
   throws JMSException {

      // Construction is delegated to AMBIQueueReceiver, and the trace order is as in
      // createBrowser.
      String methodName = "createReceiver(queue)";
      boolean trcLog = AMBIRasHelper.jmTrcLog.isLogging();
      long traceType = 257698037760L;


      // Trace the entry to this method with RAS.

      AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                            , methodName
                                            , new StringBuffer ("Entering")
                                            .append (" ").append (methodName).toString());


      // Trace the input args with RAS.

      if (trcLog) {
         StringBuffer buffer = new StringBuffer ("Input args:");
         buffer.append (" ");
         buffer.append ("queue = ");
         buffer.append (queue);

         AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                               , methodName
                                               , new String (buffer));
      } // if


      AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                            , methodName
                                            , new StringBuffer ("Exiting")
                                            .append (" ").append (methodName).toString());

      return new AMBIQueueReceiver(this, queue);

   }
    
    

   /**
   This method creates a QueueReceiver that receives messages from a 
   specified Queue, using a message selector.
	
   @param queue			Queue the queue whose messages this QueueReceiver
				will be receiving
   @param messageSelector	String the message selector
   @return QueueReceiver
   @throws JMSException thrown if a QueueReceiver cannot be created
   **/
    
   public QueueReceiver createReceiver(Queue queue
                                       , java.lang.String messageSelector)
   throws JMSException {

      // messageSelector is passed on as given, including null.
      String methodName = "createReceiver(queue, messageSelector)";
      boolean trcLog = AMBIRasHelper.jmTrcLog.isLogging();
      long traceType = 257698037760L;

      // Trace the entry to this method with RAS.

      AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                            , methodName
                                            , new StringBuffer ("Entering")
                                            .append (" ").append (methodName).toString());


      // Trace the input args with RAS.

      if (trcLog) {
         StringBuffer buffer = new StringBuffer ("Input args:");
         buffer.append (" ");
         buffer.append ("queue = ");
         buffer.append (queue);
         buffer.append ("; ");
         buffer.append ("messageSelector = ");
         buffer.append (messageSelector);

         AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                               , methodName
                                               , new String (buffer));
      } // if


      AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                            , methodName
                                            , new StringBuffer ("Exiting")
                                            .append (" ").append (methodName).toString());
	
      return new AMBIQueueReceiver(this, queue, messageSelector);

   }
    

   /**
   This method creates an AMBIQueueSender for the specified queue.
	
   @param queue	Queue the queue to use to create the new sender
   @return QueueSender
   @throws JMSException	thrown if a QueueSender cannot be created
   **/

   public QueueSender createSender(Queue queue)
   throws JMSException {

      // The sender constructor resolves the queue's policy and checks authorization, so any
      // failure there surfaces from this call as a JMSException.
      String methodName = "createSender(queue)";
      boolean trcLog = AMBIRasHelper.jmTrcLog.isLogging();
      long traceType = 257698037760L;


      // Trace the entry to this method with RAS.

      AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                            , methodName
                                            , new StringBuffer ("Entering")
                                            .append (" ").append (methodName).toString());


      // Trace the input args with RAS.

      if (trcLog) {
         StringBuffer buffer = new StringBuffer ("Input args:");
         buffer.append (" ");
         buffer.append ("queue = ");
         buffer.append (queue);

         AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                               , methodName
                                               , new String (buffer));
      } // if


      AMBIRasHelper.jmTrcLog.text (traceType, CLASS_NAME
                                            , methodName
                                            , new StringBuffer ("Exiting")
                                            .append (" ").append (methodName).toString());
	
      // A null queue yields a sender that accepts only the send(Queue, ...) overloads.
      return new AMBIQueueSender(this, queue);

   }
    
    

   /**
   This method creates a TemporaryQueue object and registers it
   in the temporary protected-resource table.
	
   @return TemporaryQueue
   @throws JMSException thrown if a TemporaryQueue cannot be created
   
   **/

   public TemporaryQueue createTemporaryQueue()
   throws JMSException {

      // The temporary queue is created first because its generated queue and queue manager names
      // are needed to register it.
      String methodName = "createTemporaryQueue";
      AMBIRasHelper.jmTrcLog.isLogging();


      AMBIRasHelper.jmTrcLog.text (257698037760L, CLASS_NAME
                                            , methodName
                                            , new StringBuffer ("Within")
                                            .append (" ").append (methodName).toString());


      // If registration below fails, the queue created here is deleted and a JMSException is
      // thrown.
      TemporaryQueue tempQueue = ((QueueSession)session).createTemporaryQueue();

      // ---------------------------------------------------------------------------------
      // Add the new TemporaryQueue to the internal temporary protected-resource table.
      // ---------------------------------------------------------------------------------


      try {

         IAMBIProtectedResourceResolution resolverObj = AMBIProtectedResourceResolutionFactory.getInstance(null);

         // A TemporaryQueue that is not an MQQueue throws ClassCastException here, which ends in
         // the wrapped exception below.
         String queueManagerName = ((MQQueue)tempQueue).getBaseQueueManagerName();
         String queueName = ((MQQueue)tempQueue).getBaseQueueName();

         // This uses the three-argument form with true, unlike the two-argument form used for
         // senders. The same object is both the input to resolution and the key under which the
         // result is stored.
         AMBIProtectedQueueResourceInfo protectedQueueInfo = 
            new AMBIProtectedQueueResourceInfo(queueManagerName
                                               , queueName
                                               , true); 

         // Resolution is given ambiConnection and false.
         AMBIProtectedResourceInfo tempProtectedQueue 
            = resolverObj.resolve(protectedQueueInfo, ambiConnection, false);

         // The entry goes into the table obtained from ambiConnection, keyed by the info object built
         // above.
         ambiConnection.getTemporaryProtectedResourceTable().addProtectedResource(protectedQueueInfo, tempProtectedQueue);

      } catch (Exception e) {

         // A failure in the factory, the casts, resolution or registration becomes one
         // JMSException with message 885473408 and the cause linked.
         JMSException jmse = new JMSException(PDMsgService.getString(pdmjmmsg.mjm_msg_error_failed_to_create_temporary_queue, Locale.getDefault()));
         jmse.setLinkedException(e);
         tempQueue.delete();
         throw jmse;

      }


      // The MQ TemporaryQueue is returned as is, without AMBI wrapping.
      return tempQueue;

   }

}  // AMBIQueueSession

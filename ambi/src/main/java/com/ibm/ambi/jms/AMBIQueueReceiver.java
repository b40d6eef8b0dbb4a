package com.ibm.ambi.jms;

import com.ibm.ambi.jservices.IAMBIAuditConstants;
import com.ibm.ambi.jservices.IAMBIServicesConstants;
import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIPolicyFactory;
import com.ibm.ambi.jutil.AMBIProtectedQueueResourceInfo;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.nls.pdmjmmsg;
import com.ibm.mq.jms.MQQueue;
import com.ibm.mq.jms.MQQueueSession;
import com.tivoli.pd.jras.PDMsgService;

import java.util.Locale;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueReceiver;

/**
 *
 * This class is a wrapper around the <code>MQQueueReceiver</code> class
 * provided by IBM WebSphere MQ.  Each method in this class performs the operation 
 * mandated by the JMS specification and also takes steps to enforce policy for the queue 
 * resource associated with this queue receiver.  Please consult the JMS specification 
 * and the JavaDoc for the <code>MQQueueReceiver</code> classes for information on how 
 * the class operates.
 */
public class AMBIQueueReceiver extends AMBIMessageConsumer implements
		QueueReceiver  {
	
	private static final String CLASS_NAME = "com.ibm.ambi.AMBIQueueReceiver"; 
	private static final long TRACE_MASK = 8778913153024L;
	private static final long TRACE = 257698037760L;
	
	/** 
	 *  
	 * Handles accesses to a specified destination. 
	 * 
	 * This constructor creates an instance of <code>AMBIQueueReceiver</code> class, and also performs
	 * some initialization on the underlying components.  The queue receiver 
	 * is associated with its queue and the resource for that queue is
	 * used to process the policy on the queue.  This constructor, in particular, 
	 * initializes the authorization story and verifies the results before 
	 * returning an instance of this class.  It enforces the result of the determination
	 * by throwing an exception if the user does not have sufficient permission
	 * to access the queue at all.
	 * 
	 * @param session
	 *            the <code>QueueSession</code>
	 * @param queue
	 *            the Queue to access.
	 */	
	public AMBIQueueReceiver(AMBIQueueSession session, 
					  Queue queue) throws JMSException {
		super(session);	
		
		String methodName = "<AMBIQueueReceiver constructor";
		boolean logging = AMBIRasHelper.jmTrcLog.isLogging();
		AMBIRasHelper.jmTrcLog.text(TRACE, CLASS_NAME, methodName, "Entering "+methodName);
		if( logging )
			AMBIRasHelper.jmTrcLog.text(TRACE, CLASS_NAME, methodName, "Input args: ambiQueueSession = "+session+"; queue = "+queue);		
		
		AMBIConnection ambiConnection = ambiSession.getAMBIConnection();
		// The MQ receiver is created outside the try, so a failure here reaches the caller as is
		// rather than wrapped in the JMSException below. The session must be an AMBISession whose
		// getMQSession returns an MQQueueSession.
		this.messageConsumer = ((MQQueueSession)session.getMQSession()).createReceiver(queue);
		
		AMBIProtectedQueueResourceInfo aResource = null;
		
		try {		
			// The queue must be an MQQueue. Any other Queue type fails this cast and reaches the
			// caller as the wrapped JMSException. The base queue manager and base queue name
			// identify the protected resource.
			String qMgrName  =  ((MQQueue)queue).getBaseQueueManagerName();
			String qName = ((MQQueue)queue).getBaseQueueName();
			
			/* Get the instance of AMBIResource */
			aResource =    new AMBIProtectedQueueResourceInfo(qMgrName, 					
																qName);
				
			try {
							
				/* 
				 * Get the instance of AMBIResolvedResource.
				 * This information is retained in the instance of this class.
				 */
				this.ambiPolicy = AMBIPolicyFactory.getResolvedInstance(aResource, ambiConnection);
				
				/*
				 * Perform authorization and if the user has sufficient privileges
				 * then set up some context that maybe used to enforce policy.
				 * Note that method call will throw if the user does not
				 * have sufficient privileges.
				 * Access type 2 is read.
				 */
				this.ambiPolicy.performAuthorizationAndPolicy(IAMBIServicesConstants.PERM_DEQUEUE, IAMBIAuditConstants.ACTION_OPEN);
				
				/*
				 * Initialize the degree to which policy will be enforced for this 
				 * queue receiver.
				 */
				if( validate ) 
					AMBIPolicyHelper.start(this.ambiPolicy);
				
			} catch (AMBIException e) {
				// Only 885473410 can be absorbed: validate is cleared, and the
				// exception is rethrown only when AMBIMessage.s is set; otherwise construction
				// goes on with validate false. Any other AMBIException is rethrown.
				if( e.contains(pdmjmmsg.mjm_msg_ambi_resolution_system_queue_found)) {
					validate = false;
					if( AMBIMessage.s ) throw e;
				}
				else { 	
					throw e;
				}
						
			} 
		} 
		catch (Exception e) {
			// Every exception from the try, including rethrown AMBIExceptions, reaches the caller
			// as a JMSException with message 885473394 and the cause linked, after the MQ receiver
			// is closed. Callers therefore see only JMSException from this step.
			this.messageConsumer.close();
			JMSException jmsException = new JMSException(PDMsgService.getString(pdmjmmsg.mjm_msg_error_failed_to_obtain_policy_object,Locale.getDefault()));
			jmsException.setLinkedException(e);
			throw jmsException;
		} 
		
		AMBIRasHelper.jmTrcLog.text(TRACE, CLASS_NAME, methodName, "Exiting "+methodName);		
	}
	    
	/** 
	 *  
	 * Handles accesses to a specified destination. 
	 * 
	 * This constructor creates an instance of <code>AMBIQueueReceiver</code> class, and also performs
	 * some initialization on the underlying components.  The queue receiver 
	 * is associated with its queue and the resource for that queue is
	 * used to process the policy on the queue.  This constructor, in particular, 
	 * initializes the authorization story and verifies the results before 
	 * returning an instance of this class.  It enforces the result of the determination
	 * by throwing an exception if the user does not have sufficient permission
	 * to access the queue at all.
	 * 
	 * @param session
	 *            the <code>QueueSession</code>
	 * @param queue
	 *            the Queue to access.
	 * @param msgSelector
	 *            the message selector for the receiver.
	 */		
	public AMBIQueueReceiver(AMBIQueueSession session, 
					  Queue queue, 
					  String msgSelector) throws JMSException {
		
		super(session);
		
		String methodName = "<AMBIQueueReceiver constructor w/ amqsession, queue, msgSel, qmname";
		boolean logging = AMBIRasHelper.jmTrcLog.isLogging();
		AMBIRasHelper.jmTrcLog.text(TRACE, CLASS_NAME, methodName, "Entering "+methodName);
		if( logging )
			AMBIRasHelper.jmTrcLog.text(TRACE, CLASS_NAME, methodName, "Input args: ambiQueueSession = "+session+"; queue = "+queue);		
		
		AMBIConnection ambiConnection = ambiSession.getAMBIConnection();
		// The selector goes only to the MQ receiver. Authorization is the same as in the
		// constructor without a selector, and the selector is not traced.
		this.messageConsumer = ((MQQueueSession)session.getMQSession()).createReceiver(queue, msgSelector);
		
		AMBIProtectedQueueResourceInfo aResource = null;
		
		try {		
			String qMgrName  =  ((MQQueue)queue).getBaseQueueManagerName();
			String qName = ((MQQueue)queue).getBaseQueueName();
			
			/* Get the instance of AMBIResource */				
				aResource =    new AMBIProtectedQueueResourceInfo(qMgrName,
																	qName);
				
				try {
								
					/* 
					 * Get the instance of AMBIResolvedResource.
					 * This information is retained in the instance of this class.
					 */
					this.ambiPolicy = AMBIPolicyFactory.getResolvedInstance(aResource, ambiConnection);
					
					/*
					 * Perform authorization and if the user has sufficient privileges
					 * then set up some context that maybe used to enforce policy.
					 * Note that method call will throw if the user does not
					 * have sufficient privileges.
					 * Access type 2 is read.
					 */
					this.ambiPolicy.performAuthorizationAndPolicy(IAMBIServicesConstants.PERM_DEQUEUE, IAMBIAuditConstants.ACTION_OPEN);
					
					/*
					 * Initialize the degree to which policy will be enforced for this 
					 * queue receiver.
					 */
					if( validate )
						AMBIPolicyHelper.start(this.ambiPolicy);
					
				} catch (AMBIException e) {
					// Same handling as the other constructor: 885473410 is absorbed only when
					// AMBIMessage.s is false, and validate is cleared either way.
					if( e.contains(pdmjmmsg.mjm_msg_ambi_resolution_system_queue_found)) {
						validate = false;
						if( AMBIMessage.s ) throw e;
					}
					else { 	
						throw e;
					}
							
				} 
		} 
		catch (Exception e) {
			// Same closing and wrapping as the other constructor, so callers see only JMSException
			// with the cause linked.
			this.messageConsumer.close();
			JMSException jmsException = new JMSException(PDMsgService.getString(pdmjmmsg.mjm_msg_error_failed_to_obtain_policy_object,Locale.getDefault()));
			jmsException.setLinkedException(e);
			throw jmsException;
		}
		AMBIRasHelper.jmTrcLog.text(TRACE, CLASS_NAME, methodName, "Exiting "+methodName);		
	    
	}	
				
	    
	/** Get the <code>Queue</code> associated with this queue receiver.
	 *
	 * @return  this receiver's <code>Queue</code>.
	 *          
	 */
	public Queue getQueue() throws JMSException {
			
		String methodName = "getQueue";
		AMBIRasHelper.jmTrcLog.isLogging();
		AMBIRasHelper.jmTrcLog.text(TRACE, CLASS_NAME, methodName, "Within "+methodName);
		
		// Delegates to messageConsumer. The cast holds for receivers created by createReceiver in the
		// constructors.
		return ((QueueReceiver)this.messageConsumer).getQueue();
	}
 			        
	    
	/**
	 *  Closes the queue receiver and cleans up 
	 *  any necessary state.
	 *  
	 *  <P>Since a provider typically allocates significant resources outside 
	 *  the JVM on behalf of the receiver, clients should 
	 *  close them, when not needed.
	 *
	 */
	public void close() throws JMSException	{							
		// super.close() runs first. If it throws, AMBIPolicyHelper.stop is not called for this receiver and the exit
		// trace is skipped.
		super.close();			
		
		String methodName = "close";
		AMBIRasHelper.jmTrcLog.isLogging();
		AMBIRasHelper.jmTrcLog.text(TRACE, CLASS_NAME, methodName, "Entering "+methodName);
		
		AMBIPolicyHelper.stop(this.ambiPolicy);
				
		AMBIRasHelper.jmTrcLog.text(TRACE, CLASS_NAME, methodName, "Exiting "+methodName);		
    }	
}

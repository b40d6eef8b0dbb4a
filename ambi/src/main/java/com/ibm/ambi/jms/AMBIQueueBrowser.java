/*
 * Wraps an MQ queue browser with access control. Each constructor opens the underlying browser,
 * resolves a policy for the base queue manager and queue, checks dequeue permission for an open
 * action, and starts the policy. getEnumeration reads every browsed message, turns each into an
 * AMBIMessage and records it with AMBIPolicyHelper. close shuts the MQ browser and stops the
 * policy. The policyEnabled flag decides whether messages take that path or are returned raw, and
 * any failure while obtaining or applying the policy closes the MQ browser and surfaces as a
 * JMSException.
 */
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
import com.tivoli.pd.jras.PDMsgService;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.jms.InvalidDestinationException;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueSession;

/**
 * An <code>AMBIQueueBrowser</code> enables the browsing of messages that are 
 * in a <code>Queue</code> .
 * <p>
 */
public class AMBIQueueBrowser implements QueueBrowser {

    private final static String CLASS_NAME = "com.ibm.ambi.AMBIQueueBrowser";
    private final static long CLASS_ID = 8778913153024L;

    /**
     * Underlying MQ browser; every read, lookup and close is delegated to it.
     */
    private QueueBrowser mqBrowser = null;
    protected AMBIQueueSession session = null;
    /**
     * Policy resolved for the browsed queue. It stays null when the probe in the constructor
     * reports an invalid destination.
     */
    protected AMBIPolicy policy = null;

    /*
     * By default, the policy is enabled.
     */
    protected boolean policyEnabled = true;

    /**
     * Opens a browser over every message on the queue; the selector variant below follows the same
     * steps.
     */
    public AMBIQueueBrowser(AMBIQueueSession ambiQueueSession,
	    		    Queue queue)
	throws JMSException {
        String methodName = "<AMBIQueueBrowser constructor>";

        boolean logging = AMBIRasHelper.jmTrcLog.isLogging();
        long traceLevel = 257698037760L;

        AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME,
                             methodName,
                             new StringBuffer().append("Entering ").append
                                 (methodName).toString());
        if (logging)
            AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME,
                                 methodName,
                                 new String((new StringBuffer
                                             ("Input args: ambiQueueSession = ").
                                            append(ambiQueueSession).append
					    ("; ").append("queue = ").append
					    (queue))));

        // The session is stored before anything else, and its connection and MQ session are read
        // before any authorization happens.
        session = ambiQueueSession;
        AMBIConnection ambiConn =
	    session.getAMBIConnection();

        // create the underlying MQ resources.
        mqBrowser =
	    ((QueueSession) session.getMQSession()).
	    createBrowser(queue);

	MQQueue mqQueue = null;
	String queueManagerName = null;
	String queueName = null;

	// Set only when the probe below reports an invalid destination. In that case no policy is
	// resolved and policy stays null.
	boolean unprotectedResource = false;

        // An invalid destination skips the authorization and policy checks.
        try {
            // Probe call whose enumeration is discarded. Only an InvalidDestinationException
            // matters; every other exception is swallowed so that the policy path still runs.
            mqBrowser.getEnumeration();
        } catch (InvalidDestinationException ide) {
	    unprotectedResource = true;
        } catch (Exception e) {
	    // Do nothing.
        }

	// Any exception in this block is caught by the outer handler, which closes the MQ browser
	// before throwing. That includes a rethrown AMBIException and a ClassCastException when queue
	// is not an MQQueue.
	if (! unprotectedResource) {

	    try {

		// Get the name of the queue manager and the name
		// of the base queue.
		mqQueue = (MQQueue) queue;
		// The base queue manager name and base queue name form the resource key that the policy is
		// resolved against.
		queueManagerName = mqQueue.getBaseQueueManagerName();
		queueName = mqQueue.getBaseQueueName();

		AMBIProtectedQueueResourceInfo info 
		    = new AMBIProtectedQueueResourceInfo(queueManagerName,
							 queueName);

		try {

		    // If resolution or performAuthorizationAndPolicy throws, AMBIPolicyHelper.start is
		    // never reached.
		    policy = AMBIPolicyFactory.getResolvedInstance(info, ambiConn);

		    // Perform authorization and policy.
		    policy.performAuthorizationAndPolicy
			(IAMBIServicesConstants.PERM_DEQUEUE, IAMBIAuditConstants.ACTION_OPEN);

		    // policyEnabled still holds its initial true here, so a resolved and authorized policy
		    // is started, and close later stops it.
		    if (policyEnabled)
			AMBIPolicyHelper.start(policy);

		} catch (AMBIException ambie) {

		    // A system-queue result switches the browser to bypass mode: policyEnabled becomes
		    // false and construction carries on without the policy.
		    if (ambie.contains(pdmjmmsg.mjm_msg_ambi_resolution_system_queue_found)) {

			// Continue without using the policy.
            
			policyEnabled = false;
            
			// When AMBIMessage.s is true, the system-queue case propagates anyway and reaches the
			// outer handler like any other error.
			if (AMBIMessage.s) {
			    throw ambie;
			}

		    } else {

			// Any other error is rethrown.
			throw ambie;
		    }
		}

	    } catch (Exception e) {

		// Create and populate a JMSException object.
		JMSException jmse =
		    new JMSException((PDMsgService.getString
				      (pdmjmmsg.mjm_msg_error_failed_to_obtain_policy_object,
				       java.util.Locale.getDefault())));
        
		// The original exception is linked as the cause, and the MQ browser is closed before
		// throwing so no open handle is left behind.
		jmse.setLinkedException(e);
		mqBrowser.close();
		throw jmse;
	    }
	}

        AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME,
                             methodName,
                             new StringBuffer().append("Exiting ").append
                                 (methodName).toString());
    }

    /**
     * Same sequence as the two-argument constructor, except the MQ browser is created with
     * messageSelector, so the probe and later enumerations only see matching messages.
     */
    public AMBIQueueBrowser(AMBIQueueSession ambiQueueSession,
			    Queue queue, String messageSelector)
	throws JMSException {
        String methodName = "<AMBIQueueBrowser constructor>";

        boolean logging = AMBIRasHelper.jmTrcLog.isLogging();
        long traceLevel = 257698037760L;

        AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME,
                             methodName,
                             new StringBuffer().append("Entering ").append
                                 (methodName).toString());
        if (logging)
            AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME,
                                 methodName,
                                 new String((new StringBuffer
                                             ("Input args: ambiQueueSession = ").
                                            append(ambiQueueSession).append
					    ("; ").append("queue = ").append
					    (queue).append
					    ("; ").append("messageSelector = ").append
					    (messageSelector))));

        session = ambiQueueSession;
        AMBIConnection ambiConn =
	    session.getAMBIConnection();

        // create the underlying MQ resources.
        mqBrowser =
	    ((QueueSession) session.getMQSession()).
	    createBrowser(queue, messageSelector);

	MQQueue mqQueue = null;
	String queueManagerName = null;
	String queueName = null;

	boolean unprotectedResource = false;

        // An invalid destination skips the authorization and policy checks.
        try {
            mqBrowser.getEnumeration();
        } catch (InvalidDestinationException ide) {
	    unprotectedResource = true;
        } catch (Exception e) {
	    // Do nothing.
        }

	if (! unprotectedResource) {

	    try {

		// Get the name of the queue manager and the name
		// of the base queue.
		mqQueue = (MQQueue) queue;
		queueManagerName = mqQueue.getBaseQueueManagerName();
		queueName = mqQueue.getBaseQueueName();

		AMBIProtectedQueueResourceInfo info 
		    = new AMBIProtectedQueueResourceInfo(queueManagerName,
							 queueName);

		try {

		    policy = AMBIPolicyFactory.getResolvedInstance(info, ambiConn);

		    // Perform authorization and policy.
		    policy.performAuthorizationAndPolicy
			(IAMBIServicesConstants.PERM_DEQUEUE, IAMBIAuditConstants.ACTION_OPEN);

		    if (policyEnabled)
			AMBIPolicyHelper.start(policy);

		} catch (AMBIException ambie) {

		    if (ambie.contains(pdmjmmsg.mjm_msg_ambi_resolution_system_queue_found)) {

			// Continue without using the policy.
            
			policyEnabled = false;
            
			if (AMBIMessage.s) {
			    throw ambie;
			}

		    } else {

			// Any other error is rethrown.
			throw ambie;
		    }
		}

	    } catch (Exception e) {

		// Create and populate a JMSException object.
		JMSException jmse =
		    new JMSException((PDMsgService.getString
				      (pdmjmmsg.mjm_msg_error_failed_to_obtain_policy_object,
				       java.util.Locale.getDefault())));
        
		jmse.setLinkedException(e);
		mqBrowser.close();
		throw jmse;
	    }
	}

        AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME,
                             methodName,
                             new StringBuffer().append("Exiting ").append
                                 (methodName).toString());
    }

    /**
     * Returns an Enumeration over the messages currently visible to the MQ browser.
     */
    public Enumeration getEnumeration() throws JMSException {
        String methodName = "getEnumeration";

        AMBIRasHelper.jmTrcLog.isLogging();
        long traceLevel = 257698037760L;

        AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME,
                             methodName,
                             new StringBuffer().append("Entering ").append
                                 (methodName).toString());

        Enumeration jmsMessages = mqBrowser.getEnumeration();

        Enumeration ambiMessages = null;

        // With a policy in force, the whole MQ enumeration is drained up front into a Vector. The
        // result is therefore a snapshot: every message is converted and recorded before the
        // caller sees any of them, and an empty queue yields an empty enumeration.
        if (policyEnabled) {

	    Vector messageArray = new Vector();

	    while (true) {
		if (jmsMessages.hasMoreElements() == false) {
		    ambiMessages = messageArray.elements();
		    break;
		} else {
		    Message m = (Message) jmsMessages.nextElement();
		    // c.a yields the AMBIMessage that is added to the result. Both the raw message and
		    // that result are passed to AMBIPolicyHelper.record together with this browser's
		    // policy.
		    AMBIMessage ambiMessage = c.a(m, this.session, this.policy);
		    AMBIPolicyHelper.record(m, ambiMessage, this.policy);

		    messageArray.add(ambiMessage);
		}
	    }
        } else {
            // Running in bypass mode - just return the MQ messages.
            ambiMessages = jmsMessages;
        }

        AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME,
                             methodName,
                             new StringBuffer().append("Exiting ").append
                                 (methodName).toString());
        return ambiMessages;
    }

    public Queue getQueue() throws JMSException {
	String methodName = "getQueue";

	AMBIRasHelper.jmTrcLog.isLogging();
	long traceLevel = 257698037760L;
	AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName,
			     new StringBuffer().append("Within ").append
			     (methodName).toString());

	// Returns the MQ browser's own queue, not a wrapper.
	return mqBrowser.getQueue();
    }

    /**
     * Notifies the JMS Provider that this this 
     * <code>AMBIQueueBrowser</code> is no 
     * longer needed.  
     * Once this method is called method, the queue browser in unusable.   
     */
    public void close() throws JMSException {
	String methodName = "close";

	AMBIRasHelper.jmTrcLog.isLogging();
	long traceLevel = 257698037760L;
	AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName,
			     new StringBuffer().append("Entering ").append
			     (methodName).toString());

	// If the MQ close throws, AMBIPolicyHelper.stop is not reached.
	mqBrowser.close();

	// In bypass mode no policy was started, so none is stopped.
	if (policyEnabled)
	    AMBIPolicyHelper.stop(policy);

	AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName,
			     new StringBuffer().append("Exiting ").append
			     (methodName).toString());
    }

    public String getMessageSelector() throws JMSException {
	String methodName = "getMessageSelector";

	AMBIRasHelper.jmTrcLog.isLogging();
	long traceLevel = 257698037760L;
	AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName,
			     new StringBuffer().append("Within ").append
			     (methodName).toString());

	// The MQ browser holds the selector passed to the three-argument constructor.
	return mqBrowser.getMessageSelector();
    }

    public AMBISession getAMBISession() throws JMSException {
	String methodName = "getAMBISession";

	AMBIRasHelper.jmTrcLog.isLogging();
	long traceLevel = 257698037760L;
	AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName,
			     new StringBuffer().append("Within ").append
			     (methodName).toString());

	// Gives callers the wrapping AMBI session rather than the MQ session beneath it.
	return this.session;
    }
}

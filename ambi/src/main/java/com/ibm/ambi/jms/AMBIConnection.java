/*
 * Wraps a JMS Connection and forwards each Connection interface call to it, writing trace lines
 * around the call. Every public method is synchronized on the wrapper, so calls through one
 * instance run one at a time, the plain getters included. The constructor stores the
 * AMBIConnectionFactory it is given; the wrapped connection field is read by every interface
 * method and cast to MQConnection by getMQConnection. Each instance also owns a table of temporary
 * protected resources, created with the object and handed out by reference.
 */
package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.jutil.AMBITemporaryProtectedResourceTable;
import com.ibm.mq.jms.MQConnection;

import javax.jms.Connection;
import javax.jms.ConnectionConsumer;
import javax.jms.ConnectionMetaData;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.ServerSessionPool;
import javax.jms.Session;
import javax.jms.Topic;

public class AMBIConnection implements Connection  {

	/**
	 * Class name passed with every trace line.
	 */
	private static final String CLASS_NAME = "com.ibm.ambi.AMBIConnection"; //$NON-NLS-1$
	private static final long TRACE_MASK = 8778913153024L;

	/**
	 * Target of every interface method; each one dereferences it directly, so it must hold a live
	 * connection before any of them is called.
	 */
	protected Connection connection = null;
	/**
	 * Set by the constructor and returned unchanged by getAMBIConnectionFactory.
	 */
	protected AMBIConnectionFactory connectionFactory = null;

	/*
	 * This table remembers temporary protected resources produced by this
	 * connection, e.g. temporary queues.
	 */

	protected AMBITemporaryProtectedResourceTable temporaryProtectedResourceTable = new AMBITemporaryProtectedResourceTable();

	// ------------------------------ Implementation
	// -------------------------------------//

	public AMBIConnection(AMBIConnectionFactory ambiConnectionFactory)
			throws JMSException {
		// The constructor traces entry, input and exit; the factory argument is stored as given,
		// with no null check.
		String methodName = "<AMBIConnection constructor w/ ambicf>"; //$NON-NLS-1$
		boolean trace = AMBIRasHelper.jmTrcLog.isLogging();
		long traceFlags = 257698037760L;

		AMBIRasHelper.jmTrcLog.text(traceFlags, CLASS_NAME,
				methodName, "Entering " + methodName); //$NON-NLS-1$

		// The argument's string form is built only when logging is on.
		if (trace) {
			StringBuffer buffer = new StringBuffer(
					"Input args: ambiConnectionFactory = "); //$NON-NLS-1$
			buffer.append(ambiConnectionFactory);

			AMBIRasHelper.jmTrcLog.text(traceFlags, CLASS_NAME,
					methodName, new String(buffer));
		}


		connectionFactory = ambiConnectionFactory;
		
		AMBIRasHelper.jmTrcLog.text(traceFlags, CLASS_NAME,
				methodName, "Exiting " + methodName);
	}

	// ----------------------------- Interface Methods
	// -----------------------------------//

	/**
	 * Start (or restart) the wrapped connection's delivery of incoming
	 * messages.
	 * 
	 */
	public synchronized void start() throws JMSException {
		
		final String methodName = "start";
		AMBIRasHelper.jmTrcLog.isLogging();
		long traceFlags = 257698037760L;

		AMBIRasHelper.jmTrcLog.text(traceFlags, CLASS_NAME,
				methodName, "Entering " + methodName);

		// If start throws, the exception reaches the caller unchanged and the exiting trace line
		// is not written; stop and close behave the same way.
		connection.start();

		AMBIRasHelper.jmTrcLog.text(traceFlags, CLASS_NAME,
				methodName, "Exiting " + methodName);
	}

	/**
	 * Temporarily stop the wrapped connection's delivery of incoming
	 * messages. Delivery can be restarted using its <CODE>start</CODE> method.
	 */
	public synchronized void stop() throws JMSException {
		String methodName = "stop";
		AMBIRasHelper.jmTrcLog.isLogging();
		long traceFlags = 257698037760L;
		
		AMBIRasHelper.jmTrcLog.text(traceFlags, CLASS_NAME,
				methodName, "Entering " + methodName);

		connection.stop();

		AMBIRasHelper.jmTrcLog.text(traceFlags, CLASS_NAME,
				methodName, "Exiting " + methodName);
	}

	/**
	 * Close the wrapped connection.
	 */

	public synchronized void close() throws JMSException {
		String methodName = "close"; //$NON-NLS-1$
		AMBIRasHelper.jmTrcLog.isLogging();
		long traceFlags = 257698037760L;
		AMBIRasHelper.jmTrcLog.text(traceFlags, CLASS_NAME,
				methodName, "Entering " + methodName); //$NON-NLS-1$

		connection.close();

		AMBIRasHelper.jmTrcLog.text(traceFlags, CLASS_NAME,
				methodName, "Exiting " + methodName); //$NON-NLS-1$
	}

	/**
	 * Get the client identifier for this connection.
	 * 
	 */
	public synchronized String getClientID() throws JMSException {
		String methodName = "getClientID"; //$NON-NLS-1$
		AMBIRasHelper.jmTrcLog.isLogging();
		
		// The getters and factory methods log one "Within" line rather than an entry and exit
		// pair, then return the wrapped connection's result directly.
		AMBIRasHelper.jmTrcLog.text(257698037760L, CLASS_NAME,
				methodName, "Within " + methodName);

		return connection.getClientID();
	}

	/**
	 * Get the <CODE>ExceptionListener</CODE> for this connection.
	 * 
	 */
	public synchronized ExceptionListener getExceptionListener()
			throws JMSException {
		String methodName = "getExceptionListener"; //$NON-NLS-1$
		AMBIRasHelper.jmTrcLog.isLogging();

		AMBIRasHelper.jmTrcLog.text(257698037760L, CLASS_NAME,
				methodName, "Within " + methodName);

		return connection.getExceptionListener();
	}

	/**
	 * Get the <CODE>ConnectionMetaData</CODE> for this connection.
	 * 
	 */
	public synchronized ConnectionMetaData getMetaData() throws JMSException {
		String methodName = "getMetaData"; //$NON-NLS-1$
		AMBIRasHelper.jmTrcLog.isLogging();

		AMBIRasHelper.jmTrcLog.text(257698037760L, CLASS_NAME,
				methodName, "Within " + methodName); //$NON-NLS-1$

		return connection.getMetaData();
	}

	/**
	 * Set the client identifier for this connection.
	 * 
	 */
	public synchronized void setClientID(String mqClientID) throws JMSException {
		String methodName = "setClientID"; //$NON-NLS-1$
		AMBIRasHelper.jmTrcLog.isLogging();

		// The client id goes into the trace text; a null id is appended as "null".
		StringBuffer buffer = new StringBuffer("Within " + methodName); //$NON-NLS-1$
		buffer.append("; clientID = "); //$NON-NLS-1$
		buffer.append(mqClientID);
		AMBIRasHelper.jmTrcLog.text(257698037760L, CLASS_NAME,
				methodName, buffer.toString());

		// The value is passed on unchanged, with no validation here.
		connection.setClientID(mqClientID);
	}

	/**
	 * Set an exception listener for this connection.
	 * 
	 */
	public synchronized void setExceptionListener(
			ExceptionListener mqListener) throws JMSException {
		String methodName = "setExceptionListener"; //$NON-NLS-1$
		AMBIRasHelper.jmTrcLog.isLogging();

		StringBuffer buffer = new StringBuffer("Within " + methodName); //$NON-NLS-1$
		buffer.append("; exceptionListener = "); //$NON-NLS-1$
		// The listener is appended by its string form, so the trace shows whichever listener
		// object the caller passed.
		buffer.append(mqListener);
		AMBIRasHelper.jmTrcLog.text(257698037760L, CLASS_NAME,
				methodName, buffer.toString());

		// The listener is registered on the wrapped connection itself, so exceptions it reports go
		// straight to the caller's listener and not through this wrapper.
		connection.setExceptionListener(mqListener);
	}

	/**
	 * Create a session on the wrapped connection.
	 */
	public synchronized Session createSession(boolean transacted, int acknowledgeMode)
			throws JMSException {
		String methodName = "createSession"; //$NON-NLS-1$
		AMBIRasHelper.jmTrcLog.isLogging();

		AMBIRasHelper.jmTrcLog.text(257698037760L, CLASS_NAME,
				methodName, "Within " + methodName); //$NON-NLS-1$

		// The Session is returned as the wrapped connection produced it, without any AMBI
		// wrapping.
		return connection.createSession(transacted, acknowledgeMode);
	}

	/**
	 * Create a connection consumer on the wrapped connection.
	 */
	public synchronized ConnectionConsumer createConnectionConsumer(
			Destination destination, String messageSelector,
			ServerSessionPool sessionPool, int maxMessages) throws JMSException {
		String methodName = "createConnectionConsumer"; //$NON-NLS-1$
		AMBIRasHelper.jmTrcLog.isLogging();

		AMBIRasHelper.jmTrcLog.text(257698037760L, CLASS_NAME,
				methodName, "Within " + methodName); //$NON-NLS-1$

		// All four arguments are passed through unchanged, maxMessages included.
		return connection.createConnectionConsumer(destination,
				messageSelector, sessionPool, maxMessages);
	}

	/**
	 * Create a durable connection consumer on the wrapped connection.
	 */
	public synchronized ConnectionConsumer createDurableConnectionConsumer(
			Topic topic, String subscriptionName, String messageSelector,
			ServerSessionPool sessionPool, int maxMessages) throws JMSException {
		String methodName = "createDurableConnectionConsumer"; //$NON-NLS-1$
		AMBIRasHelper.jmTrcLog.isLogging();

		AMBIRasHelper.jmTrcLog.text(257698037760L, CLASS_NAME,
				methodName, "Within " + methodName); //$NON-NLS-1$

		// The durable variant passes its arguments through in the same way; subscriptionName picks
		// the durable subscription.
		return connection.createDurableConnectionConsumer(topic,
				subscriptionName, messageSelector, sessionPool, maxMessages);
	}

	// ------------------------------ Other Methods
	// --------------------------------------//

	public synchronized MQConnection getMQConnection() {
		// The cast throws ClassCastException if the wrapped connection is some other Connection
		// type, and yields null when the field is null.
		String methodName = "getMQConnection"; //$NON-NLS-1$
		AMBIRasHelper.jmTrcLog.isLogging();
		
		AMBIRasHelper.jmTrcLog.text(257698037760L, CLASS_NAME,
				methodName, "Within " + methodName); //$NON-NLS-1$ 

		return (MQConnection) connection;
	}

	/**
	 * Returns the factory given to the constructor.
	 */
	public synchronized AMBIConnectionFactory getAMBIConnectionFactory() {
		String methodName = "getAMBIConnectionFactory"; //$NON-NLS-1$
		AMBIRasHelper.jmTrcLog.isLogging();

		AMBIRasHelper.jmTrcLog.text(257698037760L, CLASS_NAME,
				methodName, "Within " + methodName); //$NON-NLS-1$

		return connectionFactory;
	}

	public synchronized AMBITemporaryProtectedResourceTable 
		getTemporaryProtectedResourceTable(){

		String methodName = "getTemporaryProtectedResourceTable"; //$NON-NLS-1$
		AMBIRasHelper.jmTrcLog.isLogging();
		AMBIRasHelper.jmTrcLog.text(257698037760L, CLASS_NAME, 
			methodName, "Within " + methodName); //$NON-NLS-1$
		
		// The same table instance is returned on every call, so entries that callers add stay in
		// it for the life of this connection object.
		return temporaryProtectedResourceTable;
		
	}

}

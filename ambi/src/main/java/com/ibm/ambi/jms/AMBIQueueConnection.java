/*
 * Supplies a queue-specific connection on top of AMBIConnection. Each constructor asks the
 * factory's underlying MQ connection factory for a real queue connection, with or without
 * credentials, and stores it in the inherited connection field. Sessions and connection consumers
 * created here are AMBI wrappers that receive this connection, so work done through them passes
 * through the AMBI layer instead of touching MQ objects directly. Both creation methods are
 * synchronized on the connection object.
 */
package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.mq.jms.MQConnection;

import javax.jms.ConnectionConsumer;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.ServerSessionPool;

public class AMBIQueueConnection extends AMBIConnection
implements QueueConnection {

    private final static String CLASS_NAME = "com.ibm.ambi.AMBIQueueConnection";
    private final static long CLASS_ID = 8778913153024L;

    /**
     * Builds the connection without credentials. The MQ connection created below replaces whatever
     * the superclass constructor left in connection.
     */
    public AMBIQueueConnection(AMBIQueueConnectionFactory ambiQCF)
	throws JMSException {
	super(ambiQCF);
        String methodName = "<AMBIQueueConnection constructor w/ ambiqcf>";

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
                                             ("Input args: ambiQueueConnectionFactory = ").
					    append(ambiQCF))));

	// getMQConnectionFactory must return a QueueConnectionFactory whose connections are
	// MQConnection instances. Otherwise a ClassCastException escapes the constructor and no
	// connection is stored.
	connection = (MQConnection)
	    ((QueueConnectionFactory)
	     ambiQCF.getMQConnectionFactory()).
	    createQueueConnection();

        AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME,
                             methodName,
                             new StringBuffer().append("Exiting ").append
                                 (methodName).toString());
    }

    /**
     * Same as the one-argument constructor, but the MQ connection is opened with the given
     * credentials.
     */
    public AMBIQueueConnection(AMBIQueueConnectionFactory ambiQCF,
			       String userName,
			       String password)
	throws JMSException {
	super(ambiQCF);
        String methodName = "<AMBIQueueConnection constructor w/ ambiqcf, username, password>";

        boolean logging = AMBIRasHelper.jmTrcLog.isLogging();
        long traceLevel = 257698037760L;

        AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME,
                             methodName,
                             new StringBuffer().append("Entering ").append
                                 (methodName).toString());
        // Only the user name is traced; the password is never written to the trace log.
        if (logging)
            AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME,
                                 methodName,
                                 new String((new StringBuffer
                                             ("Input args: ambiQueueConnectionFactory = ").
					    append(ambiQCF).append
					    ("; ").append("userName = ").append
					    (userName))));

	// userName and password are handed unchanged to the MQ factory, which decides how to
	// authenticate them.
	connection = (MQConnection)
	    ((QueueConnectionFactory)
	     ambiQCF.getMQConnectionFactory()).
	    createQueueConnection(userName, password);

        AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME,
                             methodName,
                             new StringBuffer().append("Exiting ").append
                                 (methodName).toString());
    }

    /**
     * Creates a consumer wrapper bound to this connection. Nothing is checked here, so queue,
     * selector, pool and maxMessages go unchanged to AMBIConnectionConsumer.
     */
    public synchronized ConnectionConsumer createConnectionConsumer(
								    Queue queue,
								    String messageSelector,
								    ServerSessionPool sessionPool,
								    int maxMessages)
	throws JMSException {

	String methodName = "createConnectionConsumer";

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
					     ("Input args: ").
					     append("queue = ").append
					     (queue).append
					     ("; ").append("messageSelector = ").append
					     (messageSelector).append
					     ("; ").append
					     ("sessionPool = ").append
					     (sessionPool).append
					     ("; ").
					     append
					     ("maxMessages = ").
					     append(maxMessages))));

	// The exit trace is written before the consumer is built, so a failure in the
	// AMBIConnectionConsumer constructor still leaves an Exiting entry in the trace.
	AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME,
			     methodName,
			     new StringBuffer().append("Exiting ").append
			     (methodName).toString());
	return new AMBIConnectionConsumer(this, queue, messageSelector, sessionPool,
					  maxMessages);
    }

    /**
     * Returns an AMBIQueueSession over this connection, passing the transacted flag and
     * acknowledge mode through untouched.
     */
    public synchronized QueueSession createQueueSession(boolean transacted,
							int acknowledgeMode)
	throws JMSException {

        String methodName = "createQueueSession";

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
                                             ("Input args: ").
					    append("transacted = ").append
					    (transacted).append
					    ("; ").append("acknowledgeMode = ").append
					    (acknowledgeMode))));

	// As in createConnectionConsumer, the exit trace precedes construction of the returned
	// wrapper.
	AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME,
                             methodName,
                             new StringBuffer().append("Exiting ").append
                                 (methodName).toString());
	return new AMBIQueueSession(this, transacted, acknowledgeMode);
    }
}

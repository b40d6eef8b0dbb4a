package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.mq.jms.MQXAQueueConnection;

import javax.jms.JMSException;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.XAQueueSession;

//Define our class.
/**
 * <P>The IBM <B>AMBIXAQueueSession</B> implements the
 * <B>XAQueueSession</B> interface to enhance
 * these methods with IBM Tivoli Access Manager for Business Integration security.
 * <B>createXAQueueSession</B> on <B>AMBIXAQueueConnection</B> returns an
 * <B>AMBIXAQueueSession</B>.</P>
 * 
 * <P>The <B>QueueSession</B> returned by <B>getQueueSession</B> is an
 * <B>AMBIQueueSession</B> wrapping the queue session of the underlying
 * MQ XA queue session, created when the constructor ran.</P>
 *
 **/   

public class AMBIXAQueueSession extends AMBIXASession implements XAQueueSession {
    //Set up the class name.
    private final static String CLASS_NAME = "com.ibm.ambi.AMBIXAQueueSession";

    //Set up the class id.
    private final static long CLASS_ID = 8778913153024L;

    /**
     * Constructs an <B>AMBIXAQueueSession</B>.  It creates an XA queue session
     * on the MQ connection of the generating connection, and wraps its
     * <B>QueueSession</B> in an <B>AMBIQueueSession</B>.
     *
     * @param ambiXAQueueConnection The generating <B>AMBIXAQueueConnection</B>.
     *
     * @exception javax.jms.JMSException If the MQ XA queue session or the
     * <B>AMBIQueueSession</B> cannot be created.
     *
     **/
    public AMBIXAQueueSession(AMBIXAQueueConnection ambiXAQueueConnection) throws JMSException {
        // The order matters here. The parent constructor runs first. session is then created on
        // the connection's MQ connection. Only after that is queueSession wrapped around
        // session's own QueueSession. The cast succeeds only if getMQConnection()
        // holds an MQXAQueueConnection. The cast of connection to AMBIQueueConnection holds
        // because AMBIXAQueueConnection extends AMBIQueueConnection.
        super(ambiXAQueueConnection);

        //Set up the method name for the jrasTraceLog.
        String methodName = "<AMBIXAQueueSession constructor>";

        //See if we are running method tracing.
        boolean tracing = AMBIRasHelper.jmTrcLog.isLogging();

        //Set up the trace type.
        long tmID = 257698037760L;

        //Log the method entry.
        AMBIRasHelper.jmTrcLog.text(tmID,
            CLASS_NAME, methodName, "Entering "
                + methodName);

        //If we are getting ready to log it.
        if (tracing) {

            //Set up the jrasTraceLog.  We'll log the input
            //values.
            StringBuffer infBuf = new StringBuffer("Input args: ");

            //Add the generating connection.
            infBuf.append("ambiXAQueueConnection = ");
            // The connection is added through its string form, and only while tracing.
            infBuf.append(ambiXAQueueConnection);

            //Log the arguments.
            AMBIRasHelper.jmTrcLog.text(tmID,
            CLASS_NAME, methodName, new String(infBuf));
        }

        //create the MQ flavor of the session.
        session = ((MQXAQueueConnection)ambiXAQueueConnection.getMQConnection()).createXAQueueSession();

        //create an AMBIQueueSession out of the wrapped MQQueueSession
        queueSession = new AMBIQueueSession((AMBIQueueConnection)ambiConnection,
                                            ((XAQueueSession)session).getQueueSession() );


        //Log the method exit.
        AMBIRasHelper.jmTrcLog.text(tmID,
            CLASS_NAME, methodName, "Exiting "
                + methodName);
    }

    /**
     * Gets the Queue session associated with this XAQueueSession.
     * 
     * <P>The multithreading restrictions specified for <B>
     * AMBIXASession</B> also apply to the <B>QueueSession</B>
     * object. That is, it is recommended not to use multiple
     * concurrent threads to access the QueueSession object,
     * if it cannot be guaranteed that the implementation is
     * thread safe.
     * 
     *@return Queue session associated with this <B>AMBIXAQueueSession</B>.
     *
     *@exception JMSException declared by the <B>XAQueueSession</B> interface.
     */
    public QueueSession getQueueSession() throws JMSException
    {
        final String methodName = "getQueueSession()" ;
        AMBIRasHelper.jmTrcLog.isLogging() ;
        final long tmID = 257698037760L ;
   	AMBIRasHelper.jmTrcLog.text(tmID,
            CLASS_NAME, methodName, "Entering "
               + methodName);
	AMBIRasHelper.jmTrcLog.text(tmID,
	    CLASS_NAME, methodName, "Exiting "
               + methodName);
        // Every call returns the same AMBIQueueSession, created once in the constructor. The
        // method is not synchronized, and it never creates a new session.
        return queueSession ;
    }


    /**
     * Gets the session associated with this XAQueueSession: its Queue session.
     *
     *@return Queue session associated with this <B>AMBIXAQueueSession</B>.
     */
    public Session getSession() throws JMSException
    {
        final String methodName = "getSession()" ;
        AMBIRasHelper.jmTrcLog.isLogging() ;
        final long tmID = 257698037760L ;
   	AMBIRasHelper.jmTrcLog.text(tmID,
            CLASS_NAME, methodName, "Within "
               + methodName);
        return queueSession ;
    }


    private AMBIQueueSession  queueSession = null ;
}

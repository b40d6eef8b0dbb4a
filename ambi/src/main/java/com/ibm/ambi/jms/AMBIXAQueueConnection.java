package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.mq.jms.MQConnection;

import javax.jms.JMSException;
import javax.jms.XAQueueConnection;
import javax.jms.XAQueueConnectionFactory;
import javax.jms.XAQueueSession;
import javax.jms.XASession;

//Define our class.
/**
 * <P>The IBM <B>AMBIXAQueueConnection</B> is used to create one or more
 * <B>AMBIXAQueueSession</B>s.</P>
 *
 **/   

public class AMBIXAQueueConnection extends AMBIQueueConnection implements XAQueueConnection {
    //Set up the class name.
    private final static String CLASS_NAME = "com.ibm.ambi.AMBIXAQueueConnection";

    //Set up the class id.
    private final static long CLASS_ID = 8778913153024L;

    /**
     * Constructs an <B>AMBIXAQueueConnection</B>.  An
     * <B>AMBIXAQueueConnection</B> is used to create one or more
     * <B>AMBIXAQueueSession</B>s.
     *
     * @param ambiXAQueueConnectionFactory The
     * <B>AMBIXAQueueConnectionFactory</B> that was used to
     * generate the <B>AMBIXAQueueConnection</B>.
     *
     * @exception javax.jms.JMSException If the MQ XA queue connection
     * cannot be successfully created.
     **/
    public AMBIXAQueueConnection(AMBIXAQueueConnectionFactory ambiXAQueueConnectionFactory) throws JMSException {
        // The parent constructor runs first, and the connection it leaves in connection is closed and
        // then replaced by the MQ XA queue connection made below. That step needs two casts to succeed:
        // getMQConnectionFactory() must return an XAQueueConnectionFactory, and the connection it
        // creates must be an MQConnection. Otherwise a ClassCastException leaves the constructor.
        super(ambiXAQueueConnectionFactory);

        //Set up the method name for the jrasTraceLog.
        String methodName = "<AMBIXAQueueConnection constructor w/ ambiqcf>";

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

            //Add the generating connection factory.
            infBuf.append("ambiXAQueueConnectionFactory = ");
            // The factory is added through its string form, and only while tracing, so the text is
            // not built when tracing is off.
            infBuf.append(ambiXAQueueConnectionFactory);

            //Log the arguments.
            AMBIRasHelper.jmTrcLog.text(tmID,
            CLASS_NAME, methodName, new String(infBuf));
        }

        //Now, we'll actually set the MQ connection.
        connection.close();
        connection = (MQConnection)((XAQueueConnectionFactory)(ambiXAQueueConnectionFactory.getMQConnectionFactory())).createXAQueueConnection();

        //Log the method exit.
        AMBIRasHelper.jmTrcLog.text(tmID,
            CLASS_NAME, methodName, "Exiting "
            + methodName);
    }

    /**
     * Constructs an <B>AMBIXAQueueConnection</B>.  An
     * <B>AMBIXAQueueConnection</B> is used to create one or more
     * <B>AMBIXAQueueSession</B>s.
     *
     * @param ambiXAQueueConnectionFactory The
     * <B>AMBIXAQueueConnectionFactory</B> that was used to
     * generate the <B>AMBIXAQueueConnection</B>.
     *
     * @param userName the username.
     * @param password the password.
     *
     * @exception javax.jms.JMSException If the MQ XA queue connection
     * cannot be successfully created.
     **/
    public AMBIXAQueueConnection(AMBIXAQueueConnectionFactory ambiXAQueueConnectionFactory, String userName, String password) throws JMSException {
        // This does the same as the default-credentials constructor, but passes the user name and
        // password unchanged to the MQ factory's createXAQueueConnection. A JMSException from MQ,
        // such as one for bad credentials, leaves this constructor.
        super(ambiXAQueueConnectionFactory);

        //Set up the method name for the jrasTraceLog.
        String methodName = "<AMBIXAQueueConnection constructor w/ ambiqcf, username, password>";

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

            //Add the generating connection factory.
            infBuf.append("ambiXAQueueConnectionFactory = ");
            infBuf.append(ambiXAQueueConnectionFactory);

            //Add the user name.
            infBuf.append("; userName = ");
            // Only the user name goes into the trace text. The password is never appended.
            infBuf.append(userName);

            //Log the arguments.
            AMBIRasHelper.jmTrcLog.text(tmID,
            CLASS_NAME, methodName, new String(infBuf));
        }

        //Now, we'll actually set the MQ connection.
        connection.close();
        connection = (MQConnection)((XAQueueConnectionFactory)(ambiXAQueueConnectionFactory.getMQConnectionFactory())).createXAQueueConnection(userName, password);

        //Log the method exit.
        AMBIRasHelper.jmTrcLog.text(tmID,
            CLASS_NAME, methodName, "Exiting "
            + methodName);
    }

    /**
     * Creates an <B>AMBIXAQueueSession</B> for this
     * <B>AMBIXAQueueConnection</B>.
     *
     * @return An <B>AMBIXAQueueSession</B>.
     *
     * @exception javax.jms.JMSException Thrown if the <B>JMSException</B> is raised by WebSphere MQ.
     **/
    public synchronized XAQueueSession createXAQueueSession() throws JMSException {
        //Set up the method name for the jrasTraceLog.
        String methodName = "createXAQueueSession";

        //See if we are running method tracing.
        AMBIRasHelper.jmTrcLog.isLogging();

        //Set up the trace type.
        long tmID = 257698037760L;

        //Log the method entry.
        AMBIRasHelper.jmTrcLog.text(tmID,
            CLASS_NAME, methodName, "Entering "
            + methodName);

        //Now, we just return the new object to the caller.
        //Log the method exit.
        AMBIRasHelper.jmTrcLog.text(tmID,
            CLASS_NAME, methodName, "Exiting "
            + methodName);

        // The entry and exit trace points are written before the session is built. An "Exiting"
        // line can therefore appear even when the session constructor throws. Each call makes a
        // new session, which opens its own MQ XA queue session on this connection's MQ connection.
        // Calls on one connection are serialized by synchronized.
        return (new AMBIXAQueueSession(this));
    }

    /**
     * Creates an <B>AMBIXAQueueSession</B> for this
     * <B>AMBIXAQueueConnection</B>.
     *
     * @return An <B>AMBIXAQueueSession</B>.
     **/
    public synchronized XASession createXASession() throws JMSException {
        //Set up the method name for the jrasTraceLog.
        String methodName = "createXASession";

        //See if we are running method tracing.
        AMBIRasHelper.jmTrcLog.isLogging();

        //Leave a trace point.
        AMBIRasHelper.jmTrcLog.text(257698037760L,
            CLASS_NAME, methodName,
            "Within " + methodName);

        return (new AMBIXAQueueSession(this));
    }
}

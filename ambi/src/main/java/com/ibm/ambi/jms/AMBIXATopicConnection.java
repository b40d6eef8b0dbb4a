package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.mq.jms.MQConnection;

import javax.jms.JMSException;
import javax.jms.XASession;
import javax.jms.XATopicConnection;
import javax.jms.XATopicConnectionFactory;
import javax.jms.XATopicSession;

//Define our class.
/**
 * <P>The IBM <B>AMBIXATopicConnection</B> is used to create one or more
 * <B>AMBIXATopicSession</B>s.</P>
 *
 **/   

public class AMBIXATopicConnection extends AMBITopicConnection implements XATopicConnection {
    //Set up the class name.
    private final static String CLASS_NAME = "com.ibm.ambi.AMBIXATopicConnection";

    //Set up the class id.
    private final static long CLASS_ID = 8778913153024L;

    /**
     * Constructs an <B>AMBIXATopicConnection</B>.  An
     * <B>AMBIXATopicConnection</B> is used to create one or more
     * <B>AMBIXATopicSession</B>s.
     *
     * @param ambiXATopicConnectionFactory The
     * <B>AMBIXATopicConnectionFactory</B> that was used to
     * generate the <B>AMBIXATopicConnection</B>.
     *
     * @exception javax.jms.JMSException If the MQ XA topic connection
     * cannot be successfully created.
     **/
    public AMBIXATopicConnection(AMBIXATopicConnectionFactory ambiXATopicConnectionFactory) throws JMSException {
        // The parent constructor runs first, and the connection it leaves in connection is closed and
        // then replaced by the MQ XA topic connection made below. That step needs two casts to succeed:
        // getMQConnectionFactory() must return an XATopicConnectionFactory, and the connection it
        // creates must be an MQConnection. Otherwise a ClassCastException leaves the constructor.
        super(ambiXATopicConnectionFactory);

        //Set up the method name for the jrasTraceLog.
        String methodName = "<AMBIXATopicConnection constructor w/ ambiqcf>";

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
            infBuf.append("ambiXATopicConnectionFactory = ");
            // The factory is added through its string form, and only while tracing, so the text is
            // not built when tracing is off.
            infBuf.append(ambiXATopicConnectionFactory);

            //Log the arguments.
            AMBIRasHelper.jmTrcLog.text(tmID,
            CLASS_NAME, methodName, new String(infBuf));
        }

        //Now, we'll actually set the MQ connection.
        connection.close();
        connection = (MQConnection)((XATopicConnectionFactory)(ambiXATopicConnectionFactory.getMQConnectionFactory())).createXATopicConnection();

        //Log the method exit.
        AMBIRasHelper.jmTrcLog.text(tmID,
            CLASS_NAME, methodName, "Exiting "
            + methodName);
    }

    /**
     * Constructs an <B>AMBIXATopicConnection</B>.  An
     * <B>AMBIXATopicConnection</B> is used to create one or more
     * <B>AMBIXATopicSession</B>s.
     *
     * @param ambiXATopicConnectionFactory The
     * <B>AMBIXATopicConnectionFactory</B> that was used to
     * generate the <B>AMBIXATopicConnection</B>.
     *
     * @param userName the username.
     * @param password the password.
     *
     * @exception javax.jms.JMSException If the MQ XA topic connection
     * cannot be successfully created.
     **/
    public AMBIXATopicConnection(AMBIXATopicConnectionFactory ambiXATopicConnectionFactory, String userName, String password) throws JMSException {
        // This does the same as the default-credentials constructor, but passes the user name and
        // password unchanged to the MQ factory's createXATopicConnection. A JMSException from MQ,
        // such as one for bad credentials, leaves this constructor.
        super(ambiXATopicConnectionFactory);

        //Set up the method name for the jrasTraceLog.
        String methodName = "<AMBIXATopicConnection constructor w/ ambitcf, username, password>";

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
            infBuf.append("ambiXATopicConnectionFactory = ");
            infBuf.append(ambiXATopicConnectionFactory);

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
        connection = (MQConnection)((XATopicConnectionFactory)(ambiXATopicConnectionFactory.getMQConnectionFactory())).createXATopicConnection(userName, password);

        //Log the method exit.
        AMBIRasHelper.jmTrcLog.text(tmID,
            CLASS_NAME, methodName, "Exiting "
            + methodName);
    }

    /**
     * Creates an <B>AMBIXATopicSession</B> for this
     * <B>AMBIXATopicConnection</B>.
     *
     * @return An <B>AMBIXATopicSession</B>.
     *
     * @exception javax.jms.JMSException Thrown if the <B>JMSException</B> is raised by WebSphere MQ.
     **/
    public synchronized XATopicSession createXATopicSession() throws JMSException {
        //Set up the method name for the jrasTraceLog.
        String methodName = "createXATopicSession";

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
        // new session. Calls on one connection are serialized by synchronized.
        return (new AMBIXATopicSession(this));
    }

    /**
     * Creates an <B>AMBIXATopicSession</B> for this
     * <B>AMBIXATopicConnection</B>.
     *
     * @return An <B>AMBIXATopicSession</B>.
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

        return (new AMBIXATopicSession(this));
    }
}

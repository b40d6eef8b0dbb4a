package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.mq.jms.MQXATopicConnection;

import javax.jms.JMSException;
import javax.jms.Session;
import javax.jms.TopicSession;
import javax.jms.XATopicSession;

//Define our class.
/**
 * <P>The <B>AMBIXATopicSession</B> implements the
 * <B>XATopicSession</B> interface.
 * <B>createXATopicSession</B> on <B>AMBIXATopicConnection</B> returns an
 * <B>AMBIXATopicSession</B>.</P>
 * 
 * <P>The <B>TopicSession</B> returned by <B>getTopicSession</B> is an
 * <B>AMBITopicSession</B> wrapping the topic session of the underlying
 * MQ XA topic session, created when the constructor ran.</P>
 *
 **/   

public class AMBIXATopicSession extends AMBIXASession implements XATopicSession {
    //Set up the class name.
    private final static String CLASS_NAME = "com.ibm.ambi.AMBIXATopicSession";

    //Set up the class id.
    private final static long CLASS_ID = 8778913153024L;

    /**
     * Constructs an <B>AMBIXATopicSession</B>.  It creates an XA topic session
     * on the MQ connection of the generating connection, and wraps its
     * <B>TopicSession</B> in an <B>AMBITopicSession</B>.
     *
     * @param ambiXATopicConnection The generating <B>AMBIXATopicConnection</B>.
     *
     * @exception javax.jms.JMSException If the MQ XA topic session or the
     * <B>AMBITopicSession</B> cannot be created.
     *
     **/
    public AMBIXATopicSession(AMBIXATopicConnection ambiXATopicConnection) throws JMSException {
        super(ambiXATopicConnection);

        //Set up the method name for the jrasTraceLog.
        String methodName = "<AMBIXATopicSession constructor>";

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
            infBuf.append("ambiXATopicConnection = ");
            infBuf.append(ambiXATopicConnection);

            //Log the arguments.
            AMBIRasHelper.jmTrcLog.text(tmID,
            CLASS_NAME, methodName, new String(infBuf));
        }

        //create the MQ flavor of the session.
        session = ((MQXATopicConnection)(Object)ambiXATopicConnection.getMQConnection()).createXATopicSession();

        //create an AMBITopicSession out of the wrapped MQTopicSession
        topicSession = new AMBITopicSession((AMBITopicConnection)ambiConnection,
                                            ((XATopicSession)session).getTopicSession() );


        //Log the method exit.
        AMBIRasHelper.jmTrcLog.text(tmID,
            CLASS_NAME, methodName, "Exiting "
                + methodName);
    }

    /**
     * Gets the Topic session associated with this XATopicSession.
     * 
     *@return Topic session associated with this <B>AMBIXATopicSession</B>.
     *
     *@exception JMSException declared by the <B>XATopicSession</B> interface.
     */
    public TopicSession getTopicSession() throws JMSException
    {
        final String methodName = "getTopicSession()" ;
        AMBIRasHelper.jmTrcLog.isLogging() ;
        final long tmID = 257698037760L ;
   	AMBIRasHelper.jmTrcLog.text(tmID,
            CLASS_NAME, methodName, "Entering "
               + methodName);
	AMBIRasHelper.jmTrcLog.text(tmID,
	    CLASS_NAME, methodName, "Exiting "
               + methodName);
        return topicSession ;
    }


    /**
     * Gets the session associated with this XATopicSession: its Topic session.
     *
     *@return Topic session associated with this <B>AMBIXATopicSession</B>.
     */
    public Session getSession() throws JMSException
    {
        final String methodName = "getSession()" ;
        AMBIRasHelper.jmTrcLog.isLogging() ;
        final long tmID = 257698037760L ;
   	AMBIRasHelper.jmTrcLog.text(tmID,
            CLASS_NAME, methodName, "Within "
               + methodName);
        return topicSession ;
    }


    private AMBITopicSession  topicSession = null ;
}

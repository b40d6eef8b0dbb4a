package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIRasHelper;

import javax.jms.JMSException;
import javax.jms.Session;
import javax.jms.XASession;
import javax.transaction.xa.XAResource;

//Define our class.
/**
 * <P>The IBM <B>AMBIXASession</B> implements the <B>XASession</B>
 * interface.  It is the parent of <B>AMBIXAQueueSession</B>
 * and <B>AMBIXATopicSession</B>.</P>
 *
 * <P>An <B>AMBIXASession</B> is used by IBM Tivoli Access Manager for Business Integration
 * to provide object wrappers.  The <B>XAResource</B> is taken from the
 * wrapped MQ XA session.</P>
 *
 **/   
public class AMBIXASession extends AMBISession implements XASession {
    //Set up the class name.
    private final static String CLASS_NAME = "com.ibm.ambi.AMBIXASession";

    //Set up the class id.
    private final static long CLASS_ID = 8778913153024L;

    /**
     * Constructs an <B>AMBIXASession</B>. This method
     * is not used by the application.
     *
     * (<I>Note that the MQ session must be set afterward by
     * either an <B>AMBIXAQueueSession</B> or <B>AMBIXATopicSession</B></I>.)
     * 
     * @param ambiConnection The generating <B>AMBIConnection</B>,
     *        which could be subclassed as an <B>AMBIXAQueueConnection</B>
     *        or <B>AMBIXATopicConnection</B>.
     *
     * @exception javax.jms.JMSException If the parent <B>AMBISession</B>
     * needs to raise an exception.
     *
     **/
    public AMBIXASession( AMBIConnection ambiConnection )
		throws JMSException
    {
        // This class sets no MQ session. session holds the MQ XA session only after a subclass
        // constructor assigns it, so getXAResource must not be used before then.
        super( ambiConnection );

        //Set up the method name for the jrasTraceLog.
        String methodName = "<AMBIXASession constructor>";

        //See if we are running method tracing.
        boolean tracing = AMBIRasHelper.jmTrcLog.isLogging();

        //Set up the trace type.
        long tmID = 257698037760L;

        //Log the method entry.
        AMBIRasHelper.jmTrcLog.text(
            tmID,
            CLASS_NAME,
            methodName,
            "Entering " + methodName
            );

        //If we are getting ready to log it.
        if (tracing) {

            //Set up the jrasTraceLog.  We'll log the input
            //values.
            StringBuffer infBuf = new StringBuffer("Input args: ");

            //Add the generating connection.
            infBuf.append( "ambiConnection = " );
            // The connection is added through its string form, and only while tracing.
            infBuf.append( ambiConnection );

            //Log the arguments.
            AMBIRasHelper.jmTrcLog.text(
                tmID,
                CLASS_NAME,
                methodName,
                new String(infBuf)
                );
        }

        //Log the method exit.
        AMBIRasHelper.jmTrcLog.text(
            tmID,
            CLASS_NAME,
            methodName,
            "Exiting " + methodName
            );
    }


    /**
     * Gets the <B>XAResource</B> of the wrapped MQ XA session.
     * <P>The multithreading restrictions specified for <B>
     * AMBIXASession</B> also apply to the <B>XAResource</B>
     * object. That is, it is recommended not to use multiple
     * concurrent threads to access the XAResource object,
     * if it cannot be guaranteed that the implementation is
     * thread safe.</P>
     *@return the <B>XAResource</B> of the wrapped MQ XA session.
     */
    public XAResource getXAResource()
    {
        final String methodName = "getXAResource" ;
        AMBIRasHelper.jmTrcLog.isLogging() ;
	AMBIRasHelper.jmTrcLog.text(
            257698037760L,
            CLASS_NAME,
            methodName,
            "Within " + methodName
            );
        // The cast expects session to hold an XASession, as the subclass constructors set it.
        // The XAResource of the MQ session is returned itself, not wrapped, so a transaction
        // manager enlists the MQ resource directly. The method is not synchronized.
        return ((XASession)super.session).getXAResource() ;
    }

    /**
     * Gets the session of the wrapped MQ XA session.
     *@return the session of the wrapped MQ XA session.
     */
    public Session getSession() throws JMSException
    {
        final String methodName = "getSession" ;
        AMBIRasHelper.jmTrcLog.isLogging() ;
	AMBIRasHelper.jmTrcLog.text(
            257698037760L,
            CLASS_NAME,
            methodName,
            "Within " + methodName
            );
        return ((XASession)super.session).getSession() ;
    }
}

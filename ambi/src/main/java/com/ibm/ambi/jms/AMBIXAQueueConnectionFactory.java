package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.mq.jms.MQXAQueueConnectionFactory;

import java.util.Enumeration;

import javax.jms.JMSException;
import javax.jms.XAConnection;
import javax.jms.XAQueueConnection;
import javax.jms.XAQueueConnectionFactory;
import javax.naming.NamingException;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.StringRefAddr;

//Define our class.
/**
 * <P>The IBM <B>AMBIXAQueueConnectionFactory</B> is used
 * to create
 * <B>AMBIXAQueueConnection</B>s for the
 * IBM Tivoli Access Manager for Business Integration JMS Interceptor.</P>
 *
 **/

public class AMBIXAQueueConnectionFactory extends AMBIQueueConnectionFactory implements XAQueueConnectionFactory {
    //Set up the class name.
    private final static String CLASS_NAME = "com.ibm.ambi.AMBIXAQueueConnectionFactory";

    //Set up the class id.
    private final static long CLASS_ID = 8778913153024L;

    /**
     * Constructs an <B>AMBIXAQueueConnectionFactory</B>.  This method is not used by the
     * application, but rather to to complete an internal function of the
     * IBM Tivoli Access Manager for Business Integration JMS Interceptor.
     *
     * @param mqxaQueueConnectionFactory The <B>MQXAQueueConnectionFactory</B> that is to be internally wrapped.
     **/
    public AMBIXAQueueConnectionFactory(MQXAQueueConnectionFactory mqxaQueueConnectionFactory) {
        // getReference casts mqConnectionFactory to MQXAQueueConnectionFactory, and connections
        // cast getMQConnectionFactory() to XAQueueConnectionFactory. Both casts expect the XA
        // factory that is wrapped here.
        super(mqxaQueueConnectionFactory);

        //Set up the method name for the jrasTraceLog.
        String methodName = "<AMBIXAQueueConnectionFactory constructor w/ mqxaqcf>";

        //See if we are running method tracing.
        AMBIRasHelper.jmTrcLog.isLogging();

        //Leave a trace point.
        AMBIRasHelper.jmTrcLog.text(257698037760L,
            CLASS_NAME, methodName,
            "Within " + methodName
            + " mqFactory = " + mqxaQueueConnectionFactory);
    }

    /**
     *Creates an <B>AMBIXAQueueConnection</B> with the default security credentials.
     *
     *@return An <B>AMBIXAQueueConnection</B> with the default security credentials.
     *@exception javax.jms.JMSException If the <B>MQXAQueueConnectionFactory</B> method <B>createXAQueueConnection</B> generates an exception
     */
    public synchronized XAQueueConnection createXAQueueConnection() throws JMSException{
        //Set up the method name for the jrasTraceLog.
        String methodName = "createXAQueueConnection";

        //See if we are running method tracing.
        AMBIRasHelper.jmTrcLog.isLogging();

        //Leave a trace point.
        AMBIRasHelper.jmTrcLog.text(257698037760L,
            CLASS_NAME, methodName,
            "Within " + methodName);

        //Return a new connection
        return (new AMBIXAQueueConnection(this));
    }

    /**
     *Creates an <B>XAQueueConnection</B> with specified security credentials.
     *
     *@param userName the user name with which to obtain the connection.
     *         Can be null, if obtaining a connection with the default credentials.
     *
     *@param password the password with which to obtain the connection.
     *         Can be null, if obtaining a connection with the default credentials.
     *
     *@return An <B>AMBIXAQueueConnection</B>.
     *
     *@exception javax.jms.JMSException if <B>MQXAQueueConnectionFactory</B> has an exception.
     */
    public synchronized XAQueueConnection createXAQueueConnection(String userName, String password) throws JMSException{
        //Set up the method name for the jrasTraceLog.
        String methodName = "createXAQueueConnection w/ userName, password";

        //Set up a flag to determine if we are jrasTraceLogging.
        boolean tracing = AMBIRasHelper.jmTrcLog.isLogging();

        //Set up the trace type.
        long tmID = 257698037760L;

        //And initialize the tracing string buffer.
        StringBuffer buf = null;

        //If we are tracing, add the input arguments.
        if (tracing) {

            //Create the new StringBuffer, and set it up
            //with the method name.
            buf = new StringBuffer("; Input args: ");

            //Continue coding up the tracing string buffer.
            buf.append("userName = ");
            // Only the user name is put into the trace buffer. The password is passed on to the
            // connection but never traced.
            buf.append(userName);
        }

        //Log the code.
        AMBIRasHelper.jmTrcLog.text(tmID,
            CLASS_NAME, methodName,
            "Within " + methodName
            + buf);

        //return a new AMBIXAQueueConnection.
        return (new AMBIXAQueueConnection(this, userName, password));
    }

    /**
     *Retrieves the reference for this AMBIXAQueueConnectionFactory.
     * <P>An object factory (AMBIXAQueueConnectionFactoryFactory) will be specified as the factory class name in the Reference object returned.
     *
     * <P>The addresses of the wrapped <B>MQXAQueueConnectionFactory</B>'s reference are copied,
     * with string addresses whose content is "null" replaced by empty strings.
     */
    public synchronized Reference getReference() throws NamingException {
        //Set up the method name for the jrasTraceLog.
        String methodName = "getReference";

        //See if we are running method tracing.
        AMBIRasHelper.jmTrcLog.isLogging();

        //Set up the trace type.
        long tmID = 257698037760L;

        //Log the method entry.
        AMBIRasHelper.jmTrcLog.text(tmID,
            CLASS_NAME, methodName,
            "Entering " + methodName);

        //Get the reference of the wrapped MQ factory.
        Reference ref = ((MQXAQueueConnectionFactory)mqConnectionFactory).getReference();

        //Set up the new qcf that the ref will reference
        //to create the AMBIXAQCF's and pass it the old
        //ref.
        Reference newRef =
        new Reference( ref.getClassName(),
        (factoryClass == null ?
        (factoryClass =
        classForName("com.ibm.ambi.jms.AMBIXAQueueConnectionFactoryFactory"))
        : factoryClass ).getName(), null );

	// newRef keeps the class name of the MQ reference but names
	// AMBIXAQueueConnectionFactoryFactory as its object factory. A JNDI lookup of this reference
	// therefore goes through that factory, which wraps the MQ factory again. The factory class is
	// looked up once and then kept in factoryClass.
	Enumeration oldAddrs = ref.getAll();
	RefAddr oldAddr = null;
        while ( oldAddrs.hasMoreElements() ) {
            // Every address of the MQ reference is copied, in the order the enumeration gives
            // them. An empty reference gives a newRef with no addresses.
            oldAddr = (RefAddr)oldAddrs.nextElement();
            // Replace "null" string addresses with empty strings.
            if ( ( oldAddr instanceof StringRefAddr ) &&
            "null".equals( oldAddr.getContent() ) ) {

                    // Only a StringRefAddr whose content is the four-letter text "null" is
                    // replaced. For example, an address of type T with content "null" becomes type
                    // T with content "". Content that is a Java null fails the equals test and is
                    // copied unchanged, as are all other RefAddr kinds.
                    oldAddr = new StringRefAddr( oldAddr.getType(),
                                                 "" );
            }
            // Unchanged addresses are added as the same RefAddr objects taken from the MQ
            // reference, not as new ones.
            newRef.add( oldAddr );
        }

        //Log the method exit.
        AMBIRasHelper.jmTrcLog.text(tmID,
            CLASS_NAME, methodName,
            "Exiting" + methodName);

        //return the reference to the caller.
        return newRef;

    }

    //Define a method for returning the baseline Factory Factory class that
    //would be set up to create the baseline XAQCF's
    static Class factoryClass;
    /**
     * ClassNotFoundException is checked, so it is turned into NoClassDefFoundError, an Error.
     * getReference can then call this without declaring or catching it. Only the message is
     * carried over, not the original exception as a cause.
     */
    static Class classForName( String name ) {
        try{
            return Class.forName( name );
        } catch( ClassNotFoundException except ){
            // A missing factory class fails getReference with this Error every time, because
            // factoryClass stays null and the lookup is retried on the next call.
            throw new NoClassDefFoundError( except.getMessage() );
        }
    }

    /**
     *Creates an <B>XAConnection</B> with the default user identity.
     */
    public synchronized XAConnection createXAConnection() throws JMSException{
        //Set up the method name for the jrasTraceLog.
        String methodName = "createXAConnection";

        //See if we are running method tracing.
        AMBIRasHelper.jmTrcLog.isLogging();

        //Leave a trace point.
        AMBIRasHelper.jmTrcLog.text(257698037760L,
            CLASS_NAME, methodName,
            "Within " + methodName);

        //Return a new connection
        return (new AMBIXAQueueConnection(this));
    }

    /**
     *Creates an <B>XAConnection</B> with specified security credentials.
     */
    public synchronized XAConnection createXAConnection(String userName, String password) throws JMSException{
        //Set up the method name for the jrasTraceLog.
        String methodName = "createXAConnection w/ userName, password";

        //See if we are running method tracing.
        AMBIRasHelper.jmTrcLog.isLogging();

        //Leave a trace point.
        AMBIRasHelper.jmTrcLog.text(257698037760L,
            CLASS_NAME, methodName,
            "Within " + methodName);

        //Return a new connection
        return (new AMBIXAQueueConnection(this, userName, password));
    }
}

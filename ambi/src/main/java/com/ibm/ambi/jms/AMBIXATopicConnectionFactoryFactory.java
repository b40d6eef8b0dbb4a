package com.ibm.ambi.jms;

import com.ibm.ambi.jprot.AMBISecurity;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.nls.pdmjmmsg;
import com.ibm.mq.jms.MQXATopicConnectionFactory;
import com.ibm.mq.jms.MQXATopicConnectionFactoryFactory;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;

/**
 * This is the object factory named in references from AMBIXATopicConnectionFactory.getReference.
 * It lets the MQ parent build the MQ XA factory and then returns it wrapped.
 */
public class AMBIXATopicConnectionFactoryFactory extends MQXATopicConnectionFactoryFactory {
    //Set up the class name.
    private final static String CLASS_NAME = "com.ibm.ambi.AMBIXATopicConnectionFactoryFactory";

    //Set up the class id.
    private final static long CLASS_ID = 8778913153024L;

    //Declare a method to initialize the interceptor.
    private static synchronized void init()
    {
        final String methodName = "init";

        final long tmID = 4380866641920L;

        boolean wrongName = false;
        String wrongNameValue = null;

        if ( initialized ) { return; } // avoid double init

	String appName = System.getProperty( "AMBI_APPLICATION_NAME" );
        if (appName != null) {
            if ( appName.indexOf('.') != -1 ) {
                wrongName = true;
                wrongNameValue = appName;
                appName = "AMBI_APPLICATION_NAME";
            }
        } else {
            // This is the default AMBI application name
            appName = "AMBI_APPLICATION_NAME";
        }

        AMBIRasHelper.init( appName );
        
     	if (wrongName) {
            Object[] aObjects = new Object[1];
      	    aObjects[0] = wrongNameValue;
      	    AMBIRasHelper.msgLog.message(CLASS_NAME, methodName,
      	    pdmjmmsg.mjm_jms_invalid_application_name, aObjects);
            AMBIRasHelper.jmTrcLog.text(
        	tmID, CLASS_NAME, methodName,
                "An invalid application name " + wrongNameValue +
                " was passed to the JMS Interceptor. The default " +
                "application name is being used." );
        }

	// Initialize the security component.
	AMBISecurity.init();

    	Object[] aObjects = new Object[1];
    	aObjects[0] = appName;
    	AMBIRasHelper.msgLog.message(CLASS_NAME, methodName,
    	pdmjmmsg.mjm_jms_interception_enabled, aObjects);
        initialized = true;
    }

    public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable hash) throws Exception {
        init();
        //Set up the method name for the jrasTraceLog.
        String methodName = "getObjectInstance";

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

            //Add the object
            infBuf.append("obj = ");
            infBuf.append(obj);

            //Add the name.
            infBuf.append("; name = ");
            infBuf.append(name);

            //Add the context name.
            infBuf.append("; ctx = ");
            infBuf.append(nameCtx);
     
            //Add the hashtable.
            infBuf.append("; hash = ");
            infBuf.append(hash);

            //Log the arguments.
            AMBIRasHelper.jmTrcLog.text(tmID,
            CLASS_NAME, methodName, new String(infBuf));
        }

        //Log the method exit.
        AMBIRasHelper.jmTrcLog.text(tmID,
            CLASS_NAME, methodName, "Exiting "
                + methodName);

	return new com.ibm.ambi.jms.AMBIXATopicConnectionFactory
		( ( MQXATopicConnectionFactory )
		  super.getObjectInstance( obj, name, nameCtx, hash ) );
    }

    //Set up a flag to determine if this has been initialized.
    private static boolean initialized = false;
}

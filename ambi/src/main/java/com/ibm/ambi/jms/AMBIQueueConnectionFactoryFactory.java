package com.ibm.ambi.jms;

import com.ibm.ambi.jprot.AMBISecurity;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.nls.pdmjmmsg;
import com.ibm.mq.jms.MQQueueConnectionFactory;
import com.ibm.mq.jms.MQQueueConnectionFactoryFactory;

import java.util.Hashtable;

import javax.jms.QueueConnectionFactory;
import javax.naming.Context;
import javax.naming.Name;

/**
 * Factory class used to create instances of the <code>AMBIQueueConnectionFactory</code>
 * class.
 */
public class AMBIQueueConnectionFactoryFactory extends MQQueueConnectionFactoryFactory
{
	private static final String CLASS_NAME = "com.ibm.ambi.AMBIQueueConnectionFactoryFactory";
	private static final long TRACE_MASK = 8778913153024L;
	private static final long TRACE = 257698037760L;
	/**
	 * Set only as the last step of init and read under the same class lock.
	 */
	private static boolean initialized = false;
	
	/**
	 * Creates an object instance based on the following input
	 * parameters, wrapping the MQ factory in an <code>AMBIQueueConnectionFactory</code>.
	 * 
	 * @param reference Passed to the MQ object factory.
	 * @param name Passed to the MQ object factory.
	 * @param context Passed to the MQ object factory.
	 * @param env Passed to the MQ object factory.
	 */
	public Object getObjectInstance(Object reference, 
					Name	name, 
					Context	context, 
					Hashtable env)
	throws Exception
	{
		// init runs before any tracing because it initializes the trace and message logs used
		// below. Once it has finished, later calls return at once.
		init();
		
		String methodName = "getObjectInstance";
		boolean logging = AMBIRasHelper.jmTrcLog.isLogging();
		AMBIRasHelper.jmTrcLog.text(TRACE, CLASS_NAME, methodName, "Entering "+methodName);
		
		if( logging )
			AMBIRasHelper.jmTrcLog.text(TRACE, CLASS_NAME, methodName, 
					"Input args: obj = "+reference+
					"; name = "+name+
					"; ctx = "+context+
					"; hash = "+env);
		
		AMBIRasHelper.jmTrcLog.text(TRACE, CLASS_NAME, methodName, "Exiting "+methodName);
		
		// The MQ factory builds the object from the reference. The cast assumes the result is an
		// MQQueueConnectionFactory; anything else escapes as a ClassCastException.
		return new AMBIQueueConnectionFactory((MQQueueConnectionFactory)super.getObjectInstance(reference, name, context, env));
	}
	
	/**
	 * Creates an instance of a <code>AMBIQueueConnectionFactory</code> class
	 * 
	 * @param qmgr
	 *            The queue manager to which the factory will connect
	 */	
	public static QueueConnectionFactory getQueueConnectionFactory(String qmgr
													) throws Exception
	{	
		init();
		
		String methodName = "getQueueConnectionFactory(String qmgr)";
		AMBIRasHelper.jmTrcLog.isLogging();
		AMBIRasHelper.jmTrcLog.text(TRACE, CLASS_NAME, methodName, "Entering "+methodName);
		
		// No transport type is set here, so the MQQueueConnectionFactory default applies.
		MQQueueConnectionFactory q =  new MQQueueConnectionFactory();
		q.setQueueManager(qmgr);	
		AMBIQueueConnectionFactory amq = new AMBIQueueConnectionFactory(q);
		
		AMBIRasHelper.jmTrcLog.text(TRACE, CLASS_NAME, methodName, "Exiting "+methodName);
		
		return amq;
	}	

	/**
	 *       Creates an instance of a <code>AMBIQueueConnectionFactory</code>
	 *       class, specifying the queue manager, transport type,
	 *       channel, host and port.
	 * 
	 *       @param qmgr
	 *              The queue manager to which the factory will connect.
	 *       @param channel
	 *              The channel that this connection uses.
	 *       @param host
	 *              The name of the host that this connection connects to.
	 *       @param port
	 *              The port of the host that this connection connects to.
	 */
  public static QueueConnectionFactory getQueueConnectionFactory(String qmgr,
													 String channel,
													 String host,
													 Integer port
										)  throws Exception
	{
		init();
		
		String methodName = "getQueueConnectionFactory(String qmgr, String channel,String host,Integer port)";
		AMBIRasHelper.jmTrcLog.isLogging();
		AMBIRasHelper.jmTrcLog.text(TRACE, CLASS_NAME, methodName, "Entering "+methodName);
			
	    MQQueueConnectionFactory q =  new MQQueueConnectionFactory();
		// 1 = client transport
		q.setTransportType(1);
		q.setQueueManager(qmgr);	
		q.setChannel(channel);
		q.setHostName(host);
		// port must not be null, because unboxing a null Integer throws a NullPointerException
		// before any factory is returned.
		q.setPort(port.intValue());
		AMBIQueueConnectionFactory amq = new AMBIQueueConnectionFactory(q);
		
		AMBIRasHelper.jmTrcLog.text(TRACE, CLASS_NAME, methodName, "Exiting "+methodName);
	    
	    return amq;
	}
	
	/**
	 * Idempotent under the class lock. If AMBIRasHelper.init or AMBISecurity.init throws,
	 * initialized stays false and the next caller repeats the whole sequence.
	 */
	private static synchronized void init() {	
		
		String methodName = "init";		
		long traceEvent = 4380866641920L;		
		
		/*
		 * If AMBIRasHelper is already initialized
		 * we are done.
		 */
		if( initialized == true ) {
		  return;
		}
			    
		//If AMBI_APPLICATION_NAME is set, initialize pdjlog logging facilities to use this name
		String applicationVarName = "AMBI_APPLICATION_NAME";
		String applicationName = System.getProperty(applicationVarName);
		
		boolean applicationNameSpecified = false;
		String invalidApplicationName = null;
				
		if (applicationName != null) {
			//Validate the application name
			if (applicationName.indexOf('.') != -1) {			
				// A name containing a dot is rejected. The original is kept for the warning, and
				// the property name itself becomes the application name, the same fallback used
				// when the property is unset.
				applicationNameSpecified = true;
				invalidApplicationName = applicationName;
				applicationName = applicationVarName;	
			}
		}	
		else
			applicationName = applicationVarName;
		
		//Initialize tracing facilities
		AMBIRasHelper.init(applicationName);				
		
		// The warning is issued only after AMBIRasHelper.init because it is written through msgLog
		// and jmTrcLog.
		if(applicationNameSpecified) {
			Object msgInsertObjects[] = { invalidApplicationName };
			AMBIRasHelper.msgLog.message(CLASS_NAME, methodName, pdmjmmsg.mjm_jms_invalid_application_name, msgInsertObjects);			
			AMBIRasHelper.jmTrcLog.text(traceEvent, CLASS_NAME, methodName, "An invalid application name "+invalidApplicationName+" was passed to the IBM Tivoli Access Manager for Business Integration JMS Interceptor. The default application name is being used.");		 
		}			
		
		//Initialize AMBISecurity
		AMBISecurity.init();
		
		// Reports the name actually in use, which is the fallback whenever the property was
		// missing or rejected.
		Object msgInsertObjects[] = { applicationName };
		AMBIRasHelper.msgLog.message(CLASS_NAME, methodName, pdmjmmsg.mjm_jms_interception_enabled, msgInsertObjects);
		
		initialized = true;
		
	}	
}

package com.ibm.ambi.jms;

import com.ibm.ambi.jprot.AMBISecurity;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.nls.pdmjmmsg;
import com.ibm.mq.jms.MQTopicConnectionFactory;
import com.ibm.mq.jms.MQTopicConnectionFactoryFactory;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;

/**
 * JNDI object factory that wraps the WAS-MQ topic connection factory
 * in an AMBITopicConnectionFactory.
 *
 * <p>Upon firstUse, this class also initializes AMBI services including 
 * RAS and AMBISecurity.  A single call to initialize these services will be
 * made in a given address space.
 *
 */
public class AMBITopicConnectionFactoryFactory
extends MQTopicConnectionFactoryFactory
{
   public Object getObjectInstance(
	  Object            obj,
	  Name              name,
	  Context           ctx,
	  Hashtable         hash
   ) 
   throws
	  Exception
   {
	  init();

	  final String methodName = "getObjectInstance";

	  final boolean  entry  = AMBIRasHelper.jmTrcLog.isLogging();

	  AMBIRasHelper.jmTrcLog.text(
		 0x3c00000000L, AMBITopicConnectionFactoryFactory.CLASS_NAME, methodName,
		 new StringBuffer().append("Entering ").append(methodName).toString()
	  );

	  if (entry)
	  {
		 StringBuffer buf = new StringBuffer("Input args: obj = ");
		 buf.append(obj);
		 buf.append("; name = ");
		 buf.append(name);
		 buf.append("; ctx = ");
		 buf.append(ctx);
		 buf.append("; hash = ");
		 buf.append(hash);

		 AMBIRasHelper.jmTrcLog.text(
			0x3c00000000L, AMBITopicConnectionFactoryFactory.CLASS_NAME, methodName, new String(buf)
		 );
	  }

	  AMBIRasHelper.jmTrcLog.text(
		 0x3c00000000L, AMBITopicConnectionFactoryFactory.CLASS_NAME, methodName,
		 new StringBuffer().append("Exiting ").append(methodName).toString()
	  );

	  MQTopicConnectionFactory factory =
		 (MQTopicConnectionFactory)super.getObjectInstance(obj, name, ctx, hash);

	  return new AMBITopicConnectionFactory(factory);
   }



   private static synchronized void init()
   {
	  final String methodName = "init";

	  if (initialized)
	  {
		 return;
	  }

	  boolean useDefaultName = false;
	  String invalidName = null;
	  
	  /* 1- see if application name is in system properties */
	  String applicationName = System.getProperty("AMBI_APPLICATION_NAME");
	  
	  if (applicationName != null)
	  {
	    /* check to see it it's OK */
	    if (applicationName.indexOf('.') != -1)
	    {
		  /* use a default application name instead */
		  invalidName = applicationName;
		  useDefaultName = true;
		  applicationName = "AMBI_APPLICATION_NAME"; 
	    }
	 }
	 else
	 {
		/* 2 - No application name available, use a default application name instead */
	    applicationName = "AMBI_APPLICATION_NAME"; 		
	 }
	  
	  AMBIRasHelper.init(applicationName);

	  if (useDefaultName)
	  {
			Object[] args = { invalidName };
	        AMBIRasHelper.msgLog.message(
				AMBITopicConnectionFactoryFactory.CLASS_NAME, methodName,
				pdmjmmsg.mjm_jms_invalid_application_name, args);
	        AMBIRasHelper.jmTrcLog.text(
				0x3fc00000000L, AMBITopicConnectionFactoryFactory.CLASS_NAME, methodName,
				new StringBuffer().append("An invalid application name ").append(invalidName).append(" was passed to the IBM Tivoli Access Manager for Business Integration JMS Interceptor. The default application name is being used.").toString());
	   }

	  /*
	   * initialize AMBISecurity.
	   */
	  AMBISecurity.init();

	  Object[] args = { applicationName };

	  AMBIRasHelper.msgLog.message(
		 AMBITopicConnectionFactoryFactory.CLASS_NAME, methodName,
		 pdmjmmsg.mjm_jms_interception_enabled,
		 args
	  );

	  initialized = true;
   }

   private static boolean initialized = false;

    private static final String CLASS_NAME   = "com.ibm.ambi.AMBITopicConnectionFactoryFactory";
    private static final long CLASS_ID   = 0x7fc00000000L;
   
}

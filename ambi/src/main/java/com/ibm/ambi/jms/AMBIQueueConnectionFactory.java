package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.mq.jms.MQQueueConnectionFactory;

import java.util.Enumeration;

import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.naming.NamingException;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;

/**
 * This class is a replacement for the IBM WebSphere MQ MQQueueConnectionFactory
 * class.  It exists to force the use of the different <code>createQueueConnection</code>
 * factory method.  The <code>getReference</code> method has been updated to force
 * different behavior during JNDI operation.
 */
public class AMBIQueueConnectionFactory extends AMBIConnectionFactory
	implements QueueConnectionFactory, Referenceable {
	
	private static final String CLASS_NAME = "com.ibm.ambi.AMBIQueueConnectionFactory";
	private static final long TRACE_MASK = 8778913153024L;
	private static final long TRACE = 257698037760L;
	
	/**
	 * Creates an instance of this class.  The supplied <code>MQQueueConnectionFactory</code>
	 * instance is used for the underlying operations.
	 * 
	 * @param mqFactory
	 *            Underlying MQQueueConnectionFactory used to perform the actual queue connection operations
	 */
	public AMBIQueueConnectionFactory(MQQueueConnectionFactory mqFactory) {
		super(mqFactory);
		String methodName = "<AMBIQueueConnectionFactory constructor w/ mqqcf>";
		AMBIRasHelper.jmTrcLog.isLogging();
		AMBIRasHelper.jmTrcLog.text(TRACE,CLASS_NAME,methodName, "Within "+methodName+" mqFactory = "+mqFactory);
	}
	
	/**
	 *  Creates a connection with the IBM MQ messaging provider.
	 *
	 *  @return
	 *            a connection with the IBM MQ messaging provider.
	 */
	public synchronized QueueConnection createQueueConnection() throws JMSException {
				
		String methodName = "createQueueConnection";
		AMBIRasHelper.jmTrcLog.isLogging();
		AMBIRasHelper.jmTrcLog.text(TRACE,CLASS_NAME,methodName, "Within "+methodName);		
						
		return new AMBIQueueConnection(this);
	}

	/**
	 * Creates a connection with the IBM MQ messaging provider using 
	 * a user identity.
	 * 
	 * @param userName
	 *            the caller's user name
	 * @param password
	 *            the caller's password
	 * 
	 * @return a connection with the IBM MQ messaging provider.
	 */
	public synchronized QueueConnection createQueueConnection(String userName, String password) throws JMSException {
		
		String methodName = "createQueueConnection w/ userName, password";
		boolean logging = AMBIRasHelper.jmTrcLog.isLogging();
		StringBuffer inputArgs = null;
		// Only the user name is added to the trace text; the password is passed on to the connection
		// and never written.
		if( logging )
			inputArgs = new StringBuffer("; Input args: userName = ").append(userName);
		AMBIRasHelper.jmTrcLog.text(TRACE,CLASS_NAME,methodName, "Within "+methodName+inputArgs);
		
		return new AMBIQueueConnection(this,userName,password);
	}

	/**
	 * Gets the <code>Reference</code> of this object, so that it can be stored in JNDI.
	 * String addresses holding "null" are replaced by empty strings.
	 */
	public synchronized Reference getReference() throws NamingException {
		
		String methodName = "getReference";
		AMBIRasHelper.jmTrcLog.isLogging();
		AMBIRasHelper.jmTrcLog.text(TRACE, CLASS_NAME, methodName, "Entering "+methodName);
		
		// The MQ reference supplies the class name and all addresses. Only the factory class is
		// replaced, so a JNDI lookup of this object goes through
		// AMBIQueueConnectionFactoryFactory, which wraps the result again. No factory location is
		// given, so that class must be loadable where the lookup runs.
		Reference ref = ((MQQueueConnectionFactory)mqConnectionFactory).getReference();
		// The factory Class is loaded once and cached in the static field. A failed load surfaces
		// as NoClassDefFoundError from loadClass rather than as a NamingException.
		Reference newRef = new Reference(ref.getClassName(), 
		(factoryFactoryClass != null ? factoryFactoryClass :
			(factoryFactoryClass = loadClass("com.ibm.ambi.jms.AMBIQueueConnectionFactoryFactory"))).getName(), null);
		Enumeration addresses = ref.getAll();
		for (RefAddr refAddr = null; addresses.hasMoreElements(); newRef.add(refAddr)) 
		{
			refAddr = (RefAddr)addresses.nextElement();
			
			// Only StringRefAddr entries whose content is exactly the text "null" become empty
			// strings. Other entries, including ones with real null content, are copied unchanged.
			if ( (refAddr instanceof StringRefAddr) && 
					("null".equals( refAddr.getContent()) ))
			{			
				refAddr = new StringRefAddr(refAddr.getType(),"");			
			}
			
		}
		
		AMBIRasHelper.jmTrcLog.text(TRACE, CLASS_NAME, methodName, "Exiting"+methodName);
		
		return newRef;
	}

	static Class factoryFactoryClass;

	/** 
	 * Loads the named class.  This method ensures that
	 * no <code>ClassNotFoundException</code>s are thrown.  Such errors are converted
	 * to <code>NoClassDefFoundError</code>s.
	 */
	static Class loadClass(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException e)
		{
			// Turning the checked exception into an Error means callers such as getReference need
			// not declare it. The message is kept, but the cause is not chained.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
		
}

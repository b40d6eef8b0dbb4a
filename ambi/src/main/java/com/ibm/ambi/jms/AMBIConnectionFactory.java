package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIContext;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.nls.pdmjmmsg;
import com.ibm.mq.jms.MQConnectionFactory;
import com.tivoli.pd.jutil.PDException;

import java.util.Collection;
import java.util.Locale;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;

/**
 * Implement an administered object for AMBIConnections with specific AMBI
 * context information.
 * <p>
 * This does not perform any of the policy for connections, but does save the
 * underlying MQConnectionFactory to pass to the MQSeries JMS to create the
 * connections.
 * 
 * @see javax.jms.ConnectionFactory
 * @see javax.jms.QueueConnectionFactory
 * @see javax.jms.TopicConnectionFactory
 * 
 */

public class AMBIConnectionFactory implements ConnectionFactory
{
  private static final String CLASS_NAME = "com.ibm.ambi.AMBIConnectionFactory";

  /** The trace mask to detect logging */
  private static final long TRACE_MASK = 8778913153024L;

  /**
   * The names of the MQConnectionFactory SSL getters called by reflection.
   */
  private static final String GET_SSL_CIPHER_SUITE = "getSSLCipherSuite";

  private static final String GET_SSL_PEER_NAME = "getSSLPeerName";

  private static final String GET_SSL_SOCKET_FACTORY = "getSSLSocketFactory";

  private static final String GET_SSL_CERT_STORES = "getSSLCertStores";

  protected MQConnectionFactory mqConnectionFactory = null;
  
  protected AMBIContext ambiContext = null;

  // ------------------------------------------------------------------------
  // Standard AMBIConnectionFactory constructor, keeps the MQConnectionFactory
  // and copies its connection and SSL settings into the AMBI context.
  // ------------------------------------------------------------------------
  public AMBIConnectionFactory(MQConnectionFactory mqConnectionFactory)
  {
    final String methodName = "<AMBIConnectionFactory constructor w/ mqcf>";
    final long traceLevel = 257698037760L;

    AMBIRasHelper.jmTrcLog.isLogging();
    AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName, "Within "
        + methodName + " mqFactory = " + mqConnectionFactory);

    // Kept as given; getMQConnectionFactory returns this same object.
    this.mqConnectionFactory = mqConnectionFactory;

    /* Create the context needed for AMBI */
    this.ambiContext = new AMBIContext();
    // Values are read once here; later changes to the MQ factory do not reach the context.
    this.ambiContext.setQueueManager(mqConnectionFactory.getQueueManager());
    this.ambiContext.setHostName(mqConnectionFactory.getHostName());
    this.ambiContext.setPort(mqConnectionFactory.getPort());
    this.ambiContext.setChannel(mqConnectionFactory.getChannel());

    // The getters run in a fixed order; a missing one stops the copy there, leaving earlier
    // settings copied and later ones unset.
    try
    {
      Object obj;

      // Reflect the MQConnectionFactory object and copy the SSL settings to the context
      Class reflectClass = mqConnectionFactory.getClass();

      // A null parameter list looks up the no-argument getter, and a null argument array invokes
      // it.
      obj = reflectClass.getMethod(GET_SSL_CIPHER_SUITE, null).invoke(mqConnectionFactory,
          (Object[])null);
      // A non-String result throws ClassCastException, which goes to the general handler below.
      this.ambiContext.setSSLCipherSuite((String)obj);

      obj = reflectClass.getMethod(GET_SSL_PEER_NAME, null).invoke(mqConnectionFactory,
          (Object[])null);
      this.ambiContext.setSSLPeerName((String)obj);

      obj = reflectClass.getMethod(GET_SSL_SOCKET_FACTORY, null).invoke(
          mqConnectionFactory, (Object[])null);
      this.ambiContext.setSSLSocketFactory(obj);

      obj = reflectClass.getMethod(GET_SSL_CERT_STORES, null).invoke(mqConnectionFactory,
          (Object[])null);
      // The cert stores must be a Collection or null; anything else fails the cast.
      this.ambiContext.setSSLCertStores((Collection)obj);
    }
    catch (NoSuchMethodException e1)
    {
    // SSL getters not available; the remaining SSL settings stay unset
    }
    catch (Exception e)
    {
      // Other failures are only printed to standard error; the constructor completes and the
      // factory keeps whatever SSL settings were copied.
      PDException exception = AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_ambi_resolution_error_getting_default_queue_manager_name, null,
          e, Locale.getDefault(), CLASS_NAME, methodName, null);
      System.err.println(exception.toString());
    }
  }

  // ------------------------------------------------------------------------
  // Get the underlying MQConnectionFactory.
  // ------------------------------------------------------------------------
  public synchronized MQConnectionFactory getMQConnectionFactory()
  {
    final String methodName = "getMQConnectionFactory";
    final long traceLevel = 257698037760L;

    AMBIRasHelper.jmTrcLog.isLogging();
    AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName, "Within "
        + methodName);

    return mqConnectionFactory;
  }

  // ------------------------------------------------------------------------
  // Create a connection with the underlying MQConnectionFactory.
  // ------------------------------------------------------------------------
  public synchronized Connection createConnection() throws JMSException
  {
    final String methodName = "createConnection";
    final long traceLevel = 257698037760L;

    AMBIRasHelper.jmTrcLog.isLogging();
    AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName, "Within "
        + methodName);

    return mqConnectionFactory.createConnection();
  }

  // ------------------------------------------------------------------------
  // Create a connection with the underlying MQConnectionFactory using a user identity.
  // ------------------------------------------------------------------------
  public synchronized Connection createConnection(String userName, String password) throws JMSException
  {
    final String methodName = "createConnection w/ userName, password";
    final long traceLevel = 257698037760L;

    AMBIRasHelper.jmTrcLog.isLogging();
    AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName, "Within "
        + methodName);

    return mqConnectionFactory.createConnection(userName, password);
  }

  /**
   * Returns the context built in the constructor, not a copy.
   */
  public synchronized AMBIContext getAMBIContext()
  {
    final String methodName = "getAMBIContext";
    final long traceLevel = 257698037760L;

    AMBIRasHelper.jmTrcLog.isLogging();
    AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME, methodName, "Within "
        + methodName);

    return ambiContext;
  }
}

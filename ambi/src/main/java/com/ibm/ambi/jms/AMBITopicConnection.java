package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.mq.jms.MQConnection;

import javax.jms.ConnectionConsumer;
import javax.jms.JMSException;
import javax.jms.ServerSessionPool;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;

/**
 * Extends the <b>AMBIConnection</b> superclass to support the pub/sub domain.<p>
 * 
 * A façade of the <b>TopicConnection</b> class, which is wrapping the corresponding class
 * from the MQSeries classes for JMS.
 */

public class AMBITopicConnection extends AMBIConnection implements TopicConnection {

  private static final String CLASS_NAME = "com.ibm.ambi.AMBITopicConnection";
  private static final long CLASS_ID = 8778913153024L;

  /**
   * Constructor. Allocates a AMBITopicConnection object that corresponds
   * to the AMBITopicConnectionFactory that is passed in.
   *
   * @param factory
   *          The AMBITopicConnectionFactory to allocate the connection for
   * @exception JMSException
   *          for connection creation errors
   */

  public AMBITopicConnection(AMBITopicConnectionFactory factory) throws JMSException {
    // After the superclass constructor the MQ topic connection
    // is created from the factory's wrapped MQ factory and cast to MQConnection. A wrapped factory
    // that returns another type fails with ClassCastException. A JMSException from creation
    // reaches the caller unchanged.
    super(factory);

    String method_name = "<AMBITopicConnection constructor w/ ambitcf>";
    boolean do_logging = AMBIRasHelper.jmTrcLog.isLogging();
    long trace_type = 257698037760L;
    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, 
                                           "Entering " + method_name);
    // The argument text is built only when the trace gate reports logging.
    if (do_logging) {
      StringBuffer inputArgsStr = new StringBuffer();
      inputArgsStr.append("Input args: ");
      inputArgsStr.append("ambiTopicConnectionFactory = ");
      inputArgsStr.append(factory);
      AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, inputArgsStr.toString());
    }

    //allocate connections
    connection = 
      (MQConnection) 
      ((TopicConnectionFactory) factory.getMQConnectionFactory())
      .createTopicConnection();

    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, 
                                           "Exiting " + method_name);
  }

  /**
   * Constructor. Allocates a AMBITopicConnection object that corresponds
   * to the AMBITopicConnectionFactory that is passed in.
   *
   * @param factory
   *          The AMBITopicConnectionFactory to allocate the connection for
   *
   * @param username
   *          The name of the user allocating the connection.
   * @param password
   *          The password for the named user. 
   * @exception JMSException
   *          for connection creation errors
   */

  public AMBITopicConnection(AMBITopicConnectionFactory factory, 
                             String username, 
                             String password) throws JMSException {
    // Same order as the other constructor. Username and password go straight to the wrapped
    // factory's createTopicConnection.
    super(factory);

    String method_name = "<AMBITopicConnection constructor w/ ambitcf, username, password>";
    boolean do_logging = AMBIRasHelper.jmTrcLog.isLogging();
    long trace_type = 257698037760L;
    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, 
                                           "Entering " + method_name);
    // Only the user name goes into the trace text; the password is never written.
    if (do_logging) {
      StringBuffer inputArgsStr = new StringBuffer();
      inputArgsStr.append("Input args: ");
      inputArgsStr.append("ambiTopicConnectionFactory = ");
      inputArgsStr.append(factory);
      inputArgsStr.append("; ");
      inputArgsStr.append("userName = ");
      inputArgsStr.append(username);
      AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, inputArgsStr.toString());
    }

    //allocate connections
    connection = 
      (MQConnection) 
      ((TopicConnectionFactory) factory.getMQConnectionFactory())
      .createTopicConnection(username, password);

    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, 
                                           "Exiting " + method_name);
  }

  /**
   * A façade for the corresponding method in the <code>MQConnection</code> object
   * to support the pub/sub domain. The only difference here is that we return an
   * instance of a <code>AMBIConnectionConsumer</code> rather than
   * <code>MQConnectionConsumer</code>.
   *
   * @param topic
   *          The Topic to which to subscribe
   * @param messageSelector
   *          The message selector. If null, no selector is used.
   * @param sessionPool
   *          The instance of <code>ServerSessionPool</code> to use for the ConnectionConsumer
   * @param maxMessages
   *          The maximum number of messages assigned to a server session at one time
   * @exception JMSException
   *          If there is a JMS error allocating the ConnectionConsumer.
   */
  public synchronized ConnectionConsumer createConnectionConsumer(Topic topic, 
                                                                  String messageSelector, 
                                                                  ServerSessionPool sessionPool, 
                                                                  int maxMessages) throws JMSException {

    // Synchronized on this connection, so consumer and session creation calls on one connection
    // run one at a time.
    String method_name = "createConnectionConsumer";
    boolean do_logging = AMBIRasHelper.jmTrcLog.isLogging();
    long trace_type = 257698037760L;
    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, 
                                           "Entering " + method_name);
    if (do_logging) {
      StringBuffer inputArgsStr = new StringBuffer();
      inputArgsStr.append("Input args: ");
      inputArgsStr.append("topic = ");
      inputArgsStr.append(topic);
      inputArgsStr.append("; ");
      inputArgsStr.append("messageSelector = ");
      inputArgsStr.append(messageSelector);
      inputArgsStr.append("; ");
      inputArgsStr.append("sessionPool = ");
      inputArgsStr.append(sessionPool);
      inputArgsStr.append("; ");
      inputArgsStr.append("maxMessages = ");
      inputArgsStr.append(maxMessages);
      AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, inputArgsStr.toString());
    }

    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, 
                                           "Exiting " + method_name);

    // The exit line is traced before the consumer is built, so a JMSException from the
    // AMBIConnectionConsumer constructor shows up after it. The consumer receives this wrapper
    // rather than the MQ connection.
    return new AMBIConnectionConsumer(this, topic, messageSelector, sessionPool, maxMessages);
  }

  /**
   * A façade for the corresponding method in the <code>TopicConnection</code> object
   * to support the pub/sub domain. The only difference here is that we return an
   * instance of a <code>AMBIConnectionConsumer</code> rather than
   * <code>MQConnectionConsumer</code>.
   *
   * @param topic
   *          The Topic to which to subscribe
   * @param subscriptionName
   * 	      The name of the durable subscriber
   * @param messageSelector
   *          The message selector. If null, no selector is used.
   * @param sessionPool
   *          The instance of <code>ServerSessionPool</code> to use for the ConnectionConsumer
   * @param maxMessages
   *          The maximum number of messages assigned to a server session at one time
   * @exception JMSException
   *          If there is a JMS error allocating the ConnectionConsumer.
   */
  public synchronized ConnectionConsumer createDurableConnectionConsumer(Topic topic, 
                                                                         String subscriptionName, 
                                                                         String messageSelector, 
                                                                         ServerSessionPool sessionPool, 
                                                                         int maxMessages) throws JMSException {

    String method_name = "createDurableConnectionConsumer";
    boolean do_logging = AMBIRasHelper.jmTrcLog.isLogging();
    long trace_type = 257698037760L;
    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, 
                                           "Entering " + method_name);
    // Built only when logging. Subscription name, selector and pool appear through string
    // conversion, so null shows as "null".
    if (do_logging) {
      StringBuffer inputArgsStr = new StringBuffer();
      inputArgsStr.append("Input args: ");
      inputArgsStr.append("topic = ");
      inputArgsStr.append(topic);
      inputArgsStr.append("; ");
      inputArgsStr.append("subscriptionName = ");
      inputArgsStr.append(subscriptionName);
      inputArgsStr.append("; ");
      inputArgsStr.append("messageSelector = ");
      inputArgsStr.append(messageSelector);
      inputArgsStr.append("; ");
      inputArgsStr.append("sessionPool = ");
      inputArgsStr.append(sessionPool);
      inputArgsStr.append("; ");
      inputArgsStr.append("maxMessages = ");
      inputArgsStr.append(maxMessages);
      AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, inputArgsStr.toString());
    }

    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, 
                                           "Exiting " + method_name);

    // The subscription name is the last constructor argument here, after maxMessages, although it
    // is the second parameter of this method. Keep that order when editing.
    return new AMBIConnectionConsumer(this,
                                      topic,
                                      messageSelector,
                                      sessionPool,
                                      maxMessages,
                                      subscriptionName);
  }

  /**
   * Create a topic session on this connection.
   *
   * @param transacted
   *           True for JMS transacted semantics, false for session mode auto ack/nack etc.
   * @param acknowledgeMode
   *            one of the JMS predefined ack mode integer constants.
   *
   * @return javax.jms.TopicSession
   *            A JMS compliant topic session object
   * @exception JMSException
   *            If there is a JMS error allocating the TopicSession.
   */

  public synchronized TopicSession createTopicSession(boolean transacted, int acknowledgeMode) throws JMSException {

    String method_name = "createTopicSession";
    boolean do_logging = AMBIRasHelper.jmTrcLog.isLogging();
    long trace_type = 257698037760L;
    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, 
                                           "Entering " + method_name);
    if (do_logging) {
      StringBuffer inputArgsStr = new StringBuffer();
      inputArgsStr.append("Input args: ");
      inputArgsStr.append("transacted = ");
      inputArgsStr.append(transacted);
      inputArgsStr.append("; ");
      inputArgsStr.append("acknowledgeMode = ");
      inputArgsStr.append(acknowledgeMode);
      AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, inputArgsStr.toString());
    }

    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, 
                                           "Exiting " + method_name);

    // The session is bound to this wrapper connection. transacted and acknowledgeMode are passed
    // on without checks.
    return new AMBITopicSession(this, transacted, acknowledgeMode);
  }
}

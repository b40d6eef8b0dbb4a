/*
 * Wraps a provider JMS MessageProducer held in the protected field producer and forwards each
 * producer setting, getter, send overload and close to it, writing "Entering"/"Exiting" or
 * "Within" trace text around each call. The constructor records only the AMBI session, so producer
 * stays null until it is assigned through the protected field, and every delegating method
 * dereferences it. Messages given to the send overloads reach the provider unchanged. A separate
 * helper, constructPutMessage, turns an AMBIMessage into the provider's message by calling its
 * getPutMessage with a session and policy, and reports any failure as a JMSException.
 */
package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIPolicy;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.nls.pdmjmmsg;
import com.tivoli.pd.jras.pdjlog.jlog.Logger;
import com.tivoli.pd.jutil.PDException;

import java.util.Locale;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;

/**
 * <B>JAMBI</B>
 * &nbsp;implementation of <CODE>MessageProducer</CODE> interface.
 * <P>
 * @see javax.jms.MessageProducer
 */

public class AMBIMessageProducer
                implements MessageProducer
{
  /**
   * Written as the class argument of every trace record in this class and passed to
   * AMBIRasHelper.makeException when message construction fails.
   */
  private static final String CLASS_NAME = "com.ibm.ambi.AMBIMessageProducer";
  private static final long TRACE_CLASS_ID = 8778913153024L;

  /**
   * Reference to JMS message producer.
   */
  protected MessageProducer          producer           = null;

  /**
   * Reference to JAMBI session.
   */
  protected AMBISession             ambiSession;

  /**
   * Reference to JAMBI policy.
   */
  protected AMBIPolicy                ambiPolicy         = null;

  /**
   * Message conversion flag, true by default.
   */
  protected boolean                  convertMessages    = true;

  /**
   * Bypass flag, false by default.
   */
  protected boolean                  bypass             = false;

  /**
   * Constructor used to instantiate this class.
   * <P>
   * @param ambiSession      JAMBI session.
   * <P>
   */

  public AMBIMessageProducer (AMBISession ambiSession)
                throws JMSException
  {
    // Each method repeats this prologue. traceLog is the shared static logger from AMBIRasHelper,
    // logEnabled is read once per call, and logMajor is the same value that every traceLog.text
    // call in these classes receives.
    final String methodName = "<AMBIMessageProducer constructor>";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    // The entry record is written without checking logEnabled. Only the argument dump below is
    // gated, so its StringBuffer is built only while logging is on.
    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Entering ").append(methodName).toString());

    if (logEnabled) {
      StringBuffer buf = new StringBuffer("Input args: ambiSession = ");
      buf.append(ambiSession);
      traceLog.text(logMajor, CLASS_NAME, methodName, new String(buf));
    }

    // Only the session is stored here; producer and ambiPolicy keep their null defaults, and
    // convertMessages and bypass keep true and false.
    this.ambiSession = ambiSession;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Exiting ").append(methodName).toString());

  }

  /**
   * Method that constructs JMS equivalent of the JAMBI message.
   */
  protected Message constructPutMessage(AMBISession session,
                                     Message putMsg,
                                     AMBIPolicy pol)
    throws JMSException
  {
    // methodName is passed to makeException as well as to the trace calls, so an error report
    // names this method.
    final String methodName = "constructPutMessage";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Entering ").append(methodName).toString());

    try {
      // If putMsg is not an AMBIMessage, this cast throws ClassCastException, and the catch below
      // turns it into a JMSException like any other failure.
      AMBIMessage jmsMsg = (AMBIMessage)putMsg;

      // The exit record is written before getPutMessage runs, so it appears in the trace even when
      // the conversion then throws.
      traceLog.text(logMajor,
                    CLASS_NAME,
                    methodName,
                    new StringBuffer ("Exiting ").append(methodName).toString());
      // The conversion uses the session and policy passed as arguments, not the ambiSession and
      // ambiPolicy fields, so a caller can supply a different pair.
      return jmsMsg.getPutMessage(session, pol);
    }
    catch (Exception ex) {
      // Builds a localized PDException for the default locale with the fixed insert
      // "BytesMessage", whatever type putMsg actually had; the caught exception ex is handed over
      // with it.
      PDException pde = AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_creating_msg,
                                 new Object[]{"BytesMessage"}, ex,Locale.getDefault(),
                                 CLASS_NAME, methodName, null);
      // Only the text of the PDException survives: JMSException(String) sets a reason and links no
      // exception, so callers cannot reach ex as an object.
      throw new JMSException(pde.toString());
    }
  }

  /**
   * If set to true, the message can be sent without unique Id.
   * <P>
   * @param disableMessageID  True or false.
   * @exception
   *            JMSException
   */

  public void setDisableMessageID (boolean disableMessageID)
                throws JMSException
  {
    // The value is appended to the entry trace line here because, unlike the constructor, these
    // setters have no separate logEnabled-gated argument dump.
    final String methodName = "setDisableMessageID";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Entering ").append(methodName).append("; value ").append(disableMessageID).toString());


    // No copy of the flag is kept in this class, so getDisableMessageID always reports what the
    // provider producer holds.
    producer.setDisableMessageID(disableMessageID);

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Exiting ").append(methodName).toString());

  }

  /**
   * Returns whether message Ids are disabled.
   * <P>
   * @return True or false.
   * @exception
   *            JMSException
   */

  public boolean getDisableMessageID()
                throws JMSException
  {
    final String methodName = "getDisableMessageID";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Within ").append(methodName).toString());

    // Read straight from the provider producer, so it reflects any provider default as well as
    // values set through this wrapper.
    return producer.getDisableMessageID();
  }

  /**
   * If set to true, the message can be sent without timestamp.
   * <P>
   * @param disableMessageTimestamp  True or false.
   * @exception
   *            JMSException
   */

  public void setDisableMessageTimestamp (boolean disableMessageTimestamp)
                throws JMSException
  {
    final String methodName = "setDisableMessageTimestamp";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Entering ").append(methodName).append("; value ").append(disableMessageTimestamp).toString());


    // Forwarded unchanged; as with the message ID flag, the provider producer is the only place
    // the setting lives.
    producer.setDisableMessageTimestamp(disableMessageTimestamp);


    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Exiting ").append(methodName).toString());
  }

  /**
   * Returns whether message timestamps are disabled.
   * <P>
   * @return True or false.
   * @exception
   *            JMSException
   */

  public boolean getDisableMessageTimestamp()
                throws JMSException
  {
    final String methodName = "getDisableMessageTimestamp";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Within ").append(methodName).toString());

    // Returns the provider's current value; nothing is cached here.
    return producer.getDisableMessageTimestamp();
  }

  /**
   * Sets the message delivery mode.
   * <P>
   * @param deliveryMode  Valid values are DeliveryMode.PERSISTENT and DeliveryMode.NON_PERSISTENT.
   * <BR>
   * @exception
   *            JMSException
   */

  public void setDeliveryMode (int deliveryMode)
                throws JMSException
  {
    final String methodName = "setDeliveryMode";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Entering ").append(methodName).append("; deliveryMode ").append(deliveryMode).toString());

    // The mode is not checked here; a value other than the provider's accepted modes is left for
    // producer.setDeliveryMode to reject.
    producer.setDeliveryMode(deliveryMode);


    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Exiting ").append(methodName).toString());
  }

  /**
   * Returns the message delivery mode.
   * <P>
   * @return Provider defined value. (PERSISTENT, NON-PERSISTENT).
   * <BR>
   * @exception
   *            JMSException
   */

  public int getDeliveryMode()
                throws JMSException
  {
    final String methodName = "getDeliveryMode";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Within ").append(methodName).toString());

    // Comes from the provider, so it is the default used by the send overloads that take no
    // deliveryMode argument.
    return producer.getDeliveryMode();
  }

  /**
   * Sets the message priority.
   * <P>
   * @param priority  JMS defined values are 0-9.
   * <BR>
   * @exception
   *            JMSException
   */

  public void setPriority (int priority)
                throws JMSException
  {
    final String methodName = "setPriority";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Entering ").append(methodName).append("; priority ").append(priority).toString());

    // Passed through unchecked; whether values outside 0 to 9 are refused depends on the provider.
    producer.setPriority(priority);

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Exiting ").append(methodName).toString());
  }

  /**
   * Returns the message priority.
   * <P>
   * @return Provider defined value.
   * <BR>
   * @exception
   *            JMSException
   */

  public int getPriority()
                throws JMSException
  {
    final String methodName = "getPriority";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Within ").append(methodName).toString());

    // The provider's current default priority, used by send(Message) and send(Destination,
    // Message).
    return producer.getPriority();
  }

  /**
   * Sets the message time-to-live expiry value.
   * <P>
   * @param  timeToLive Associates a time-to-live on the message when getting sent.  
   * <BR>
   * @exception
   *            JMSException
   */

  public void setTimeToLive (long timeToLive)
                throws JMSException
  {
    final String methodName = "setTimeToLive";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Entering ").append(methodName).append("; timeToLive ").append(timeToLive).toString());

    // Passed through unchanged; under JMS a time-to-live of zero means the message does not
    // expire.
    producer.setTimeToLive(timeToLive);


    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Exiting ").append(methodName).toString());
  }

  /**
   * Returns the message time-to-live expiry value.
   * <P>
   * @return Provider defined value.
   * <BR>
   * @exception
   *            JMSException
   */

  public long getTimeToLive()
                throws JMSException
  {
    final String methodName = "getTimeToLive";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Within ").append(methodName).toString());

    // Read from the provider, so it is the default applied to sends that take no timeToLive
    // argument.
    return producer.getTimeToLive();
  }

  /**
   * Returns the destination of the message producer.
   * <P>
   * @exception
   *            JMSException
   */

  public Destination getDestination()
                throws JMSException
  {
    final String methodName = "getDestination";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Within ").append(methodName).toString());

    // Under JMS this is null when the provider producer was created without a destination, in
    // which case only the overloads taking a Destination can send.
    return producer.getDestination();
  }

  /**
   * Send a message with the message producer.
   * <P>
   * @exception
   *            JMSException
   */

  public void send(Message message)
                throws JMSException
  {
    // All four send overloads use the same methodName "send", so their trace records do not show
    // which overload ran.
    final String methodName = "send";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Entering ").append(methodName).toString());

    // The message goes to the provider as given. constructPutMessage is not called, and delivery
    // mode, priority and time-to-live come from the producer settings above.
    producer.send(message);

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Exiting ").append(methodName).toString());
  }

  /**
   * Send a message with the message producer.
   * <P>
   * @exception
   *            JMSException
   */

  public void send(Message message, int deliveryMode, int priority, long timeToLive)
                throws JMSException
  {
    final String methodName = "send";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Entering ").append(methodName).toString());

    // These three values apply to this send only. For example, priority 9 here leaves getPriority
    // returning the producer's default afterwards.
    producer.send(message, deliveryMode, priority, timeToLive);

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Exiting ").append(methodName).toString());
  }

  /**
   * Send a message with the message producer.
   * <P>
   * @exception
   *            JMSException
   */

  public void send(Destination destination, Message message)
                throws JMSException
  {
    final String methodName = "send";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Entering ").append(methodName).toString());

    // Sends to the given destination with the producer's default settings. Under JMS this form is
    // for a producer created without its own destination.
    producer.send(destination, message);

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Exiting ").append(methodName).toString());
  }

  /**
   * Send a message with the message producer.
   * <P>
   * @exception
   *            JMSException
   */

  public void send(Destination destination, Message message, int deliveryMode, int priority, long timeToLive)
                throws JMSException
  {
    final String methodName = "send";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Entering ").append(methodName).toString());

    // Combines a per-call destination with per-call delivery mode, priority and time-to-live, and
    // forwards all of them unchanged.
    producer.send(destination, message, deliveryMode, priority, timeToLive);

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Exiting ").append(methodName).toString());
  }

  /**
   * Close the message producer.
   * <P>
   * @exception
   *            JMSException
   */

  public void close()
                throws JMSException
  {
    final String methodName = "close";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Entering ").append(methodName).toString());


    // Any JMSException from the provider close propagates before the exit record is written, so a
    // failed close leaves no "Exiting" line.
    producer.close();


    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Exiting ").append(methodName).toString());
  }

  /**
   * Get the JAMBI session.
   * <P>
   * @return Returns reference to AMBISession.
   * @exception
   *            JMSException
   */

  public AMBISession getAMBISession()
                throws JMSException
  {
    final String methodName = "getAMBISession";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Within ").append(methodName).toString());

    // The ambiSession reference is not cleared by close, so this returns the constructor's session
    // even after the producer has been closed.
    return ambiSession;
  }

} // End of AMBIMessageProducer.java

package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIPolicy;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.tivoli.pd.jras.pdjlog.jlog.Logger;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;

/**
 * <B>JAMBI</B>
 * &nbsp;implementation of <CODE>MessageConsumer</CODE> interface.
 * <P>
 * @see javax.jms.MessageConsumer
 */

public class AMBIMessageConsumer
                implements MessageConsumer
{
  private static final String CLASS_NAME = "com.ibm.ambi.AMBIMessageConsumer";
  private static final long TRACE_CLASS_ID = 8778913153024L;

  /**
   * Reference to JMS message consumer.
   */
  protected MessageConsumer         messageConsumer    = null;

  /**
   * Reference to JAMBI session.
   */
  protected AMBISession           ambiSession         = null;

  /**
   * Reference to JAMBI policy.
   */
  protected AMBIPolicy            ambiPolicy         = null;

  /**
   * Flag that determines whether validation to be done for messages retrieved
   * by this message consumer.
   */
  protected boolean                  validate            = true;


  /**
   * Constructor used to instantiate this class.
   * <P>
   * @param ambiSession      JAMBI session.
   * <P>
   *
   */

  public AMBIMessageConsumer (AMBISession ambiSession)
                throws JMSException
  {
    final String methodName = "<AMBIMessageConsumer constructor";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Entering ").append(methodName).toString());

    // The argument dump is built only when tracing is on, so the string work is skipped otherwise.
    if (logEnabled) {
      StringBuffer buf = new StringBuffer("Input args: ambiSession = ");
      buf.append(ambiSession);
      traceLog.text(logMajor, CLASS_NAME, methodName, new String(buf));
    }


    // Only the session is set here. messageConsumer must be assigned before any other method is
    // called, since every one dereferences it.
    this.ambiSession = ambiSession;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Exiting ").append(methodName).toString());
  }

  /**
   * Get the Selector expression for this consumer.
   * <P>
   * @return  message selector as String value.
   * <BR>
   * @exception
   *            JMSException
   */

  public String getMessageSelector()
                throws JMSException
  {
    final String methodName = "getMessageSelector";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Within ").append(methodName).toString());


    return messageConsumer.getMessageSelector();
  }

  /**
   * Get the Message Listener for this consumer.
   * <P>
   * @return  message listener as a MessageListener object.
   * <BR>
   * @exception
   *            JMSException
   */

  public MessageListener getMessageListener()
                throws JMSException
  {
    final String methodName = "getMessageListener";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Entering ").append(methodName).toString());


    MessageListener listener = null;
    // The cast assumes the provider consumer's listener was installed by setMessageListener below.
    // Any other listener type there raises ClassCastException, while null passes the cast.
    AMBIMessageListener ambiListener = ((AMBIMessageListener) messageConsumer.getMessageListener());

    // With no listener registered this returns null. Otherwise the caller gets back the listener
    // it passed to setMessageListener, never the wrapper.
    if (ambiListener != null) {
        listener = ambiListener.getOriginalMessageListener();
    }


    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Exiting ").append(methodName).toString());

    return listener;
  }

  /**
   * Register a message handler for async delivery to a JAMBI supplied message listener.
   * <P>
   * @param  listener      User's message listener.
   * <BR>
   * @exception
   *            JMSException
   */

  public void setMessageListener (MessageListener listener)
                throws JMSException
  {
    final String methodName = "setMessageListener";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Entering ").append(methodName).append(" ;listener ").append(listener).toString());


    AMBIMessageListener ambiListener = null;

    // A null listener is passed on as null, so the provider listener is cleared instead of
    // wrapping null. Every wrapper built here therefore has an application listener to call.
    if (listener != null) {
      // The wrapper carries the same session and policy that the receive methods use, so
      // asynchronous delivery goes through c.a and AMBIPolicyHelper.record just as synchronous receives do.
      ambiListener = new AMBIMessageListener(listener, ambiSession, ambiPolicy);
    }

    messageConsumer.setMessageListener(ambiListener);


    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Exiting ").append(methodName).toString());

  }

  /**
   * Receive the next message produced for this message consumer.
   * <P>
   * @return M      Message consumed.
   * <BR>
   * @exception
   *            JMSException
   */


  public Message receive ()
                throws JMSException
  {
    final String methodName = "receive";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Entering ").append(methodName).toString());


    // Blocks until a message arrives. A null result, as when the consumer is closed, is returned
    // as null without calling c.a.
    Message retMessage = messageConsumer.receive();
    AMBIMessage ambiMessage = null;

    if (retMessage != null) {
      // c.a must run before AMBIPolicyHelper.record, because AMBIPolicyHelper.record takes both the provider message and the result of
      // c.a.
      ambiMessage = c.a(retMessage, ambiSession, ambiPolicy);
      // When validate is false only AMBIPolicyHelper.record is skipped and c.a still runs. The default of true sends
      // every received message through AMBIPolicyHelper.record.
      if (validate == true) {
        AMBIPolicyHelper.record(retMessage, ambiMessage, ambiPolicy);
      }
    }


    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Exiting ").append(methodName).toString());
    // Declared as Message, but the value is always an AMBIMessage or null, never the raw provider
    // message.
    return ambiMessage;
  }

  /**
   * Receive the next message produced for this message consumer with timeout option.
   * <P>
   * @param  timeOut If specified, amount of time to wait for message to arrive on provider queue.   
   * <BR>
   * @return M      Message consumed.
   * <BR>
   * @exception
   *            JMSException
   */

  public Message receive (long timeOut)
                throws JMSException
  {
    final String methodName = "receive w/ timeout";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Entering ").append(methodName).append(" ;timeout ").append(timeOut).toString());


    // Under JMS a timeout of 0 waits indefinitely. A null on expiry is passed back unchanged.
    Message retMessage = messageConsumer.receive(timeOut);
    AMBIMessage ambiMessage = null;

    if (retMessage != null) {
      ambiMessage = c.a(retMessage, ambiSession, ambiPolicy);
      if (validate == true) {   
        AMBIPolicyHelper.record(retMessage, ambiMessage, ambiPolicy);
      }
    }


    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Exiting ").append(methodName).toString());
    return ambiMessage;
  }

  /**
   * Receive the next message produced for this message consumer with no wait option.
   * <P>
   * @return M      Message consumed.
   * <BR>
   * @exception
   *            JMSException
   */

  public Message receiveNoWait ()
                throws JMSException
  {
    final String methodName = "receiveNoWait";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Entering ").append(methodName).toString());


    // Returns null at once when no message is waiting, and that null is returned without
    // conversion.
    Message retMessage = messageConsumer.receiveNoWait();
    AMBIMessage ambiMessage = null;

    if (retMessage != null) {
      ambiMessage = c.a(retMessage, ambiSession, ambiPolicy);
      if (validate == true) {   
        AMBIPolicyHelper.record(retMessage, ambiMessage, ambiPolicy);
      }
    }


    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Exiting ").append(methodName).toString());
    return ambiMessage;
  }

  /**
   * Close the message Consumer.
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


    // Only the provider consumer is closed. The AMBISession stays open and is still returned by
    // getAMBISession.
    messageConsumer.close();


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


    return ambiSession;
  }

} // End of AMBIMessageConsumer.java

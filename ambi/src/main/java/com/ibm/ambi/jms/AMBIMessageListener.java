package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIPolicy;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.tivoli.pd.jras.pdjlog.jlog.Logger;

import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * <B>JAMBI</B>
 * &nbsp;implementation of <CODE>MessageListener</CODE> interface.
 * <P>
 * @see javax.jms.MessageListener
 */

public class AMBIMessageListener
                implements MessageListener
{
  private static final String CLASS_NAME = "com.ibm.ambi.AMBIMessageListener";
  private static final long TRACE_CLASS_ID = 8778913153024L;

  /**
   * Reference to the original message listener supplied by the application.
   */
  private MessageListener            originalListener = null;

  /**
   * Reference to JAMBI session.
   */
  private AMBISession                ambiSession = null;

  /**
   * Reference to JAMBI policy.
   */
  private AMBIPolicy               ambiPolicy = null;

  /**
   * Constructor used to instantiate this class.
   * <P>
   * @param listener  MessageListener.
   * @param ambiSession      JAMBI session.   
   * <P>
   */

  public AMBIMessageListener (MessageListener listener,
                                 AMBISession ambiSession)
  {
    final String methodName = "<AMBIMessageListener constructor>";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Entering ").append(methodName).toString());

    if (logEnabled) {
      StringBuffer buf = new StringBuffer("Input args: listener = ");
      buf.append(listener);
      buf.append("; ambiSession = ");
      buf.append(ambiSession);
      traceLog.text(logMajor, CLASS_NAME, methodName, new String(buf));
    }

    // AMBIMessageConsumer.setMessageListener only passes a non-null listener here.
    this.originalListener = listener;
    this.ambiSession = ambiSession;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Exiting ").append(methodName).toString());
  }

  /**
   * Constructor used to instantiate this class.
   * <P>
   * @param listener  MessageListener.
   * @param ambiSession      JAMBI session.
   * @param ambiPolicy      JAMBI policy.   
   * <P>
   */

  public AMBIMessageListener (MessageListener listener,
                                 AMBISession ambiSession, AMBIPolicy ambiPolicy)
  {
    final String methodName = "<AMBIMessageListener constructor>";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Entering ").append(methodName).toString());

    if (logEnabled) {
      StringBuffer buf = new StringBuffer("Input args: listener = ");
      buf.append(listener);
      buf.append("; ambiSession = ");
      buf.append(ambiSession);
      buf.append("; ambipolicy = ");
      buf.append(ambiPolicy);
      traceLog.text(logMajor, CLASS_NAME, methodName, new String(buf));
    }

    this.originalListener = listener;
    this.ambiSession = ambiSession;
    this.ambiPolicy = ambiPolicy;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Exiting ").append(methodName).toString());
  }

  /**
   * Invoke listener provided by user application with this listener.
   * <P>
   * @param message      Message available for consumption.
   * <P>
   */

  public void onMessage (Message message)
  {
    final String methodName = "onMessage";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Entering ").append(methodName).toString());

    // MessageListener.onMessage cannot throw checked exceptions, so every failure is caught below,
    // including a RuntimeException from the application listener. It appears only in the trace,
    // and the provider sees a normal return.
    try {
      AMBIMessage ambiMessage = null;

      // A null message is ignored and the application listener is not called.
      if (message != null) {

        // The two-argument constructor leaves ambiPolicy null. It is filled from ambiSession.getPolicy()
        // on the first message and kept, so later messages reuse it. This path needs ambiSession
        // to be non-null.
        if (ambiPolicy == null) {
          ambiPolicy = ambiSession.getPolicy();
        }
        ambiMessage = c.a(message, ambiSession, ambiPolicy);
        // If c.a or AMBIPolicyHelper.record throws, the application listener never sees the message.
        AMBIPolicyHelper.record(message, ambiMessage, ambiPolicy);

        // The application receives the AMBIMessage, not the provider message.
        originalListener.onMessage(ambiMessage);
      }
    }
    catch (Exception ex) {
      // Exceptions from conversion, validation or the user listener are logged
      // and the message is not passed on.
      traceLog.text(logMajor,
                    CLASS_NAME,
                    methodName,
                    new StringBuffer ("Message not delivered: ").append(ex).toString());
    }

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Exiting ").append(methodName).toString());
  }

  /**
   * Returns reference to original message listener provided by user application.
   * <P>
   * @return message listener as a MessageListener object.
   * <BR>
   */

  public MessageListener getOriginalMessageListener()
  {
    final String methodName = "getOriginalMessageListener";
    Logger traceLog = AMBIRasHelper.jmTrcLog;
    boolean logEnabled = AMBIRasHelper.jmTrcLog.isLogging();
    long logMajor = 0x3C00000000L;

    traceLog.text(logMajor,
                  CLASS_NAME,
                  methodName,
                  new StringBuffer ("Within ").append(methodName).toString());

    // AMBIMessageConsumer.getMessageListener uses this to hand back the application's own listener
    // instead of the wrapper.
    return originalListener;
  }

} // End of AMBIMessageListener.java

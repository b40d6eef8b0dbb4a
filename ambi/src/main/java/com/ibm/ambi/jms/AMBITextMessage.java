package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIPolicy;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.nls.pdmjmmsg;
import com.ibm.mq.MQMessage;

import java.util.Locale;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

/**
 * Wraps an MQSeries JMS "text" type message and transcodes its body,
 * as part of providing a JMS compliant API subset
 * for the client side AMBI extension to JMS.
 */

public class AMBITextMessage extends AMBIMessage implements TextMessage {

  private static final String CLASS_NAME = "com.ibm.ambi.AMBITextMessage";
  private static final long CLASS_ID = 8778913153024L;
  private static final String MESSAGE_TYPE = "TextMessage";

  /**
   *  Constructor wrapping an existing text message.
   * 
   * @param message
   *         The text message to wrap
   * @exception com.ibm.ambi.jutil.AMBIException
   *          for unexpected API use errors
   */
  public AMBITextMessage(TextMessage message) throws AMBIException {
    super(message);

    String method_name = "<AMBITextMessage constructor>";
    AMBIRasHelper.jmTrcLog.isLogging();
    long trace_type = 1082331758592L;
    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, 
                                           "Entering " + method_name);

   // Identify the message type
    msgFormat = "JMS_TEXT";

    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, 
                                           "Exiting " + method_name);
  }

  /**
   * Constructor for a message whose type is already known. A specific AMBIxxxxMessage
   * object is allocated for the application rather than the generic AMBIMessage
   * base class.
   * 
   * @param msgData
   *          The data of the received message
   * @param ambiSession
   *          The session the message belongs to
   * @param ambiPolicy
   *          The policy object representing the destination
   * @exception com.ibm.ambi.jutil.AMBIException
   *          for unexpected API use errors
   */
  public AMBITextMessage(AMBIMessageData msgData, AMBISession ambiSession, AMBIPolicy ambiPolicy) throws AMBIException {
    super(msgData, ambiSession, ambiPolicy);

    String method_name = "<AMBITextMessage constructor>";
    AMBIRasHelper.jmTrcLog.isLogging();
    long trace_type = 1082331758592L;
    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, 
                                           "Entering " + method_name);

    // Identify the message type
    msgFormat = "JMS_TEXT";

    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, 
                                           "Exiting " + method_name);
  }
    
  /**
   * Pass through call to allocated JMS message object.<p>
   * Get the message text.
   * @return String
   * @throws javax.jms.JMSException
   */  
  public String getText() throws JMSException {

    // The cast assumes message is a TextMessage. Any other type raises ClassCastException
    // rather than JMSException.
    return ((TextMessage) message).getText();
  }
    
  /**
   * Pass through call to allocated JMS message object.<p>
   * Set the string containing this message's data
   * @param value
   * @throws javax.jms.JMSException
   */  
  public void setText(String value) throws JMSException {

    ((TextMessage) message).setText(value);
  }

  /**
   * Capture content of outbound text message object
   *
   * @throws
   *   com.ibm.ambi.jutil.AMBIException if the text cannot be captured
   */
  protected void setData() throws AMBIException {

    String method_name = "setData";
    AMBIRasHelper.jmTrcLog.isLogging();
    long trace_type = 1082331758592L;
    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, 
                                           "Entering " + method_name);

    // getBytes with a charset name throws the checked UnsupportedEncodingException. That exception
    // and a ClassCastException both become AMBIException 885473401.
    try {
      String theText = ((TextMessage) message).getText();
      // A null text leaves body holding whatever it already held, but the format fields below are
      // still set. For example, "héllo" gives a 6-byte body, because é takes two bytes in UTF-8.
      if (theText != null) {
        data = theText.getBytes("UTF8");
      }
      header.setJMSFormat("TEXT");
      header.setOrigFormat("MQSTR");
    }
    catch (Exception e) {
      throw AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_msg_setting_ambiheader, 
                                        new Object[] {MESSAGE_TYPE},
                                        e,
                                        Locale.getDefault(),
                                        CLASS_NAME, method_name, null);
    }

    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, 
                                           "Exiting " + method_name);
  }

  /**
   * Builds an MQSeries JMS text message in the given session and
   * sets its text from the captured body.<p>
   *
   * @param ambiSession
   *          the session making the request
   * @return javax.jms.Message
   *          The MQSeries layer text message holding the body
   * @throws com.ibm.ambi.jutil.AMBIException
   *          if the message cannot be created or the body cannot be decoded
   */
  protected Message getAppMessage(AMBISession ambiSession) throws AMBIException {

    String method_name = "getAppMessage";
    boolean do_logging = AMBIRasHelper.jmTrcLog.isLogging();
    long trace_type = 1082331758592L;
    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, 
                                           "Entering " + method_name);
    if (do_logging) {
      StringBuffer inputArgsStr = new StringBuffer();
      inputArgsStr.append("Input args: ");
      inputArgsStr.append("ambiSession = ");
      inputArgsStr.append(ambiSession);
      AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, inputArgsStr.toString());
    }

    //allocate an instance of an MQSeries layer text message
    //and copy the body into it
    TextMessage appMsg = null;
    try {
      appMsg = ambiSession.getMQSession().createTextMessage();
    }
    catch (Exception e) {
      throw AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_creating_msg, 
                                        new Object[] {MESSAGE_TYPE},
                                        e,
                                        Locale.getDefault(),
                                        CLASS_NAME, method_name, null);
    }
    //when the encoding is Cp1051, the body is converted
    //by the MQ classes instead of the Java decoder
    String convText1051 = null;

    // Get original message's encoding info. to prepare the outgoing message
    String javaEncoding = null;
    // With a null or empty body, no decoding happens, and the caller gets a new text message with
    // no text set.
    if (data != null && data.length > 0) {
      // If the original message encoding is not UTF8, get Java encoding
      if (encoding != null && !encoding.equals("UTF8")) {
        // Only a non-null encoding other than "UTF8" is looked up. A missing map entry leaves javaEncoding
        // null, and it then falls back to "UTF8" below.
        javaEncoding = AMBIEncodingMap.lookup(encoding);

        if (do_logging) {
          StringBuffer out = new StringBuffer();
          out.append("Incoming message is in following Java encoding ---> ");
          out.append(javaEncoding);
          AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, out.toString());
        }
      }
      // If we couldn't get Java encoding from the message,
      // set it to UTF8
      if (javaEncoding == null) {
        // Set a default encoding name.
        javaEncoding = "UTF8";
      }
      try {
        // For any name other than "Cp1051", the body is decoded with the Java charset named by javaEncoding.
        // An unknown name throws UnsupportedEncodingException, which is reported as AMBIException
        // 885473396.
        if (javaEncoding.equals("Cp1051") == false) {
          appMsg.setText(new String(data, javaEncoding));
          // With cp1051Fallback false, the decoded text is final. With it true, control falls
          // through and the MQ Cp1051 conversion below replaces the text just set.
          if (AMBIMessage.cp1051Fallback == false) {
            AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, 
                                                   "Exiting " + method_name);
            return appMsg;
          }
        }

        // This point is reached for Cp1051 bodies and, when cp1051Fallback is set, for every other
        // encoding as well.
        convText1051 = (new MQMessage()).unicodeFrom1051(data, 0);
        appMsg.setText(convText1051);

      }
      catch (Exception e) {
        throw AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_setting_text_in_textmsg, 
                                          null, e,
                                          Locale.getDefault(),
                                          CLASS_NAME, method_name, null);
      }
    } // end 'if (body != null .....'

    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, 
                                           "Exiting " + method_name);
    return appMsg;
  }
  
}  // end 'public class AMBITextMessage extends AMBIMessage implements TextMessage'

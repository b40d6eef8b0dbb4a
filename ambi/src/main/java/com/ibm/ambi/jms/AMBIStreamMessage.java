package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIPolicy;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.nls.pdmjmmsg;
import com.ibm.jms.JMSStreamMessage;

import java.util.Locale;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.StreamMessage;

/**
 * Wraps an MQSeries JMS "stream" type message and transcodes its body,
 * as part of providing a JMS compliant API subset
 * for the client side AMBI extension to JMS.
 */

public class AMBIStreamMessage extends AMBIMessage implements StreamMessage {

  /**
   * Label used in every trace call and every makeException call in this class.
   */
  private static final String CLASS_NAME = "com.ibm.ambi.AMBIStreamMessage";
  private static final long CLASS_ID = 8778913153024L;
  private static final String MESSAGE_TYPE = "StreamMessage";

  /**
   *  Constructor wrapping an existing stream message.
   * 
   * @param message
   *         The stream message to wrap
   * @exception com.ibm.ambi.jutil.AMBIException
   *          for unexpected API use errors
   */
  public AMBIStreamMessage(StreamMessage message) throws AMBIException {
    super(message);

    String method_name = "<AMBIStreamMessage constructor>";
    AMBIRasHelper.jmTrcLog.isLogging();
    long trace_type = 1082331758592L;
    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, 
                                           "Entering " + method_name);

    // Identify the message type
    msgFormat = "JMS_STREAM";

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
  public AMBIStreamMessage(AMBIMessageData msgData, AMBISession ambiSession, AMBIPolicy ambiPolicy) throws AMBIException {
    super(msgData, ambiSession, ambiPolicy);

    String method_name = "<AMBIStreamMessage constructor>";
    AMBIRasHelper.jmTrcLog.isLogging();
    long trace_type = 1082331758592L;
    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, 
                                           "Entering " + method_name);

    // Identify the message type
    msgFormat = "JMS_STREAM";

    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, 
                                           "Exiting " + method_name);
  }
  
  /**
   * Pass through call to allocated JMS message object.<p>
   * Read boolean from this stream message
   * @return boolean
   * @throws javax.jms.JMSException
   */  
  public boolean readBoolean() throws JMSException {

    // The cast assumes message is a StreamMessage. Any other type raises ClassCastException
    // rather than JMSException. Read position and type-conversion rules are those of the wrapped
    // message.
    return ((StreamMessage) message).readBoolean();
  }
    
  /**
   * Pass through call to allocated JMS message object.<p>
   * Read byte from this stream message
   * @return byte
   * @throws javax.jms.JMSException
   */  
  public byte readByte() throws JMSException {

    return ((StreamMessage) message).readByte();
  }
    
  /**
   * Pass through call to allocated JMS message object.<p>
   * Read bytes from this stream message
   * @param value
   * @return int
   * @throws javax.jms.JMSException
   */  
  public int readBytes(byte[] value) throws JMSException {

    // Returns the wrapped message's result unchanged, including -1 when the current bytes field
    // has no more data, as the JMS StreamMessage contract defines.
    return ((StreamMessage) message).readBytes(value);
  }
    
  /**
   * Pass through call to allocated JMS message object.<p>
   * Read char from this stream message
   * @return char
   * @throws javax.jms.JMSException
   */  
  public char readChar() throws JMSException {

    return ((StreamMessage) message).readChar();
  }
    
  /**
   * Pass through call to allocated JMS message object.<p>
   * Read double from this stream message
   * @return double
   * @throws javax.jms.JMSException
   */  
  public double readDouble() throws JMSException {

    return ((StreamMessage) message).readDouble();
  }
    
  /**
   * Pass through call to allocated JMS message object.<p>
   * Read float from this stream message
   * @return float
   * @throws javax.jms.JMSException
   */  
  public float readFloat() throws JMSException {

    return ((StreamMessage) message).readFloat();
  }
    
  /**
   * Pass through call to allocated JMS message object.<p>
   * Read int from this stream message
   * @return int
   * @throws javax.jms.JMSException
   */  
  public int readInt() throws JMSException {

    return ((StreamMessage) message).readInt();
  }
    
  /**
   * Pass through call to allocated JMS message object.<p>
   * Read long from this stream message
   * @return long
   * @throws javax.jms.JMSException
   */  
  public long readLong() throws JMSException {

    return ((StreamMessage) message).readLong();
  }
    
  /**
   * Pass through call to allocated JMS message object.<p>
   * Read short from this stream message
   * @return short
   * @throws javax.jms.JMSException
   */  
  public short readShort() throws JMSException {

    return ((StreamMessage) message).readShort();
  }
    
  /**
   * Pass through call to allocated JMS message object.<p>
   * Read object from this stream message
   * @return Object
   * @throws javax.jms.JMSException
   */  
  public Object readObject() throws JMSException {

    return ((StreamMessage) message).readObject();
  }
    
  /**
   * Pass through call to allocated JMS message object.<p>
   * Read String from this stream message
   * @return String
   * @throws javax.jms.JMSException
   */  
  public String readString() throws JMSException {

    return ((StreamMessage) message).readString();
  }
    
  /**
   * Pass through call to allocated JMS message object.<p>
   * Reset a stream
   * @throws javax.jms.JMSException
   */  
  public void reset() throws JMSException {

    ((StreamMessage) message).reset();
  }
    
  /**
   * Pass through call to allocated JMS message object.<p>
   * Write a boolean value to the stream message.
   * @param value
   * @throws javax.jms.JMSException
   */  
  public void writeBoolean(boolean value) throws JMSException {

    ((StreamMessage) message).writeBoolean(value);
  }
    
  /**
   * Pass through call to allocated JMS message object.<p>
   * Write a single byte to the stream message.
   * @param value
   * @throws javax.jms.JMSException
   */  
  public void writeByte(byte value) throws JMSException {

    ((StreamMessage) message).writeByte(value);
  }
    
  /**
   * Pass through call to allocated JMS message object.<p>
   * Write a portion of a byte array to the stream message.
   * @param value
   * @param offset
   * @param length
   * @throws javax.jms.JMSException
   */  
  public void writeBytes(byte[] value, int offset, int length) throws JMSException {

    ((StreamMessage) message).writeBytes(value, offset, length);
  }
    
  /**
   * Pass through call to allocated JMS message object.<p>
   * Write byte array to the stream message.
   * @param value
   * @throws javax.jms.JMSException
   */  
  public void writeBytes(byte[] value) throws JMSException {

    ((StreamMessage) message).writeBytes(value);
  }
    
  /**
   * Pass through call to allocated JMS message object.<p>
   * Write a char to the stream message.
   * @param value
   * @throws javax.jms.JMSException
   */  
  public void writeChar(char value) throws JMSException {

    ((StreamMessage) message).writeChar(value);
  }
    
  /**
   * Pass through call to allocated JMS message object.<p>
   * Write a double to the stream message.
   * @param value
   * @throws javax.jms.JMSException
   */  
  public void writeDouble(double value) throws JMSException {

    ((StreamMessage) message).writeDouble(value);
  }
    
  /**
   * Pass through call to allocated JMS message object.<p>
   * Write a float to the stream message.
   * @param value
   * @throws javax.jms.JMSException
   */  
  public void writeFloat(float value) throws JMSException {

    ((StreamMessage) message).writeFloat(value);
  }
    
  /**
   * Pass through call to allocated JMS message object.<p>
   * Write an int to the stream message.
   * @param value
   * @throws javax.jms.JMSException
   */  
  public void writeInt(int value) throws JMSException {

    ((StreamMessage) message).writeInt(value);
  }
    
  /**
   * Pass through call to allocated JMS message object.<p>
   * Write a long to the stream message.
   * @param value
   * @throws javax.jms.JMSException
   */  
  public void writeLong(long value) throws JMSException {

    ((StreamMessage) message).writeLong(value);
  }
    
  /**
   * Pass through call to allocated JMS message object.<p>
   * Write a Java object to the stream message.
   * @param value
   * @throws javax.jms.JMSException
   */  
  public void writeObject(Object value) throws JMSException {

    ((StreamMessage) message).writeObject(value);
  }
    
  /**
   * Pass through call to allocated JMS message object.<p>
   * Write a short to the stream message.
   * @param value
   * @throws javax.jms.JMSException
   */  
  public void writeShort(short value) throws JMSException {

    ((StreamMessage) message).writeShort(value);
  }
    
  /**
   * Pass through call to allocated JMS message object.<p>
   * Write a String to the stream message. 
   * @param value
   * @throws javax.jms.JMSException
   */  
  public void writeString(String value) throws JMSException {

    ((StreamMessage) message).writeString(value);
  }
    
  /**
   * Capture content of outbound stream message object
   *
   * @throws
   *   com.ibm.ambi.jutil.AMBIException if the body cannot be exported
   */
  protected void setData() throws AMBIException {

    String method_name = "setData";
    AMBIRasHelper.jmTrcLog.isLogging();

    // Any failure becomes AMBIException 885473401 with "StreamMessage" as the insert. That
    // includes a ClassCastException when message is not an MQ JMSStreamMessage.
    try {
      //_exportBody is a hidden method on mq classes
      data = ((JMSStreamMessage) message)._exportBody(0, "UTF8");
      // The format fields are set only after the export succeeds, so a failed export leaves both
      // body and header formats unchanged.
      header.setJMSFormat("STRE");
      header.setOrigFormat("MQSTR");
    }
    catch (Exception e) {
      throw AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_msg_setting_ambiheader, 
                                        new Object[] {MESSAGE_TYPE},
                                        e,
                                        Locale.getDefault(),
                                        CLASS_NAME, method_name, null);
    }
  }

  /**
   * Builds an MQSeries JMS stream message in the given session and
   * copies the captured body into it.<p>
   *
   * @param ambiSession
   *          the session making the request
   * @return javax.jms.Message
   *          The MQSeries layer stream message holding the body
   * @throws com.ibm.ambi.jutil.AMBIException
   *          if the message cannot be created or the body cannot be imported
   */
  protected Message getAppMessage(AMBISession ambiSession) throws AMBIException {

    String method_name = "getAppMessage";
    boolean do_logging = AMBIRasHelper.jmTrcLog.isLogging();
    long trace_type = 1082331758592L;
    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, 
                                           "Entering " + method_name);
    // The argument text is built only when the trace gate reports logging, so the session's
    // toString is not called otherwise.
    if (do_logging) {
      StringBuffer inputArgsStr = new StringBuffer();
      inputArgsStr.append("Input args: ");
      inputArgsStr.append("ambiSession = ");
      inputArgsStr.append(ambiSession);
      AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, inputArgsStr.toString());
    }

    //allocate an instance of an MQSeries layer stream message
    //and copy the body into it
    StreamMessage appMsg = null;
    try {
      // The message comes from the MQ session held by ambiSession. A failure here becomes
      // AMBIException 885473395 before any body handling starts.
      appMsg = ambiSession.getMQSession().createStreamMessage();
    }
    catch (Exception e) {
      throw AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_creating_msg, 
                                        new Object[] {MESSAGE_TYPE},
                                        e,
                                        Locale.getDefault(),
                                        CLASS_NAME, method_name, null);
    }
    int numericEncoding = 0;
    int reserved = 0;

    // Get original message's encoding info. to prepare the outgoing message
    String javaEncoding = null;

    // With a null or empty body, the lookup and import are skipped, and the caller gets a new
    // stream message with nothing imported.
    if (data != null && data.length > 0) {

      // If the original message encoding is not UTF8, get Java encoding
      if (encoding != null && !encoding.equals("UTF8")) {
        // Only a non-null encoding other than "UTF8" is looked up. If the map has no entry, javaEncoding
        // stays null and falls back to "UTF8" below. For example, an encoding of null or "UTF8"
        // gives javaEncoding = "UTF8" without a lookup.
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
      // clearProperties runs after the import, so any properties present on appMsg at that point
      // are removed before it is returned.
      try {
        //_importBody is a hidden method on mq classes
        ((JMSStreamMessage) appMsg)._importBody(data, numericEncoding, reserved, javaEncoding);
        appMsg.clearProperties();

      }
      catch (Exception e) {
        // Import failures carry no message insert, unlike the creation and export failures.
        throw AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_setting_stream_in_streammsg, 
                                          null, e,
                                          Locale.getDefault(),
                                          CLASS_NAME, method_name, null);
      }
    } // end 'if (body != null .....'

    AMBIRasHelper.jmTrcLog.text(trace_type, CLASS_NAME, method_name, 
                                           "Exiting " + method_name);
    return appMsg;
  }
}

package com.ibm.ambi.jms;

import com.ibm.ambi.jprot.AMBIMessageProtectionFactory;
import com.ibm.ambi.jprot.AMBIMessageUnprotectInfo;
import com.ibm.ambi.jprot.IAMBIMessageProtection;
import com.ibm.ambi.jprot.IAMBIMessageProtectionConstants;
import com.ibm.ambi.jservices.IAMBIAuditConstants;
import com.ibm.ambi.jservices.IAMBIServicesConstants;
import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIHeader;
import com.ibm.ambi.jutil.AMBIPolicy;
import com.ibm.ambi.jutil.AMBIProtectedQueueResourceInfo;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.jutil.AMBITemporaryProtectedResourceTable;
import com.ibm.ambi.jutil.IAMBIHeaderConstants;
import com.ibm.ambi.nls.pdmjmmsg;
import com.ibm.jms.JMSMessage;
import com.ibm.mq.jms.MQQueue;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Locale;

import javax.jms.BytesMessage;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;

/**
* The AMBIMessage implements the JMS Message interface, but adds support for protecting the messages during a put and unprotecting
* the messages during a get.
* <p>
* All methods defined in the JMS Message interface are implemented as forwarding methods - they forward the call to the corresponding
* JMS Message method of the underlying message data object. There are also a number of AMBI specific methods:
* <ol>
*   <li>protect()</li>
*	  This method protects the data of the message
*	<li>unprotect()</li>
*        This method unprotects the data of the message
*	<li>updateAMBIMessageAfterPut()</li>
*	 This method is used to update the AMBI message object after the put call. This method sets the JMS properties back on the
*        message so that the end user can continue to use the message object to perform functions like a send or more puts.
* </ol>
* <p>
* There are also a few other information methods that may need to be considered a private part of this interface - this would
* include methods like getMsgFormat().
*/
public class AMBIMessage
  implements javax.jms.Message, java.io.Serializable
{

  private static final String CLASS_NAME = "com.ibm.ambi.AMBIMessage";

  // Trace level used for detailed trace entries
  private static final long TRACE_LEVEL_DETAIL = 8778913153024L;

  // Trace level used for method entry and exit trace entries
  private static final long TRACE_LEVEL_ENTRY_EXIT = 1082331758592L;

  // String constants used below
  private static final String MESSAGE = "Message";

  /** Switches between the two processing variants used in this class. */
  public static boolean alternatePath = false;

  /** Read by the receiver, browser and connection consumer: rethrow 885473410 (no policy for a system queue). */
  public static boolean s = false;

  /** Read by the sender: rethrow 885473410 (no policy for a system queue). */
  public static boolean strictPolicy = false;

  /** Read by the publisher: rethrow 885473410 (no policy for a system queue). */
  public static boolean iAmAdmin = false;

  /** Read by the subscriber: rethrow 885473410 (no policy for a system queue). */
  public static boolean legacyResourceException = false;

  /** Read by AMBITextMessage: convert every received text body as CCSID 1051 as well. */
  public static boolean cp1051Fallback = false;

  /** No message data, or byte payload. */

  protected static final String MSG_NONE = "JMS_NONE";

  /** Byte message data. */

  protected static final String MSG_BYTE = "JMS_BYTE";

  /** Text message data. */

  protected static final String MSG_TEXT = "JMS_TEXT";

  /** Map message data. */

  protected static final String MSG_MAP = "JMS_MAP";

  /** Stream message data. */

  protected static final String MSG_STREAM = "JMS_STREAM";

  /** Object message data. */

  protected static final String MSG_OBJECT = "JMS_OBJECT";

  /** The unprotected data for the message. */
  protected byte[] data = null;

  /** The protected data for the message. */
  protected byte[] protectedData = null;

  /** The message object of the underlying JMS provider. */
  protected javax.jms.Message message = null;

  /** The underlying bytes message object of the JMS provider. */

  protected BytesMessage bytesMessage = null;

  /** Header Information. */
  protected AMBIHeader header;

  /**
  * The JMS_IBM_Character_Set property of the received bytes message.
  */
  protected String characterSet = null;

  /**
  * The JMS_IBM_Encoding property of the received bytes message.
  */
  protected String encoding = null;

  /*
  * The message format.
  */
  protected String msgFormat = MSG_NONE;

  /**
  * The sender DN obtained when the message was unprotected.
  */
  protected String originator = null;

  /*************************************************************************************************************
  public AMBIMessage(javax.jms.Message)
  ***************************************************************************************************************
  * Create an AMBIMessage that wraps a regular JMS message
  *
  * @param message the regular JMS message to be wrapped
  *
  * @exception AMBIException if the AMBI header cannot be set up
  *************************************************************************************************************/
  public AMBIMessage (javax.jms.Message message)
    throws AMBIException
  {
    final String METHOD_NAME  = "<AMBIMessage constructor>";
    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Entering "+METHOD_NAME);

    this.message = message;
    header = new AMBIHeader();
    header.setJMSFormat("NONE");

    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Exiting "+METHOD_NAME);
  }

  /*************************************************************************************************************
  public AMBIMessage(AMBIMessageData, AMBISession, AMBIPolicy)
  ***************************************************************************************************************
  * Create an AMBIMessage for the get side to wrap the regular JMS message.
  *
  * @param msgData AMBI message data
  * @param session AMBI Session used to get the message
  * @param policy AMBI Policy Object to be used with this message for unprotection and protection
  *
  * @exception AMBIException if the message cannot be unprotected or converted
  *************************************************************************************************************/
  public AMBIMessage (AMBIMessageData msgData, AMBISession session, AMBIPolicy policy)
    throws AMBIException
  {
    final String METHOD_NAME  = "<AMBIMessage constructor>";
    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Entering "+METHOD_NAME );
    if ( AMBIRasHelper.jmTrcLog.isLogging() )
    {
      StringBuffer dxml = new StringBuffer("Input args: ");
      dxml.append("ambiSession = "); dxml.append(session);
      dxml.append("; policy = "); dxml.append(policy);
      AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME, new String(dxml) );
    }
    bytesMessage = (BytesMessage) msgData.getBytesMessage();
    protectedData = msgData.getProtectedData();
    header = msgData.getHeader();
    checkHeaderForTemporaryResourceInfo(bytesMessage, session);
    unprotect(policy);
    message = getUnprotectedMessage(session);

    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Exiting "+METHOD_NAME);
  }

  /*************************************************************************************************************
  public void acknowledge()
  ***************************************************************************************************************
  * forward the acknowledge call to the underlying JMS provider
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *************************************************************************************************************/
  public void acknowledge()
    throws JMSException
  {
    if (bytesMessage != null)
    {
      bytesMessage.acknowledge();
      if( !alternatePath )
        return;
    }
    message.acknowledge();
  }

  /*************************************************************************************************************
  public void clearBody()
  ***************************************************************************************************************
  * forward the clearBody call to the underlying JMS provider
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *************************************************************************************************************/
  public void clearBody()
    throws JMSException
  {
    message.clearBody();
  }

  /*************************************************************************************************************
  public void clearProperties()
  ***************************************************************************************************************
  * forward the clearProperties call to the underlying JMS provider
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *************************************************************************************************************/
  public void clearProperties()
    throws JMSException
  {
    message.clearProperties();
  }

  /*************************************************************************************************************
  public boolean getBooleanProperty(String)
  ***************************************************************************************************************
  * forward the getBooleanProperty call to the underlying JMS provider
  *
  * @param name the name of the message property for which the value is required
  *
  * @return boolean the value of the message property of the specified name
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #setBooleanProperty(String,boolean)
  *************************************************************************************************************/
  public boolean getBooleanProperty(String name)
    throws JMSException
  {
    return message.getBooleanProperty(name);
  }

  /*************************************************************************************************************
  public byte getByteProperty(String)
  ***************************************************************************************************************
  * forward the getByteProperty call to the underlying JMS provider
  *
  * @param name the name of the message property for which the value is required
  *
  * @return byte the value of the message property of the specified name
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #setByteProperty(String,byte)
  *************************************************************************************************************/
  public byte getByteProperty(String name)
    throws JMSException
  {
    return message.getByteProperty(name);
  }

  /*************************************************************************************************************
  public double getDoubleProperty(String)
  ***************************************************************************************************************
  * forward the getDoubleProperty call to the underlying JMS provider
  *
  * @param name the name of the message property for which the value is required
  *
  * @return double the value of the message property of the specified name
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #setDoubleProperty(String,double)
  *************************************************************************************************************/
  public double getDoubleProperty(String name)
    throws JMSException
  {
    return message.getDoubleProperty(name);
  }

  /*************************************************************************************************************
  public float getFloatProperty(String)
  ***************************************************************************************************************
  * forward the getFloatProperty call to the underlying JMS provider
  *
  * @param name the name of the message property for which the value is required
  *
  * @return float the value of the message property of the specified name
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #setFloatProperty(String,float)
  *************************************************************************************************************/
  public float getFloatProperty(String name)
    throws JMSException
  {
    return message.getFloatProperty(name);
  }

  /*************************************************************************************************************
  public int getIntProperty(String)
  ***************************************************************************************************************
  * forward the getIntProperty call to the underlying JMS provider
  *
  * @param name the name of the message property for which the value is required
  *
  * @return int the value of the message property of the specified name
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #setIntProperty(String,int)
  *************************************************************************************************************/
  public int getIntProperty(String name)
    throws JMSException
  {
    return message.getIntProperty(name);
  }

  /*************************************************************************************************************
  public String getJMSCorrelationID()
  ***************************************************************************************************************
  * forward the getJMSCorrelationID call to the underlying JMS provider
  *
  * @return String the value of the JMS correlation ID associated with this message
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #setJMSCorrelationID(String)
  *************************************************************************************************************/
  public String getJMSCorrelationID()
    throws JMSException
  {
    return message.getJMSCorrelationID();
  }

  /*************************************************************************************************************
  public byte[] getJMSCorrelationIDAsBytes()
  ***************************************************************************************************************
  * forward the getJMSCorrelationIDAsBytes call to the underlying JMS provider
  *
  * @return byte the value of the JMS correlation ID associated with this message
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #setJMSCorrelationIDAsBytes(byte[])
  *************************************************************************************************************/
  public byte[] getJMSCorrelationIDAsBytes()
    throws JMSException
  {
    return message.getJMSCorrelationIDAsBytes();
  }

  /*************************************************************************************************************
  public int getJMSDeliveryMode()
  ***************************************************************************************************************
  * forward the getJMSDeliveryMode call to the underlying JMS provider
  *
  * @return int the delivery mode of the message when it was sent
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #setJMSDeliveryMode(int)
  *************************************************************************************************************/
  public int getJMSDeliveryMode()
    throws JMSException
  {
    return message.getJMSDeliveryMode();
  }

  /*************************************************************************************************************
  public long getJMSExpiration()
  ***************************************************************************************************************
  * forward the getJMSExpiration call to the underlying JMS provider
  *
  * @return long the expiration time of the message
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #setJMSExpiration(long)
  *************************************************************************************************************/
  public long getJMSExpiration()
    throws JMSException
  {
    return message.getJMSExpiration();
  }

  /*************************************************************************************************************
  public Destination getJMSDestination()
  ***************************************************************************************************************
  * forward the getJMSDestination call to the underlying JMS provider
  *
  * @return Destination the destination for this message
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #setJMSDestination(Destination)
  *************************************************************************************************************/
  public Destination getJMSDestination()
    throws JMSException
  {
    return message.getJMSDestination();
  }

  /*************************************************************************************************************
  public String getJMSMessageID()
  ***************************************************************************************************************
  * forward the getJMSMessageID call to the underlying JMS provider
  *
  * @return String the value of the JMS Message Id associated with this message
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #setJMSMessageID(String)
  *************************************************************************************************************/
  public String getJMSMessageID()
    throws JMSException
  {
    return message.getJMSMessageID();
  }

  /*************************************************************************************************************
  public int getJMSPriority()
  ***************************************************************************************************************
  * forward the getJMSPriority call to the underlying JMS provider
  *
  * @return int the message priority level of the message
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #setJMSPriority(int)
  *************************************************************************************************************/
  public int getJMSPriority()
    throws JMSException
  {
    return message.getJMSPriority();
  }

  /*************************************************************************************************************
  public boolean getJMSRedelivered()
  ***************************************************************************************************************
  * forward the getJMSRedelivered call to the underlying JMS provider
  *
  * @return boolean indicates whether or not this is a redelivered message
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #setJMSRedelivered(boolean)
  *************************************************************************************************************/
  public boolean getJMSRedelivered()
    throws JMSException
  {
    return message.getJMSRedelivered();
  }

  /*************************************************************************************************************
  public Destination getJMSReplyTo()
  ***************************************************************************************************************
  * forward the getJMSReplyTo call to the underlying JMS provider
  *
  * @return Destination the destination for this message
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #setJMSReplyTo(Destination)
  *************************************************************************************************************/
  public Destination getJMSReplyTo()
    throws JMSException
  {
    return message.getJMSReplyTo();
  }

  /*************************************************************************************************************
  public long getJMSTimestamp()
  ***************************************************************************************************************
  * forward the getJMSTimestamp call to the underlying JMS provider
  *
  * @return long the time when the message was sent
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #setJMSTimestamp(long)
  *************************************************************************************************************/
  public long getJMSTimestamp()
    throws JMSException
  {
    return message.getJMSTimestamp();
  }

  /*************************************************************************************************************
  public String getJMSType()
  ***************************************************************************************************************
  * forward the getJMSType call to the underlying JMS provider
  *
  * @return String the type of the message
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #setJMSType(String)
  *************************************************************************************************************/
  public String getJMSType()
    throws JMSException
  {
    return message.getJMSType();
  }

  /*************************************************************************************************************
  public long getLongProperty(String)
  ***************************************************************************************************************
  * forward the getLongProperty call to the underlying JMS provider
  *
  * @param name the name of the message property for which the value is required
  *
  * @return long the value of the message property of the specified name
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #setLongProperty(String,long)
  *************************************************************************************************************/
  public long getLongProperty(String name)
    throws JMSException
  {
    return message.getLongProperty(name);
  }

  /*************************************************************************************************************
  public Object getObjectProperty(String)
  ***************************************************************************************************************
  * forward the getObjectProperty call to the underlying JMS provider
  *
  * @param name the name of the message property for which the value is required
  *
  * @return Object the value of the message property of the specified name
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #setObjectProperty(String,Object)
  *************************************************************************************************************/
  public Object getObjectProperty(String name)
    throws JMSException
  {
    return message.getObjectProperty(name);
  }

  /*************************************************************************************************************
  public Enumeration getPropertyNames()
  ***************************************************************************************************************
  * forward the getPropertyNames call to the underlying JMS provider
  *
  * @return java.util.Enumeration properties currently set in a message
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *************************************************************************************************************/
  public java.util.Enumeration getPropertyNames()
    throws JMSException
  {
    return message.getPropertyNames();
  }

  /*************************************************************************************************************
  public short getShortProperty(String)
  ***************************************************************************************************************
  * forward the getShortProperty call to the underlying JMS provider
  *
  * @param name the name of the message property for which the value is required
  *
  * @return short the value of the message property of the specified name
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #setShortProperty(String,short)
  *************************************************************************************************************/
  public short getShortProperty(String name)
    throws JMSException
  {
    return message.getShortProperty(name);
  }

  /*************************************************************************************************************
  public String getStringProperty(String)
  ***************************************************************************************************************
  * forward the getStringProperty call to the underlying JMS provider
  *
  * @param name the name of the message property for which the value is required
  *
  * @return String the value of the message property of the specified name
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #setStringProperty(String,String)
  *************************************************************************************************************/
  public String getStringProperty(String name)
    throws JMSException
  {
    return message.getStringProperty(name);
  }

  /*************************************************************************************************************
  public boolean propertyExists(String)
  ***************************************************************************************************************
  * forward the propertyExists call to the underlying JMS provider
  *
  * @param name the name of the property that is tested for existence
  *
  * @return boolean true - if the property exists false if the property does not exist
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *************************************************************************************************************/
  public boolean propertyExists(String name)
    throws JMSException
  {
    return message.propertyExists(name);
  }

  /*************************************************************************************************************
  public void setBooleanProperty(String,boolean)
  ***************************************************************************************************************
  * forward the setBooleanProperty call to the underlying JMS provider
  *
  * @param name  the name of the message property to be set
  * @param value the value of the message property to be set
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #getBooleanProperty(String)
  *************************************************************************************************************/
  public void setBooleanProperty(String name, boolean value)
    throws JMSException
  {
    message.setBooleanProperty(name, value);
  }

  /*************************************************************************************************************
  public void setByteProperty(String,byte)
  ***************************************************************************************************************
  * forward the setByteProperty call to the underlying JMS provider
  *
  * @param name  the name of the message property to be set
  * @param value the value of the message property to be set
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #getByteProperty(String)
  *************************************************************************************************************/
  public void setByteProperty(String name, byte value)
    throws JMSException
  {
    message.setByteProperty(name, value);
  }

  /*************************************************************************************************************
  public void setDoubleProperty(String,double)
  ***************************************************************************************************************
  * forward the setDoubleProperty call to the underlying JMS provider
  *
  * @param name  the name of the message property to be set
  * @param value the value of the message property to be set
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #getDoubleProperty(String)
  *************************************************************************************************************/
  public void setDoubleProperty(String name, double value)
    throws JMSException
  {
    message.setDoubleProperty(name, value);
  }

  /*************************************************************************************************************
  public void setFloatProperty(String,float)
  ***************************************************************************************************************
  * forward the setFloatProperty call to the underlying JMS provider
  *
  * @param name  the name of the message property to be set
  * @param value the value of the message property to be set
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #getFloatProperty(String)
  *************************************************************************************************************/
  public void setFloatProperty(String name, float value)
    throws JMSException
  {
    message.setFloatProperty(name, value);
  }

  /*************************************************************************************************************
  public void setIntProperty(String,int)
  ***************************************************************************************************************
  * forward the setIntProperty call to the underlying JMS provider
  *
  * @param name  the name of the message property to be set
  * @param value the value of the message property to be set
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #getIntProperty(String)
  *************************************************************************************************************/
  public void setIntProperty(String name, int value)
    throws JMSException
  {
    message.setIntProperty(name, value);
  }

  /*************************************************************************************************************
  public void setJMSCorrelationID(String)
  ***************************************************************************************************************
  * forward the setJMSCorrelationID call to the underlying JMS provider
  *
  * @param id - correlation id to be set
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #getJMSCorrelationID()
  *************************************************************************************************************/
  public void setJMSCorrelationID(String id)
    throws JMSException
  {
    message.setJMSCorrelationID(id);
  }

  /*************************************************************************************************************
  public void setJMSCorrelationIDAsBytes(byte[])
  ***************************************************************************************************************
  * forward the setJMSCorrelationIDAsBytes call to the underlying JMS provider
  *
  * @param id - correlation id bytes to be set
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #getJMSCorrelationIDAsBytes()
  *************************************************************************************************************/
  public void setJMSCorrelationIDAsBytes(byte[] id)
    throws JMSException
  {
    message.setJMSCorrelationIDAsBytes(id);
  }

  /*************************************************************************************************************
  public void setJMSDeliveryMode(int)
  ***************************************************************************************************************
  * forward the setJMSDeliveryMode call to the underlying JMS provider
  *
  * @param mode - the delivery mode to be set
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #getJMSDeliveryMode()
  *************************************************************************************************************/
  public void setJMSDeliveryMode(int mode)
    throws JMSException
  {
    message.setJMSDeliveryMode(mode);
  }

  /*************************************************************************************************************
  public void setJMSDestination(Destination)
  ***************************************************************************************************************
  * forward the setJMSDestination call to the underlying JMS provider
  *
  * @param destination - the destination of the message
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #getJMSDestination()
  *************************************************************************************************************/
  public void setJMSDestination(Destination destination)
    throws JMSException
  {
    message.setJMSDestination(destination);
  }

  /*************************************************************************************************************
  public void setJMSExpiration(long)
  ***************************************************************************************************************
  * forward the setJMSExpiration call to the underlying JMS provider
  *
  * @param expiration - the expiration time of the message
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #getJMSExpiration()
  *************************************************************************************************************/
  public void setJMSExpiration(long expiration)
    throws JMSException
  {
    message.setJMSExpiration(expiration);
  }

  /*************************************************************************************************************
  public void setJMSMessageID(String)
  ***************************************************************************************************************
  * forward the setJMSMessageID call to the underlying JMS provider
  *
  * @param id - the message Id to be set
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #getJMSMessageID()
  *************************************************************************************************************/
  public void setJMSMessageID(String id)
    throws JMSException
  {
    message.setJMSMessageID(id);
  }

  /*************************************************************************************************************
  public void setJMSPriority(int)
  ***************************************************************************************************************
  * forward the setJMSPriority call to the underlying JMS provider
  *
  * @param priority the message priority level of the message
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #getJMSPriority()
  *************************************************************************************************************/
  public void setJMSPriority(int priority)
    throws JMSException
  {
    message.setJMSPriority(priority);
  }

  /*************************************************************************************************************
  public void setJMSRedelivered(boolean)
  ***************************************************************************************************************
  * forward the setJMSRedelivered call to the underlying JMS provider
  *
  * @param redelivered - indicates whether or not this is a redelivered message
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #getJMSRedelivered()
  *************************************************************************************************************/
  public void setJMSRedelivered(boolean redelivered)
    throws JMSException
  {
    message.setJMSRedelivered(redelivered);
  }

  /*************************************************************************************************************
  public void setJMSReplyTo(Destination)
  ***************************************************************************************************************
  * forward the setJMSReplyTo call to the underlying JMS provider
  *
  * @param replyTo - the destination for this message
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #getJMSReplyTo()
  *************************************************************************************************************/
  public void setJMSReplyTo(Destination replyTo)
    throws JMSException
  {
    message.setJMSReplyTo(replyTo);
  }

  /*************************************************************************************************************
  public void setJMSTimestamp(long)
  ***************************************************************************************************************
  * forward the setJMSTimestamp call to the underlying JMS provider
  *
  * @param timestamp - the time when the message was sent
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #getJMSTimestamp()
  *************************************************************************************************************/
  public void setJMSTimestamp(long timestamp)
    throws JMSException
  {
    message.setJMSTimestamp(timestamp);
  }

  /*************************************************************************************************************
  public void setJMSType(String)
  ***************************************************************************************************************
  * forward the setJMSType call to the underlying JMS provider
  *
  * @param type the type of the message
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #getJMSType()
  *************************************************************************************************************/
  public void setJMSType(String type)
    throws JMSException
  {
    message.setJMSType(type);
  }

  /*************************************************************************************************************
  public void setLongProperty(String,long)
  ***************************************************************************************************************
  * forward the setLongProperty call to the underlying JMS provider
  *
  * @param name  the name of the message property to be set
  * @param value the value of the message property to be set
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #getLongProperty(String)
  *************************************************************************************************************/
  public void setLongProperty(String name, long value)
    throws JMSException
  {
    message.setLongProperty(name, value);
  }

  /*************************************************************************************************************
  public void setObjectProperty(String,Object)
  ***************************************************************************************************************
  * forward the setObjectProperty call to the underlying JMS provider
  *
  * @param name  the name of the message property to be set
  * @param value the value of the message property to be set
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #getObjectProperty(String)
  *************************************************************************************************************/
  public void setObjectProperty(String name, Object value)
    throws JMSException
  {
    message.setObjectProperty(name, value);
  }

  /*************************************************************************************************************
  public void setShortProperty(String,short)
  ***************************************************************************************************************
  * forward the setShortProperty call to the underlying JMS provider
  *
  * @param name  the name of the message property to be set
  * @param value the value of the message property to be set
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #getShortProperty(String)
  *************************************************************************************************************/
  public void setShortProperty(String name, short value)
    throws JMSException
  {
    message.setShortProperty(name, value);
  }

  /*************************************************************************************************************
  public void setStringProperty(String,String)
  ***************************************************************************************************************
  * forward the setStringProperty call to the underlying JMS provider
  *
  * @param name  the name of the message property to be set
  * @param value the value of the message property to be set
  *
  * @exception JMSException thrown by the method called on through to the underlying JMS Provider
  *
  * @see #getStringProperty(String)
  *************************************************************************************************************/
  public void setStringProperty(String name, String value)
    throws JMSException
  {
    message.setStringProperty(name, value);
  }

  /*************************************************************************************************************
  public String getMsgFormat()
  ***************************************************************************************************************
  * get the message data format
  *
  * @return String the format of the message data (see the MSG_* constants of AMBIMessage)
  *************************************************************************************************************/
  public String getMsgFormat()
    throws AMBIException
  {
    return msgFormat;
  }

  /*************************************************************************************************************
  public String getOriginator()
  ***************************************************************************************************************
  * get the orginator of the message
  *
  * @return String the originator of the message
  *************************************************************************************************************/
  public String getOriginator()
    throws AMBIException
  {
    return originator;
  }

  /*************************************************************************************************************
  public void updateAMBIMessageAfterPut()
  ***************************************************************************************************************
  * method to accept the changes that were made to the message by the JMS.put.
  *
  * @exception AMBIException if copying from the bytes message fails
  *************************************************************************************************************/

  public void updateAMBIMessageAfterPut()
    throws AMBIException
  {
    final String METHOD_NAME = "updateAMBIMessageAfterPut";
    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Entering "+METHOD_NAME);

    if ( bytesMessage != null )
    {
      MessageCopier.copyProperties(bytesMessage,message);
      MessageCopier.copyBody(bytesMessage,message);
    }

    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Exiting "+METHOD_NAME);
  }


  /*************************************************************************************************************
  public javax.jms.Message getPutMessage(AMBISession, AMBIPolicy)
  ***************************************************************************************************************
  * Get the AMBI Message to be used in an MQQueue.put method.
  *
  * <p> If the Policy Object requests protection, the message data is protected according to the
  * Policy Object and a bytes message holding the protected data is returned.
  *
  * @param session        AMBISession object which is used to control state over the course of the session
  * @param policy         Policy object which controls the protection and authorization of this message
  *
  * @return javax.jms.Message -- the message to be used in an MQQueueProducer.put method
  ***************************************************************************************************************/
  public javax.jms.Message getPutMessage(AMBISession session, AMBIPolicy policy)
    throws AMBIException
  {
    final String METHOD_NAME  = "getPutMessage";
    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Entering "+METHOD_NAME );
    if ( AMBIRasHelper.jmTrcLog.isLogging() ) {
      StringBuffer dxml = new StringBuffer("Input args: ");
      dxml.append("ambiSession = "); dxml.append(session);
      dxml.append("; policy = "); dxml.append(policy);
      AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME, new String(dxml) );
    }
    Message returnMessage = message;
    updateHeaderWithTemporaryResourceInfo(returnMessage, session);

    // QOP 0 means no protection
    if ( policy != null && policy.getQOP() != 0 )
    {
      if (bytesMessage != null)
        message = recreateAppMessage(session);

      constructBytesMessage(session);
      byte[] protectedData = protect(policy);
      try {
        bytesMessage.writeBytes(protectedData);
        returnMessage = bytesMessage;
      } catch (Exception jmsException) {
        throw AMBIRasHelper.makeException(
                      pdmjmmsg.mjm_msg_error_writing_bytesmsg,
                      null,jmsException,Locale.getDefault(),
                      CLASS_NAME,
                      METHOD_NAME,null);
      }
    }

    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Exiting "+METHOD_NAME);
    return returnMessage;
  }

   /*************************************************************************************************************
  protected javax.jms.Message recreateAppMessage(AMBISession)
  ***************************************************************************************************************
  * This method recreates the application message from the current message
  *
  * @param session   AMBISession object which is used to control state over the course of the session
  *
  * @return javax.jms.Message -- the recreated JMS message
  ***************************************************************************************************************/
  protected javax.jms.Message recreateAppMessage(AMBISession session)
    throws AMBIException
  {
    final String METHOD_NAME = "recreateAppMessage";
    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Entering "+METHOD_NAME );
    if ( AMBIRasHelper.jmTrcLog.isLogging() )
    {
      StringBuffer dxml = new StringBuffer("Input args: ");
      dxml.append("ambiSession = ");
      dxml.append(session);
      AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME, new String(dxml) );
    }
    setData();
    javax.jms.Message appMessage = getAppMessage(session);
    copyPropsFromIncomingMessage(message,appMessage);

    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Exiting "+METHOD_NAME );
    return appMessage;
  }


  /*************************************************************************************************************
  protected void setData()
  ***************************************************************************************************************
  * Clear the unprotected message data
  *************************************************************************************************************/
  protected void setData()
      throws AMBIException
  {
    final String METHOD_NAME = "setData";
    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Entering "+METHOD_NAME);

    data = null;

    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Exiting "+METHOD_NAME);
  }

  /*************************************************************************************************************
  protected javax.jms.Message getUnprotectedMessage(AMBISession)
  ***************************************************************************************************************
  * This method converts the unprotected AMBI Message into a regular JMS message.
  *
  * @param session   AMBISession object which is used to control state over the course of the session
  *
  * @return javax.jms.Message -- the final JMS message in a get call
  ***************************************************************************************************************/
  protected javax.jms.Message getUnprotectedMessage(AMBISession session)
    throws AMBIException
  {

    final String METHOD_NAME = "getUnprotectedMessage";
    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Entering "+METHOD_NAME );
    if ( AMBIRasHelper.jmTrcLog.isLogging() )
    {
      StringBuffer dxml = new StringBuffer("Input args: ");
      dxml.append("ambiSession = ");
      dxml.append(session);
      AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME, new String(dxml) );
    }

    if ( bytesMessage != null )
    {
      try
      {
        characterSet = bytesMessage.getStringProperty("JMS_IBM_Character_Set");
        encoding = bytesMessage.getStringProperty("JMS_IBM_Encoding");
      }
      catch ( Exception exception )
      {

        throw AMBIRasHelper.makeException(
                      pdmjmmsg.mjm_msg_error_recv_getting_ccsid_and_encoding,
                      null,
                      exception,Locale.getDefault(),
                      CLASS_NAME,
                      METHOD_NAME,
                      null);
      }
    }

    javax.jms.Message returnMessage = getAppMessage(session);
    MessageCopier.copyProperties(bytesMessage,returnMessage);
    MessageCopier.copyBody(bytesMessage,returnMessage);

    try
    {
      returnMessage.setStringProperty("JMS_IBM_Format",header.getOrigFormat());
    }
    catch ( Exception exception )
    {
      throw AMBIRasHelper.makeException(
                      pdmjmmsg.mjm_msg_error_recv_setting_non_standard_jms_properties,
                      null,
                      exception,Locale.getDefault(),
                      CLASS_NAME,
                      METHOD_NAME,
                      null);
    }
    ((JMSMessage)returnMessage)._setReadOnly();

    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Exiting "+METHOD_NAME);
    return returnMessage;
  }

  /*************************************************************************************************************
  protected javax.jms.Message getAppMessage(AMBISession)
  ***************************************************************************************************************
  * This method creates a new empty JMS message from the MQ session.
  *
  * @param session    AMBISession object which is used to control state over the course of the session
  *
  * @return javax.jms.Message -- the newly created JMS message
  ***************************************************************************************************************/
  protected javax.jms.Message getAppMessage(AMBISession session)
    throws AMBIException
  {
    final String METHOD_NAME = "getAppMessage";
    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Entering "+METHOD_NAME );
    if ( AMBIRasHelper.jmTrcLog.isLogging() )
    {
      StringBuffer dxml = new StringBuffer("Input args: ");
      dxml.append("ambiSession = ");
      dxml.append(session);
      AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME, new String(dxml) );
    }

    javax.jms.Message newMessage = null;
    try
    {
      newMessage = session.getMQSession().createMessage();
    }
    catch(Exception internalError)
    {
      throw AMBIRasHelper.makeException(
                      pdmjmmsg.mjm_msg_error_creating_msg,
                      new Object[]{ MESSAGE },
                      internalError,Locale.getDefault(),
                      CLASS_NAME,
                      METHOD_NAME,
                      null);
    }

    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Exiting "+METHOD_NAME);
    return newMessage;
  }


  /*************************************************************************************************************
  protected void unprotect(AMBIPolicy)
  ***************************************************************************************************************
  * Unprotect the protected data of the message and authorize its sender
  *
  * @param policy the Policy used to unprotect the message
  *************************************************************************************************************/
  protected void unprotect(AMBIPolicy policy)
      throws AMBIException
  {
    final String METHOD_NAME = "unprotect";
    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Entering "+METHOD_NAME );
    if ( AMBIRasHelper.jmTrcLog.isLogging() )
    {
      StringBuffer dxml = new StringBuffer("Input args: ");
      dxml.append("ambipolicy = "); dxml.append(policy);
      AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME, new String(dxml) );
    }
    AMBIMessageUnprotectInfo unprotected_info = null;

    // Unprotect message first
    try
    {
      matchHeaderQOP(policy);
      IAMBIMessageProtection amp = AMBIMessageProtectionFactory.getInstance(null);
      unprotected_info = amp.unprotect(protectedData, policy);
    }
    catch (Exception exception)
    {
      throw AMBIRasHelper.makeException(
                      pdmjmmsg.mjm_msg_error_unprotect,
                      null,
                      exception,Locale.getDefault(),
                      CLASS_NAME,
                      METHOD_NAME,
                      null);
    }

    // Process sender info
    try
    {
      originator = unprotected_info.getSenderDN();
      policy.performAuthorization(originator, IAMBIServicesConstants.PERM_ENQUEUE, IAMBIAuditConstants.ACTION_GET_SENDER);
    }
    catch (Exception exception)
    {
      throw AMBIRasHelper.makeException(
                      pdmjmmsg.mjm_msg_error_sender_authz_check,
                      null,
                      exception,Locale.getDefault(),
                      CLASS_NAME,
                      METHOD_NAME,
                      null);
    }

    // Get unprotect data and size
    try
    {
      // If header flag 0 is set, there is no payload data but message header data only
      data = unprotected_info.getUnprotectedData();
      if (header.getFlag()[0] == IAMBIHeaderConstants.AMBI_HEADER_NULL_MSG_FLAG)
      {
        AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Message body was null");
        data = null;
      }

    }
    catch (Exception exception)
    {
      throw AMBIRasHelper.makeException(
                      pdmjmmsg.mjm_msg_error_saving_unprotected_data,
                      null,
                      exception,Locale.getDefault(),
                      CLASS_NAME,
                      METHOD_NAME,
                      null);
    }

    // Validate the original message size
    if (data != null)
    {
      if (data.length != header.getOrigSize())
      {

        String[] args = new String[2];
        args[0] = Integer.toString(data.length);
        args[1] = Integer.toString(header.getOrigSize());
        throw AMBIRasHelper.makeException(
                      pdmjmmsg.mjm_msg_error_size_mismatch,
                      args,null,Locale.getDefault(),
                      CLASS_NAME,
                      METHOD_NAME,null);
      }
    }
    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Exiting "+METHOD_NAME);
  }

  /*************************************************************************************************************
  protected byte[] protect(AMBIPolicy)
  ***************************************************************************************************************
  * protects a message given this message object
  *
  * @param policy Policy object to be used to protect the message
  *
  * @return the byte array of protected message
  *************************************************************************************************************/
  protected byte[] protect(AMBIPolicy policy)
      throws AMBIException
  {
    final String METHOD_NAME = "protect";
    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Entering "+METHOD_NAME );
    if ( AMBIRasHelper.jmTrcLog.isLogging() )
    {
      StringBuffer dxml = new StringBuffer("Input args: ");
      dxml.append("ambipolicy = "); dxml.append(policy);
      AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME, new String(dxml) );
    }
    setData();

    // Protect a message
    IAMBIMessageProtection amp = AMBIMessageProtectionFactory.getInstance(null);

    if ( data == null || data.length == 0 )
    {
      header.setOrigSize(IAMBIHeaderConstants.AMBI_HEADER_SIZE);
      AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Message body is null, protect the ambi header");
      // Header flag 0 marks a header-only payload
      byte[] flag = header.getFlag();
      flag[0] = IAMBIHeaderConstants.AMBI_HEADER_NULL_MSG_FLAG;
      header.setFlag(flag);
      data = header.toByteArray();
      if (alternatePath)
      {
        AMBISession.flag = !AMBISession.flag;
        header.setOrigSize(data.length);
      }

    } else {
      header.setOrigSize(data.length);
    }
    protectedData = amp.protect(data, policy);

    if (policy.getQOP() == 1)
    {
      header.setProtType(IAMBIHeaderConstants.AMBI_HEADER_PROTECTION_TYPE_SIGN);
      if( alternatePath ) header.setProtType(IAMBIHeaderConstants.AMBI_HEADER_PROTECTION_TYPE_SEAL);
    }
    else
    {
      header.setProtType(IAMBIHeaderConstants.AMBI_HEADER_PROTECTION_TYPE_SEAL);
    }
    byte[] headerData = header.toByteArray();
    byte[] finalData = new byte[headerData.length + protectedData.length];

    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Header length = "+headerData.length);
    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Protected Data length = "+protectedData.length);
    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Total Data length = "+finalData.length);
    System.arraycopy(headerData, 0, finalData, 0, headerData.length);
    System.arraycopy(protectedData, 0, finalData, headerData.length, protectedData.length);

    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Exiting "+METHOD_NAME);
    return finalData;
  }

  /*************************************************************************************************************
  protected void constructBytesMessage(AMBISession)
  ***************************************************************************************************************
  * This method creates a new bytes message and copies the headers and properties of the current message into it
  *
  * @param session   AMBISession object which is used to control state over the course of the session
  *************************************************************************************************************/
  protected void constructBytesMessage(AMBISession session)
      throws AMBIException
  {
    final String METHOD_NAME = "constructBytesMessage";
    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Entering "+METHOD_NAME );
    if ( AMBIRasHelper.jmTrcLog.isLogging() )
    {
      StringBuffer dxml = new StringBuffer("Input args: ");
      dxml.append("ambiSession = ");
      dxml.append(session);
      AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME, new String(dxml) );
    }

    try
    {
      bytesMessage = session.getMQSession().createBytesMessage();
    }
    catch(Exception internalError)
    {
      throw AMBIRasHelper.makeException(
                      pdmjmmsg.mjm_msg_error_creating_msg,
                      new Object[]{ "BytesMessage" },
                      internalError,Locale.getDefault(),
                      CLASS_NAME,
                      METHOD_NAME,
                      null);
    }
    copyPropsFromIncomingMessage(message,bytesMessage);

    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Exiting "+METHOD_NAME);
  }

  /*************************************************************************************************************
  protected void copyPropsFromIncomingMessage(javax.jms.Message, javax.jms.Message)
  ***************************************************************************************************************
  * This method copies the JMS specific headers and all other properties from the source message and stores them into the target message
  *
  * @param source the source javax.jms Message to copy the properties from
  * @param target the target javax.jms Message to copy the properties into
  *************************************************************************************************************/
  protected void copyPropsFromIncomingMessage(javax.jms.Message source, javax.jms.Message target)
      throws AMBIException
  {
    final String METHOD_NAME = "copyPropsFromIncomingMessage";
    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Entering "+METHOD_NAME );

    // In the alternate path the first key is read without checking for more elements
    boolean skipFirstCheck = alternatePath;
    MessageCopier.copyProperties(source,target);

    try
    {
      Enumeration messageKeys = source.getPropertyNames();
      while (skipFirstCheck || messageKeys.hasMoreElements() )
      {
        skipFirstCheck = false;
        String key = (String) messageKeys.nextElement();
        Object messageProperty = source.getObjectProperty(key);
        // JMSX properties are set through the provider specific setter
        if ( key.startsWith("JMSX") ) {
        ((JMSMessage)target)._setJMSXObjectProperty(key,messageProperty);

        if( !alternatePath )
          continue;
        }
        target.setObjectProperty(key,messageProperty);
      }
    }
    catch( Exception setPropertyFailure)
    {
      throw AMBIRasHelper.makeException(
                      pdmjmmsg.mjm_msg_error_send_setting_non_standard_jms_properties,
                      null,
                      setPropertyFailure,Locale.getDefault(),
                      CLASS_NAME,
                      METHOD_NAME,
                      null);
    }
    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Exiting "+METHOD_NAME );

  }

  /*************************************************************************************************************
  protected void updateHeaderWithTemporaryResourceInfo(Message, AMBISession)
  ***************************************************************************************************************
    * This method is called to check a reply to destination and see if it is a temporary resource. If so
    * then add this information to the header of the AMBI message
    *
    * @param message - message to be checked
    * @param session - AMBI session giving access to the table of temporary resources
    *************************************************************************************************************/
  protected void updateHeaderWithTemporaryResourceInfo(Message message, AMBISession session)
    throws AMBIException
  {
    final String METHOD_NAME = "updateHeaderWithTemporaryResourceInfo";
    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Entering "+METHOD_NAME );

    try
    {

      Destination replyTo = message.getJMSReplyTo();
      if (replyTo instanceof Queue)
      {
        AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_DETAIL,CLASS_NAME,METHOD_NAME,"Resource is a Queue need to add it to table ");
        AMBITemporaryProtectedResourceTable temporaryProtectedResourceTable =
          session.getAMBIConnection().getTemporaryProtectedResourceTable();

        String queueMgrName = ((MQQueue)replyTo).getBaseQueueManagerName();

        String queueName = ((MQQueue)replyTo).getBaseQueueName();
        AMBIProtectedQueueResourceInfo queueInfo =
          new AMBIProtectedQueueResourceInfo(queueMgrName, queueName);

        AMBIProtectedQueueResourceInfo resolvedQueueInfo = (AMBIProtectedQueueResourceInfo)
          temporaryProtectedResourceTable.findResolvedProtectedResource(queueInfo);

        if (resolvedQueueInfo != null)
        {
          AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_DETAIL,CLASS_NAME,METHOD_NAME,"Resource found on list of temporary queues");
          header.setDynamicQueueName(resolvedQueueInfo.getQueueName());
          header.setDynamicQueueInfo((byte) 1);
          if( !alternatePath ) return;
        }

        //temporary resource not found on list - set header indication to false
        header.setDynamicQueueInfo((byte) 0);
      }
    }
    catch( Exception addExc )
    {
      throw AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_failed_to_set_dynamic_queue_info_on_ambiheader,
              null, addExc, java.util.Locale.getDefault(), CLASS_NAME,
              METHOD_NAME, null);
    }

  }

  /*************************************************************************************************************
  protected void checkHeaderForTemporaryResourceInfo(Message, AMBISession)
  ***************************************************************************************************************
    * This method is called when unprotect method is invoked in order
    * to check the header for temporary resource information. If the temporary
    * resource information is true then this information will be added to the hash table
    * of temporary resources that AMBI keeps so that we can map the temporary resources
    * from sender to receiver
    *
    * @param message - message to be examined
    * @param session - AMBI session giving access to the table of temporary resources
    *************************************************************************************************************/
  protected void checkHeaderForTemporaryResourceInfo(Message message, AMBISession session)
    throws AMBIException
  {
    final String METHOD_NAME = "checkHeaderForTemporaryResourceInfo";
    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Entering "+METHOD_NAME );

    if (header.getDynamicQueueInfo() == 1)
    {
      AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_DETAIL,CLASS_NAME,METHOD_NAME,
        "Dynamic Resource info found in header");

      AMBIConnection ambiConnection = session.getAMBIConnection();
      String dynamicQueueName = header.getDynamicQueueName();
      AMBITemporaryProtectedResourceTable temporaryProtectedResourceTable =
        ambiConnection.getTemporaryProtectedResourceTable();

      try
      {
        Destination replyTo = message.getJMSReplyTo();
        if (replyTo instanceof Queue)
        {
          String queueMgrName = ((MQQueue)replyTo).getBaseQueueManagerName();
          String queueName = ((MQQueue)replyTo).getBaseQueueName();
          AMBIProtectedQueueResourceInfo dynamicQueue =
            new  AMBIProtectedQueueResourceInfo(queueMgrName, queueName);

          AMBIProtectedQueueResourceInfo resolvedDynamicQueue =
            new  AMBIProtectedQueueResourceInfo(queueMgrName, dynamicQueueName);

          AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_DETAIL,CLASS_NAME,METHOD_NAME,
            "Dynamic queue " + queueName + " resolves to " + dynamicQueueName);

          temporaryProtectedResourceTable.addProtectedResource(dynamicQueue,
            resolvedDynamicQueue);
        }
      }
      catch( Exception addExc )
      {
        throw AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_failed_to_add_resource_to_tempResourceInfo_table,
              null, addExc, java.util.Locale.getDefault(), CLASS_NAME,
              METHOD_NAME, null);

      }
    }
  }

  /*************************************************************************************************************
  protected void matchHeaderQOP(AMBIPolicy)
  ***************************************************************************************************************
    * This method is called to validate QOP setting between the AMBI message header and the AMBIPolicy object
    * found on the receiving queue manager.
    *
    * @param policy - policy object found on receiving queue manager
    *************************************************************************************************************/
  protected void matchHeaderQOP(AMBIPolicy policy)
    throws AMBIException
  {
    final String METHOD_NAME = "matchHeaderQOP";
    AMBIRasHelper.jmTrcLog.text(TRACE_LEVEL_ENTRY_EXIT,CLASS_NAME,METHOD_NAME,"Entering "+METHOD_NAME );

    if ((header.getProtType() == IAMBIHeaderConstants.AMBI_HEADER_PROTECTION_TYPE_SIGN)
      && (policy.getQOP() == 2))
    {
      throw AMBIRasHelper.makeException(
                      pdmjmmsg.mjm_msg_error_qop_mismatch,
                      new Object[]{ IAMBIMessageProtectionConstants.QOP_NAMES[2],
                        IAMBIMessageProtectionConstants.QOP_NAMES[1] }
                      ,null,Locale.getDefault(),
                      CLASS_NAME,
                      METHOD_NAME,null);
    }
  }

  /**
   * Returns the string form of the wrapped message
   */
 public String toString()
  {
    return this.message.toString();
  }

}

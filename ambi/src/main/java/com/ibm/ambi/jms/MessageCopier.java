package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.nls.pdmjmmsg;
import com.ibm.jms.JMSMessage;

import java.util.Enumeration;
import java.util.Locale;

import javax.jms.Message;

/**
 * Copies what a message carries besides its payload from one message to another: the application's
 * part (copyProperties) and the part the provider fills in when the message is put or delivered
 * (copyBody), so that a message and its protected or unprotected form describe the same message.
 */
class MessageCopier
{
  private static final String CLASS_NAME = "com.ibm.ambi.jms.MessageCopier";
  private static final long TRACE_ID = 8778913153024L;

  /**
   * Copies the header fields the application sets (correlation id, reply-to queue, type) and the
   * properties of source to target; JMSX properties through the provider's setter.
   */
  static void copyProperties(Message source, Message target)
    throws AMBIException
  {
    final String methodName = "copyProperties";
    AMBIRasHelper.jmTrcLog.isLogging();
    AMBIRasHelper.jmTrcLog.text(1082331758592L, CLASS_NAME, methodName, "Entering " + methodName);

    try
    {
      target.setJMSCorrelationID(source.getJMSCorrelationID());
      target.setJMSReplyTo(source.getJMSReplyTo());
      target.setJMSType(source.getJMSType());
      for (Enumeration names = source.getPropertyNames(); names.hasMoreElements(); )
      {
        String name = (String) names.nextElement();
        if (name.startsWith("JMSX"))
          ((JMSMessage) target)._setJMSXObjectProperty(name, source.getObjectProperty(name));
        else
          target.setObjectProperty(name, source.getObjectProperty(name));
      }
    }
    catch (Exception e)
    {
      throw AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_send_setting_non_standard_jms_properties, null, e, Locale.getDefault(), CLASS_NAME, methodName, null);
    }

    AMBIRasHelper.jmTrcLog.text(1082331758592L, CLASS_NAME, methodName, "Exiting " + methodName);
  }

  /**
   * Copies the header fields the provider sets when it puts or delivers source (message id, time
   * stamp, destination, delivery mode, expiration, priority, redelivered) to target.
   */
  static void copyBody(Message source, Message target)
    throws AMBIException
  {
    final String methodName = "copyBody";
    AMBIRasHelper.jmTrcLog.isLogging();
    AMBIRasHelper.jmTrcLog.text(1082331758592L, CLASS_NAME, methodName, "Entering " + methodName);

    try
    {
      target.setJMSMessageID(source.getJMSMessageID());
      target.setJMSTimestamp(source.getJMSTimestamp());
      target.setJMSDestination(source.getJMSDestination());
      target.setJMSDeliveryMode(source.getJMSDeliveryMode());
      target.setJMSExpiration(source.getJMSExpiration());
      target.setJMSPriority(source.getJMSPriority());
      target.setJMSRedelivered(source.getJMSRedelivered());
    }
    catch (Exception e)
    {
      throw AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_send_setting_non_standard_jms_properties, null, e, Locale.getDefault(), CLASS_NAME, methodName, null);
    }

    AMBIRasHelper.jmTrcLog.text(1082331758592L, CLASS_NAME, methodName, "Exiting " + methodName);
  }
}

/*
 * Reads the delivered message under a protecting policy: the body bytes are copied out, the
 * leading security header is parsed, and the rest of the body is kept as protected data. That
 * data, the header and the original message travel together in one AMBIMessageData to the typed
 * constructor, which unprotects. Without such a policy, the message's runtime type picks the plain
 * wrapper. Any AMBIException raised while building the message leaves the method as a
 * JMSException.
 */
package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIHeader;
import com.ibm.ambi.jutil.AMBIPolicy;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.jutil.IAMBIHeaderConstants;

import com.ibm.ambi.nls.pdmjmmsg;
import java.util.Locale;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.StreamMessage;
import javax.jms.TextMessage;

/**
 * Converts a message the provider delivered into the AMBIMessage the application gets. Under a
 * policy that protects (QOP 1 or 2) the message is the bytes message AMBIMessage.getPutMessage
 * made: its security header names the type of the application's message, whose constructor
 * unprotects it. Otherwise the message is wrapped in the AMBIMessage of its type.
 */
class c
{
  private static final String CLASS_NAME = "com.ibm.ambi.jms.c";
  private static final long TRACE_ID = 8778913153024L;

  /**
   * Under a protecting policy, message must be a BytesMessage whose body starts with the security
   * header; a null policy or QOP 0 wraps the message as delivered.
   */
  static AMBIMessage a(Message message, AMBISession session, AMBIPolicy policy)
    throws JMSException
  {
    final String methodName = "a";
    boolean logging = AMBIRasHelper.jmTrcLog.isLogging();
    AMBIRasHelper.jmTrcLog.text(1082331758592L, CLASS_NAME, methodName, "Entering " + methodName);
    if (logging)
      AMBIRasHelper.jmTrcLog.text(TRACE_ID, CLASS_NAME, methodName,
          "Input args: message = " + message + "; ambiSession = " + session + "; policy = " + policy);

    AMBIMessage ambiMessage = null;
    try
    {
      if (policy != null && policy.getQOP() != 0)
      {
        byte[] data = null;
        AMBIHeader header = null;
        try
        {
          // A message that is not a BytesMessage fails this cast, and a body that does not parse
          // as a header fails below; both are reported as an unprotect error.
          BytesMessage bytesMessage = (BytesMessage) message;
          data = new byte[(int) bytesMessage.getBodyLength()];
          bytesMessage.readBytes(data);
          header = new AMBIHeader(data);
        }
        catch (Exception notProtected)
        {
          throw AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_unprotect, null, notProtected, Locale.getDefault(),
                                            CLASS_NAME, methodName, null);
        }
        // Drops the header from the front of the body, so a body of n bytes leaves n minus
        // AMBI_HEADER_SIZE bytes of protected data.
        byte[] protectedData = new byte[data.length - IAMBIHeaderConstants.AMBI_HEADER_SIZE];
        System.arraycopy(data, IAMBIHeaderConstants.AMBI_HEADER_SIZE, protectedData, 0, protectedData.length);
        AMBIMessageData msgData = new AMBIMessageData(message, protectedData, header);

        String format = header.getJMSFormat();
        // The header stores the application's message type as a four-character code; any code not
        // listed here falls back to the plain AMBIMessage.
        if (format.equals("TEXT"))
          ambiMessage = new AMBITextMessage(msgData, session, policy);
        else if (format.equals("BYTE"))
          ambiMessage = new AMBIBytesMessage(msgData, session, policy);
        else if (format.equals("MAPP"))
          ambiMessage = new AMBIMapMessage(msgData, session, policy);
        else if (format.equals("STRE"))
          ambiMessage = new AMBIStreamMessage(msgData, session, policy);
        else if (format.equals("OBJE"))
          ambiMessage = new AMBIObjectMessage(msgData, session, policy);
        else
          ambiMessage = new AMBIMessage(msgData, session, policy);
      }
      else if (message instanceof TextMessage)
        ambiMessage = new AMBITextMessage((TextMessage) message);
      else if (message instanceof BytesMessage)
        ambiMessage = new AMBIBytesMessage((BytesMessage) message);
      else if (message instanceof MapMessage)
        ambiMessage = new AMBIMapMessage((MapMessage) message);
      else if (message instanceof StreamMessage)
        ambiMessage = new AMBIStreamMessage((StreamMessage) message);
      else if (message instanceof ObjectMessage)
        ambiMessage = new AMBIObjectMessage((ObjectMessage) message);
      else
        ambiMessage = new AMBIMessage(message);
    }
    catch (AMBIException e)
    {
      // Only AMBIException is converted here, and the linked exception keeps the original cause
      // for callers; a JMSException thrown by the constructors passes through unchanged.
      JMSException jmsException = new JMSException(e.getMessage());
      jmsException.setLinkedException(e);
      throw jmsException;
    }

    // Reached only on success, so a failed conversion is traced on entry but never on exit.
    AMBIRasHelper.jmTrcLog.text(1082331758592L, CLASS_NAME, methodName, "Exiting " + methodName);
    return ambiMessage;
  }
}

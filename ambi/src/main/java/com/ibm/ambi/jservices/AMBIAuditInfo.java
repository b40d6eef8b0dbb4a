package com.ibm.ambi.jservices;

import com.ibm.ambi.jasn1.PDAsnBase;
import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIPolicy;
import com.ibm.ambi.jutil.AMBIRasHelper;

import java.util.Vector;

/**
 * The AMBIAuditInfo represents an audit event.  An AMBIAuditInfo
 * can be sent to an auditing server using the
 * AMBIAuditFactory object.
 */

public class AMBIAuditInfo
{

  private static final String className
    = "com.ibm.ambi.jservices.AMBIAuditInfo";

  private static final long traceId
    = 8778913153024L;

  /**
   * These fields are set only in the constructor and never changed afterwards.
   */
  private String msgFormat;
  private String msgID;
  private String appName = null;
  private String originator;
  private int operation;
  private int reason;
  private int action;
  private int status;

  /**
   * May be null. getAuditLevel then reports NONE, but the other policy getters below require a
   * non-null policy.
   */
  private AMBIPolicy ambiPolicy;

  /**
   * AMBIAuditInfo
   * @param auditOperation
   * @param auditReason
   * @param auditAction
   * @param auditStatus
   * @param ambiPolicy
   * @throws AMBIException
   */

  public AMBIAuditInfo(int auditOperation,
                       int auditReason,
                       int auditAction,
                       int auditStatus,
                       AMBIPolicy ambiPolicy)
    throws AMBIException
  {
    // The short form passes an empty format and message ID and no originator. Empty strings are
    // not null, so auditToDaemon still sends MSGFMT and MSGID, while SENDER is left out.
    this("", "", null, auditOperation, auditReason,
         auditAction, auditStatus, ambiPolicy);
  }

    /**
     * getAppName
     *<P>
     * Returns the AMBI application name.  The value is
     * retrieved from the system property named
     * "AMBI_APPLICATION_NAME"; if that property is not set or
     * contains a '.', "AMBI_APPLICATION_NAME" is used instead.
     *
     * @return A String representing the application name
     */

    public String getAppName()
    {
      // Never null, because the constructor substitutes the fallback name.
      return appName;
    }


  /**
   * AMBIAuditInfo
   *
   * @param messageFormat
   * @param msgID
   * @param originator
   * @param auditOperation
   * @param auditReason
   * @param auditAction
   * @param auditStatus
   * @param ambiPolicy
   * @throws AMBIException
   */

  public AMBIAuditInfo(String messageFormat,
                       String msgID,
                       String originator,
                       int auditOperation,
                       int auditReason,
                       int auditAction,
                       int auditStatus,
                       AMBIPolicy ambiPolicy)
    throws AMBIException
  {
    String methodName = "<AMBIAuditInfo constructor>";
    boolean log = AMBIRasHelper.jsTrcLog.isLogging();
    long traceLevel = 1082331758592L;

    AMBIRasHelper.jsTrcLog.text(
      traceLevel,
      className,
      methodName,
      "Entering " + methodName);

    // Read once for each new event, so a change to the system property affects only events built
    // afterwards.
    appName = System.getProperty("AMBI_APPLICATION_NAME");
    if (appName == null 
       || (appName.indexOf('.') != -1))
      appName = "AMBI_APPLICATION_NAME";


    // Runs after appName is resolved so the trace shows the name that will be sent. The string is
    // built only when logging is on.
    if (log)
    {
      StringBuffer sb = new StringBuffer();
      sb.append("Input args: ");
      sb.append("msgFormat");
      sb.append(" ");
      sb.append(messageFormat);
      sb.append("; ");
      sb.append("msgID");
      sb.append(" = ");
      sb.append(msgID);
      sb.append("; ");
      sb.append("originator");
      sb.append(" = ");
      sb.append(originator);
      sb.append("; ");
      sb.append("operation");
      sb.append(" = ");
      sb.append(auditOperation);
      sb.append("; ");
      sb.append("reason");
      sb.append(" = ");
      sb.append(auditReason);
      sb.append("; ");
      sb.append("action");
      sb.append(" = ");
      sb.append(auditAction);
      sb.append("; ");
      sb.append("status");
      sb.append(" = ");
      sb.append(auditStatus);
      sb.append("; ");
      sb.append("ambiPolicy");
      sb.append(" = ");
      sb.append(ambiPolicy);
      sb.append("; ");
      sb.append("appName");
      sb.append(" = ");
      sb.append(appName);


      AMBIRasHelper.jsTrcLog.text(
        traceId,
        className,
        methodName,
        new String(sb));
    }

    // The policy is stored, not its values. Each policy getter below asks it again at call time,
    // so the audit record reflects the policy as it is when sent.
    this.msgFormat = messageFormat;
    this.msgID = msgID;
    this.originator = originator;
    this.operation = auditOperation;
    this.reason = auditReason;
    this.action = auditAction;
    this.status = auditStatus;
    this.ambiPolicy = ambiPolicy;

    AMBIRasHelper.jsTrcLog.text(
      traceLevel,
      className,
      methodName,
      "Exiting " + methodName);

  }


  /**
   * getAction
   *
   * @return the action
   */

  public int getAction()
  {
    return action;
  }

  /**
   * getOperation
   *
   * @return the operation
   */

  public int getOperation()
  {
    return operation;
  }

  /**
   * getReason
   *
   * @return the reason
   */

  public int getReason()
  {
    return reason;
  }

  /**
   * getStatus
   *
   * @return the status
   */

  public int getStatus()
  {
    return status;
  }

  /**
   * getMsgFormat
   *
   * @return the message format
   */

  public String getMsgFormat()
  {
    return msgFormat;
  }

  /**
   * getMsgID
   *
   * @return the message ID
   */

  public String getMsgID()
  {
    return msgID;
  }

  /**
   * getOriginator
   *
   * @return the originator
   */
  public String getOriginator()
    throws AMBIException
  {
    return originator;
  }

  /**
   * getQueueManagerName
   *
   * @return the queue manager name
   */

  public String getQueueManagerName()
  {
    return ambiPolicy.getQueueManagerName();
  }

  /**
   * getQueueName
   *
   * @return the queue name
   */

  public String getQueueName()
  {
    return ambiPolicy.getQueueName();
  }

  /**
   * getAznCreds
   *
   * @return the azn creds
   */

  public int getAznCreds()
  {
    // A value of -1 from this getter, and from the two algorithm getters, makes auditToDaemon
    // leave the matching field out.
    return ambiPolicy.getAznCreds();
  }

  /**
   * getSignatureAlgorithm
   *
   * @return the signature algorithm
   */

  public int getSignatureAlgorithm()
  {
    return ambiPolicy.getSignatureAlgorithmAsInt();
  }

  /**
   * getEncryptionAlgorithm
   *
   * @return the encryption algorithm
   */

  public int getEncryptionAlgorithm()
  {
    return ambiPolicy.getEncryptionAlgorithmAsInt();
  }

  /**
   * getQOP
   *
   * @return the Quality of Protection
   */

  public short getQOP()
  {
    // QOP has no unset value, and auditToDaemon always sends it.
    return ambiPolicy.getQOP();
  }

  /**
   * getRecipients
   *
   * @return the list of recipients
   */

  public Vector getRecipients()
  {
    // auditToDaemon casts each element to String. Any other element type aborts the audit with an
    // AMBIException.
    return ambiPolicy.getRecipients();
  }

  /**
   * getAuditLevel
   *
   * @return the Audit Level
   */

  public int getAuditLevel()
  {
    // Returns NONE when no policy is set. AuditDaemonProvider then drops the event before any
    // other policy getter is called.
    int auditLevel = IAMBIAuditConstants.AUDIT_LEVEL_NONE;

    if (ambiPolicy != null)
      auditLevel = ambiPolicy.getAuditLevel();


    return auditLevel;
  }

  /**
   * convert to a string
   *
   * @return the String form of the AMBIAuditInfo
   */

  public String toString()
  {
    // Field order matches the constructor trace.
    StringBuffer text = new StringBuffer();

    text.append("msgFormat");
    text.append(" = ");
    text.append(msgFormat);
    text.append("; ");
    text.append("msgID");
    text.append(" = ");
    text.append(msgID);
    text.append("; ");
    text.append("originator");
    text.append(" = ");
    text.append(originator);
    text.append("; ");
    text.append("operation");
    text.append(" = ");
    text.append(operation);
    text.append("; ");
    text.append("reason");
    text.append(" = ");
    text.append(reason);
    text.append("; ");
    text.append("action");
    text.append(" = ");
    text.append(action);
    text.append("; ");
    text.append("status");
    text.append(" = ");
    text.append(status);
    text.append("; ");
    text.append("ambiPolicy");
    text.append(" = ");
    text.append(ambiPolicy);
    text.append("; ");
    text.append("appName");
    text.append(" = ");
    text.append(appName);

    String result = new String(text);
    if (PDAsnBase.verbose)
    {
    	RuntimeState.counter++;
    }
    return result;
  }
}

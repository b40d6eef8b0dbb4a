package com.ibm.ambi.jservices;

import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.jutil.DaemonClient;
import com.ibm.ambi.jutil.NameTable;

import com.ibm.ambi.nls.pdmjsmsg;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

/**
 * This class is used to log AuditInfo to an instance of an AMBI Server
 */

public class AuditDaemonProvider
  implements IAMBIAudit
{
  private static final String className
    = "com.ibm.ambi.AMBIAuditDaemonProvider";

  private static final long traceId
    = 8778913153024L;

  /**
   * The AuditDaemonProvider is the default AMBI auditing facility.
   *
   * @param properties - A Properties object passed to AMBIAuditFactory.
   */

  public AuditDaemonProvider(Properties properties)
  {
    // The properties are accepted but not read. The provider holds no instance state, so one
    // instance can serve every caller.
    String methodName = "<AMBIAuditDaemonProvider constructor>";
    AMBIRasHelper.jsTrcLog.isLogging();
    long traceLevel = 1082331758592L;

    AMBIRasHelper.jsTrcLog.text(
      traceLevel,
      className,
      methodName,
      "Entering " + methodName);

    AMBIRasHelper.jsTrcLog.text(
      traceLevel,
      className,
      methodName,
      "Exiting " + methodName);
  }

  /**
   * audit - Log the specified audit event
   * <P>
   * If the audit level requires the event to be audited,
   * it is sent to the AMBI server for logging.
   *
   * @param auditInfo - An AMBIAuditInfo to be potentially logged
   * @throws AMBIException
   */

  public void audit (AMBIAuditInfo auditInfo)
    throws AMBIException
  {
    String methodName = "audit";
    // Computed once, so the argument text is built only when tracing is on.
    boolean log = AMBIRasHelper.jsTrcLog.isLogging();
    long traceLevel = 1082331758592L;

    try {
      AMBIRasHelper.jsTrcLog.text(
        traceLevel,
        className,
        methodName,
        "Entering " + methodName);

      if (log)
      {
        StringBuffer sb = new StringBuffer();

        sb.append("Input args: ");
        sb.append("auditInfo");
        sb.append(" = ");
        sb.append(auditInfo);

        AMBIRasHelper.jsTrcLog.text(
          traceLevel,
          className,
          methodName,
          new String(sb));
      }

      // The event is filtered first, so nothing reaches the daemon for levels that exclude it.
      if (needToAudit(auditInfo))
        auditToDaemon(auditInfo);

      AMBIRasHelper.jsTrcLog.text(
        traceLevel,
        className,
        methodName,
        "Exiting " + methodName);

    }
    catch(AMBIException ae) {
      // Passed on unchanged. The exit trace is not written on this path.
      throw ae;
    }
  }

  /**
   * needToAudit - Determine whether AuditInfo record should be sent to Server.
   * The audit level of the AuditInfo is consulted, together with its
   * operation, reason and status, to determine if the event should be
   * audited.
   *
   * @return true if an audit event is to be logged, or false if the
   * audit event is to be suppressed.
   * @throws AMBIException
   */
  private boolean needToAudit( AMBIAuditInfo auditInfo )
    throws AMBIException
  {
    // Starts as "not audited". Only the branches below set it to true.
    boolean needToAudit = false;
    String methodName = "needToAudit";
    AMBIRasHelper.jsTrcLog.isLogging();
    long traceLevel = 4380866641920L;

    AMBIRasHelper.jsTrcLog.text(
      traceLevel,
      className,
      methodName,
      "Entering " + methodName);

    // Read from the event's policy. It is NONE when the event has no policy, which keeps
    // auditToDaemon from touching a null policy.
    int auditLevel = auditInfo.getAuditLevel();

    int auditOperation  = auditInfo.getOperation();
    int auditReason  = auditInfo.getReason();

    int auditStatus = auditInfo.getStatus();

    AMBIRasHelper.jsTrcLog.text(
      traceLevel,
      className,
      methodName,
      "auditLevel = "
      + " " + auditLevel);

    // If auditing is turned off, don't log the audit records...
    if (auditLevel == IAMBIAuditConstants.AUDIT_LEVEL_NONE)
    {
      needToAudit = false;
    }
    else if (auditLevel == IAMBIAuditConstants.AUDIT_LEVEL_ALL)
    {
      // ALL is 0x0F, with all four bits set, so every event is sent without looking at status,
      // operation or reason.
      needToAudit = true;
    }
    else
    {
      // Failures are judged only by the ERROR bit. For example, level 0x06 (DENY and ERROR) sends
      // a failure, while 0x03 (PERMIT and DENY) does not, whatever the operation.
      if (auditStatus == IAMBIAuditConstants.STATUS_FAILURE)
      {
        if ((auditLevel & IAMBIAuditConstants.AUDIT_LEVEL_ERROR) ==
            IAMBIAuditConstants.AUDIT_LEVEL_ERROR)
        {
          needToAudit = true;
        }
      }
      else {
        if ((auditOperation & IAMBIAuditConstants.PD_AUDIT_RESOURCE_GENERAL) ==
            IAMBIAuditConstants.PD_AUDIT_RESOURCE_GENERAL)
        {
          AMBIRasHelper.jsTrcLog.text(
            traceId,
            className,
            methodName,
            "auditOperation contains PD_AUDIT_RESOURCE_GENERAL");

          if ((auditLevel & IAMBIAuditConstants.AUDIT_LEVEL_ADMIN) ==
              IAMBIAuditConstants.AUDIT_LEVEL_ADMIN)
            needToAudit = true;
        }
        else if ( (auditOperation & IAMBIAuditConstants.PD_AUDIT_RESOURCE_AZN) ==
                  IAMBIAuditConstants.PD_AUDIT_RESOURCE_AZN)
        {
          AMBIRasHelper.jsTrcLog.text(
            traceId,
            className,
            methodName,
            "auditOperation contains PD_AUDIT_RESOURCE_AZN");

          if (auditReason ==
              IAMBIAuditConstants.REASON_AZN_ACC_GRANTED)
          {
            if (
              (auditLevel & IAMBIAuditConstants.AUDIT_LEVEL_PERMIT) ==
              IAMBIAuditConstants.AUDIT_LEVEL_PERMIT)
              needToAudit = true;
          }
          else if (auditReason ==
                   IAMBIAuditConstants.REASON_AZN_ACC_DENIED)
          {
            if (
              (auditLevel
               & IAMBIAuditConstants.AUDIT_LEVEL_DENY)
              == IAMBIAuditConstants.AUDIT_LEVEL_DENY)
              needToAudit = true;
          }
          else
          {
            AMBIRasHelper.jsTrcLog.text(
              traceLevel,
              className,
              methodName,
              "Returning true --  invalid auditReason value for " +
              "the PD_AUDIT_RESOURCE_AZN audit operation: "
              + auditReason);
            // An unrecognised reason is sent rather than dropped, so an unexpected value does not
            // silence the event.
            needToAudit = true;
          }
        }
        else
        {
          AMBIRasHelper.jsTrcLog.text(
            traceLevel,
            className,
            methodName,
            "Returning true -- the specified auditOperation does not contain " +
            "PD_AUDIT_RESOURCE_AZN or PD_AUDIT_RESOURCE_GENERAL: "
            + auditOperation);
          needToAudit = true;
        }
      }
    }

    AMBIRasHelper.jsTrcLog.text(
      traceLevel,
      className,
      methodName,
      "Exiting " + methodName + " with return value of " + needToAudit);

    return needToAudit;

  } // needToAudit


  /**
   * auditToDaemon - Audit an AMBI event to an instance of the
   * AMBI Server.
   *
   * @param auditInfo - audit event to be logged to the selected service.
   * @throws AMBIException
   */

  private void auditToDaemon (AMBIAuditInfo auditInfo)
    throws AMBIException
  {
    // rd is the request table streamed to the daemon, and sd holds its reply.
    NameTable rd = null;
    NameTable sd = null;

    String methodName = "auditToDaemon";

    AMBIRasHelper.jsTrcLog.isLogging();
    long traceLevel = 4380866641920L;

    AMBIRasHelper.jsTrcLog.text(
      traceLevel,
      className,
      methodName,
      "Entering " + methodName);


    //
    // Build the name table that will be streamed to the service...
    //

    rd = new NameTable();

    // Any failure while filling the table is wrapped as a single AMBIException. The trace in the
    // catch shows the partly filled table.
    try
    {

      // ------------------------------------------------------------------------------
      // | AUDITING SCHEMA
      // ------------------------------------------------------------------------------
      // KEY:           STR
      // APPNAME:       STR
      // OPERATION:     INT
      // DECISION:      INT
      // ACTION:        INT
      // STATUS:        INT
      // QMGR:          STR -- [OPTIONAL]
      // QUEUE:         STR -- [OPTIONAL]
      // AZNCRED:       INT -- [OPTIONAL]
      // SIGALG:        INT -- [OPTIONAL]
      // ENCALG:        INT -- [OPTIONAL]
      // QOP:           SHORT
      // MSGFMT:        STR -- [OPTIONAL]
      // SENDER:        STR -- [OPTIONAL]
      // RECIPIENTS:    STR -- [OPTIONAL]
      // MSGID:         STR -- [OPTIONAL]
      // ------------------------------------------------------------------------------

      rd.addValue(MessageFieldConstants.KEY_NAME, MessageFieldConstants.REQUEST_AUDIT);

      // The fields from KEY to STATUS are always sent. The optional fields below are added only
      // when set.
      rd.addValue("APPNAME", auditInfo.getAppName());
      rd.addValue("OPERATION", auditInfo.getOperation());
      rd.addValue("DECISION", auditInfo.getReason());
      rd.addValue("ACTION", auditInfo.getAction());
      rd.addValue("STATUS", auditInfo.getStatus());

      //
      //  AMBI Policy specified queue manager name
      //

      if (auditInfo.getQueueManagerName() != null)
        rd.addValue("QMGR", auditInfo.getQueueManagerName());

      //
      // AMBI Policy specified queue name.
      //

      if (auditInfo.getQueueName() != null)
        rd.addValue("QUEUE", auditInfo.getQueueName());

      //
      // AMBI Policy specified Azn Cred type
      //

      if (auditInfo.getAznCreds() != -1)
      {
        // A value of -1 from the policy means unset, and the field is omitted. SIGALG and ENCALG
        // follow the same rule.
        rd.addValue("AZNCRED", auditInfo.getAznCreds());
      }

      //
      // AMBI Policy specified signature algorithm type
      //

      if (auditInfo.getSignatureAlgorithm() != -1)
      {
        rd.addValue("SIGALG", auditInfo.getSignatureAlgorithm());
      }

      //
      // AMBI Policy specified encryption algorithm type
      //

      if (auditInfo.getEncryptionAlgorithm() != -1)
      {
        rd.addValue("ENCALG", auditInfo.getEncryptionAlgorithm());
      }


      //
      // AMBI Message QOP
      //

      rd.addValue("QOP", auditInfo.getQOP());

      //
      // Message format type.
      //

      if (auditInfo.getMsgFormat() != null)
        rd.addValue("MSGFMT", auditInfo.getMsgFormat());

      //
      // Sender.
      //


      if (auditInfo.getOriginator() != null)
        rd.addValue("SENDER", auditInfo.getOriginator());

      //
      // Recipients, each followed by a newline.
      //

      String recipients = "";
      // For example, ["a", "b"] is sent as "a\nb\n". A null or empty list leaves RECIPIENTS out
      // entirely rather than sending an empty string.
      Vector recipientsLst =
        auditInfo.getRecipients();

      if (recipientsLst != null &&
          !recipientsLst.isEmpty())
      {
        int i = 0;

        for (i = 0; i < recipientsLst.size() ; i++)
        {
          // A non-String element throws ClassCastException, which the catch below turns into an
          // AMBIException.
          String recipient = (String)recipientsLst.get(i);
          recipients = recipients + recipient;
          recipients = recipients + '\n';
        }

        rd.addValue("RECIPIENTS", recipients);
      }

      //
      // AMBI Message Identifier
      //

      if (auditInfo.getMsgID() != null)
      rd.addValue("MSGID",
                  auditInfo.getMsgID());
    }

    catch (Exception e)
    {
      AMBIRasHelper.jsTrcLog.text(
        traceId,
        className,
        methodName,
        "Audit Names data to be sent to the AMBI Daemon = "
        + rd);

      // Each stage throws with its own number. This lets a failure while building the table be
      // told apart from one while sending or an error reported by the daemon.
      throw AMBIRasHelper.makeException(
        pdmjsmsg.mjs_audit_error_creating_audit_event,
        null, e, Locale.getDefault(), className, methodName, null);
    }


    // ---------------------------------------------------------------
    // Now send the request to the AMBI Daemon...
    // ---------------------------------------------------------------

    try
    {
      // Any exception from the exchange, checked or unchecked, is wrapped below.
      sd = DaemonClient.sendAndReceive(rd);
    }
    catch (Exception e)
    {
      AMBIRasHelper.jsTrcLog.text(
        traceId,
        className,
        methodName,
        "Audit Names data received from the AMBI Daemon = " + sd);

      throw AMBIRasHelper.makeException(
        pdmjsmsg.mjs_audit_error_send_audit_event_to_ambi_server,
        null, e, Locale.getDefault(), className, methodName, null);
    }

    // ------------------------------------------------------------------------------
    // Check the status returned by the daemon
    // ------------------------------------------------------------------------------

    if (sd.getIntValue(
          "STATUS",
          0)
        != 0)
      throw AMBIRasHelper.makeException(pdmjsmsg.mjs_audit_error_from_ambi_server,
        null, null, Locale.getDefault(), className, methodName,
                                       "AMBI Server returned an error in response to an audit event");

    AMBIRasHelper.jsTrcLog.text(
      traceLevel,
      className,
      methodName,
      "Exiting " + methodName);

  }
}

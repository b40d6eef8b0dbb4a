package com.ibm.ambi.jservices;

import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIProtectedQueueResourceInfo;
import com.ibm.ambi.jutil.AMBIProtectedResourceInfo;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.jutil.DaemonClient;
import com.ibm.ambi.jutil.NameTable;
import com.ibm.ambi.jutil.NameValues;

import com.ibm.ambi.nls.pdmjsmsg;
import java.util.Locale;
import java.util.Vector;

/**
 * Asks the AMBI daemon for the decision and the policy of a user on a protected queue.
 */
public class AuthzResourceFactory
{
  private static final String className
    = "com.ibm.ambi.jservices.AuthzResourceFactory";

  /**
   * create - Send the authorization and policy request to the daemon.
   * <P>
   * The request (KEY 16385) carries USERDN, QMGR, QUEUE and OPERATION (OPERATION_ENQUEUE to
   * send, OPERATION_DEQUEUE to receive); the reply carries STATUS, DECISION, QOP, SIGALG,
   * ENCALG, RECIPIENTS (one value per DN), AUDITLEVEL and AZNCRED.
   *
   * @param resource - the protected queue
   * @param userDN - the user asking for access
   * @param perm - 1 to send, any other value to receive
   * @return the decision and the policy
   * @throws AMBIException
   */
  public static AuthzResourceInfo create(AMBIProtectedResourceInfo resource,
                                         String userDN,
                                         short perm)
    throws AMBIException
  {
    String methodName = "create";
    boolean log = AMBIRasHelper.jsTrcLog.isLogging();
    long traceLevel = 1082331758592L;

    AMBIRasHelper.jsTrcLog.text(
      traceLevel,
      className,
      methodName,
      "Entering " + methodName);

    if (log)
    {
      AMBIRasHelper.jsTrcLog.text(
        traceLevel,
        className,
        methodName,
        "Input args: resource = " + resource + "; userDN = " + userDN + "; perm = " + perm);
    }

    AMBIProtectedQueueResourceInfo queue = (AMBIProtectedQueueResourceInfo)resource;

    NameTable rd = new NameTable();
    rd.addValue(MessageFieldConstants.KEY_NAME, MessageFieldConstants.REQUEST_AUTHZ);
    rd.addValue(MessageFieldConstants.USER_DN_KEY, userDN);
    rd.addValue(MessageFieldConstants.QUEUE_MANAGER, queue.getQueueManagerName());
    rd.addValue(MessageFieldConstants.QUEUE_NAME, queue.getQueueName());
    rd.addValue(MessageFieldConstants.OPERATION, (perm == 1)
                ? IAMBIAuditConstants.OPERATION_ENQUEUE
                : IAMBIAuditConstants.OPERATION_DEQUEUE);

    NameTable sd = null;
    try
    {
      sd = DaemonClient.sendAndReceive(rd);
    }
    catch (Exception e)
    {
      throw AMBIRasHelper.makeException(pdmjsmsg.mjs_auth_permission_failed,
        null, e, Locale.getDefault(), className, methodName, null);
    }

    if (sd.getIntValue(MessageFieldConstants.STATUS, 0) != 0)
      throw AMBIRasHelper.makeException(pdmjsmsg.mjs_auth_permission_failed,
        null, null, Locale.getDefault(), className, methodName,
        "AMBI Server returned an error in response to an authorization request");

    Vector recipients = new Vector();
    NameValues values = sd.getValues(MessageFieldConstants.RECIPIENTS);
    if (values != null)
      recipients.addAll(values);

    AuthzResourceInfo info = new AuthzResourceInfo(
      sd.getIntValue(MessageFieldConstants.AUTHZ_CREDENTIAL, 0),
      sd.getIntValue(MessageFieldConstants.SIGNATURE_ALGORITHM, 0),
      sd.getIntValue(MessageFieldConstants.ENCRYPTION_ALGORITHM, 0),
      userDN,
      (short)sd.getIntValue(MessageFieldConstants.QUALITY_OF_PROTECTION, 0),
      recipients);
    info.accessAllowed = sd.getIntValue(MessageFieldConstants.DECISION, 0);
    info.auditLevel = sd.getIntValue(MessageFieldConstants.AUDIT_LEVEL, 0);

    AMBIRasHelper.jsTrcLog.text(
      traceLevel,
      className,
      methodName,
      "Exiting " + methodName + " with " + info);

    return info;
  }
}

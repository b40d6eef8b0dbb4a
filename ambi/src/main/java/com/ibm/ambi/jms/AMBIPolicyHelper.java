package com.ibm.ambi.jms;

import com.ibm.ambi.jservices.AMBIAuditFactory;
import com.ibm.ambi.jservices.AMBIAuditInfo;
import com.ibm.ambi.jservices.IAMBIAuditConstants;
import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIPolicy;
import com.ibm.ambi.jutil.AMBIRasHelper;

import java.util.Hashtable;
import java.util.Properties;

import javax.jms.JMSException;
import javax.jms.Message;

/**
 * Follows a policy while a sender, receiver, browser, publisher, subscriber or connection consumer
 * uses it: start when it opens (after the policy's authorization, which audits the open), record
 * for each message put or got, stop when it closes. Each message and each close is audited
 * through AMBIAuditFactory, as the audit level of the policy asks.
 */
public class AMBIPolicyHelper
{
  private static final String CLASS_NAME = "com.ibm.ambi.jms.AMBIPolicyHelper";
  private static final long TRACE_ID = 8778913153024L;

  /** The policies in force: started and not yet stopped. */
  private static Hashtable policies = new Hashtable();

  /**
   * The policy is in force from now on.
   */
  public static void start(AMBIPolicy policy)
    throws AMBIException
  {
    final String methodName = "start";
    boolean logging = AMBIRasHelper.jmTrcLog.isLogging();
    AMBIRasHelper.jmTrcLog.text(1082331758592L, CLASS_NAME, methodName, "Entering " + methodName);
    if (logging)
      AMBIRasHelper.jmTrcLog.text(TRACE_ID, CLASS_NAME, methodName, "Input args: policy = " + policy);

    policies.put(policy, policy);

    AMBIRasHelper.jmTrcLog.text(1082331758592L, CLASS_NAME, methodName, "Exiting " + methodName);
  }

  /**
   * Audits one message put or got under the policy. A put passes the application's message and
   * the message that went out; a get passes the message that came in and the AMBIMessage the
   * application gets.
   */
  public static void record(Message first, Message second, AMBIPolicy policy)
    throws JMSException
  {
    final String methodName = "record";
    boolean logging = AMBIRasHelper.jmTrcLog.isLogging();
    AMBIRasHelper.jmTrcLog.text(1082331758592L, CLASS_NAME, methodName, "Entering " + methodName);
    if (logging)
      AMBIRasHelper.jmTrcLog.text(TRACE_ID, CLASS_NAME, methodName, "Input args: policy = " + policy);

    try
    {
      AMBIAuditInfo info = null;
      if (second instanceof AMBIMessage)
      {
        AMBIMessage got = (AMBIMessage) second;
        info = new AMBIAuditInfo(got.getMsgFormat(), first.getJMSMessageID(), got.getOriginator(),
                                 IAMBIAuditConstants.OPERATION_DEQUEUE, IAMBIAuditConstants.REASON_AZN_ACC_GRANTED,
                                 IAMBIAuditConstants.ACTION_GET, IAMBIAuditConstants.STATUS_SUCCESS, policy);
      }
      else
      {
        String format = first instanceof AMBIMessage ? ((AMBIMessage) first).getMsgFormat() : "";
        info = new AMBIAuditInfo(format, second.getJMSMessageID(), policy.getSender(),
                                 IAMBIAuditConstants.OPERATION_ENQUEUE, IAMBIAuditConstants.REASON_AZN_ACC_GRANTED,
                                 IAMBIAuditConstants.ACTION_PUT, IAMBIAuditConstants.STATUS_SUCCESS, policy);
      }
      AMBIAuditFactory.getInstance(new Properties()).audit(info);
    }
    catch (AMBIException e)
    {
      JMSException jmsException = new JMSException(e.getMessage());
      jmsException.setLinkedException(e);
      throw jmsException;
    }

    AMBIRasHelper.jmTrcLog.text(1082331758592L, CLASS_NAME, methodName, "Exiting " + methodName);
  }

  /**
   * The policy is no longer in force: audits the close if it was started.
   */
  public static void stop(AMBIPolicy policy)
    throws JMSException
  {
    final String methodName = "stop";
    boolean logging = AMBIRasHelper.jmTrcLog.isLogging();
    AMBIRasHelper.jmTrcLog.text(1082331758592L, CLASS_NAME, methodName, "Entering " + methodName);
    if (logging)
      AMBIRasHelper.jmTrcLog.text(TRACE_ID, CLASS_NAME, methodName, "Input args: policy = " + policy);

    if (policy != null && policies.remove(policy) != null)
    {
      try
      {
        AMBIAuditFactory.getInstance(new Properties()).audit(
            new AMBIAuditInfo(IAMBIAuditConstants.PD_AUDIT_RESOURCE_AZN, IAMBIAuditConstants.REASON_AZN_ACC_GRANTED,
                              IAMBIAuditConstants.ACTION_CLOSE, IAMBIAuditConstants.STATUS_SUCCESS, policy));
      }
      catch (AMBIException e)
      {
        JMSException jmsException = new JMSException(e.getMessage());
        jmsException.setLinkedException(e);
        throw jmsException;
      }
    }

    AMBIRasHelper.jmTrcLog.text(1082331758592L, CLASS_NAME, methodName, "Exiting " + methodName);
  }
}

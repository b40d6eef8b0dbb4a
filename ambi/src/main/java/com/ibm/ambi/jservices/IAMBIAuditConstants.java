package com.ibm.ambi.jservices;

/**
 * IAMBIAuditConstants - interface for the audit constants
 */
public interface IAMBIAuditConstants
{
  /**
   * the properties key whose value is the type of audit provider
   * requested from an AMBIAuditFactory.
   */

  public static final String PROVIDERKEY_TYPE = "PROVIDERKEY_TYPE";

  /**
   * PROVIDERKEY_TYPE_DEFAULT is the provider type used by an AMBIAuditFactory
   * when no PROVIDERKEY_TYPE is specified.
   */

  public static final String PROVIDERKEY_TYPE_DEFAULT =
    "PROVIDERKEY_TYPE_DAEMON";

  /**
   * This value of PROVIDERKEY_TYPE_DAEMON is used to send
   * audit events to an AMBI Daemon.
   */

  public static final String PROVIDERKEY_TYPE_DAEMON = "PROVIDERKEY_TYPE_DAEMON";


  /**
   * auditing level none
   */

  public static final byte AUDIT_LEVEL_NONE = 0x00;

  /**
   * auditing level to log permit events
   */
  public static final byte AUDIT_LEVEL_PERMIT = 0x01;

  /**
   * auditing level to log deny events
   */
  public static final byte AUDIT_LEVEL_DENY = 0x02;

  /**
   * auditing level to log error events
   */
  public static final byte AUDIT_LEVEL_ERROR = 0x04;

  /**
   * auditing level to log administrative events
   */
  public static final byte AUDIT_LEVEL_ADMIN = 0x08;

  /**
   * auditing level to log all events
   */
  public static final byte AUDIT_LEVEL_ALL = 0x0F;

  /**
   * audit operation -- authorization
   */
  public static final int PD_AUDIT_RESOURCE_AZN = 0;

  /**
   * audit operation -- process
   */
  public static final int PD_AUDIT_RESOURCE_PROCESS = 1;

  /**
   * audit operation -- TCB
   */
  public static final int PD_AUDIT_RESOURCE_TCB = 2;

  /**
   * audit operation -- credential
   */
  public static final int PD_AUDIT_RESOURCE_CREDENTIAL = 3;

  /**
   * audit operation -- policy
   */
  public static final int PD_AUDIT_RESOURCE_POLICY = 4;

  /**
   * audit operation -- general
   */
  public static final int PD_AUDIT_RESOURCE_GENERAL = 5;

  /**
   * audit operation -- application
   */
  public static final int PD_AUDIT_RESOURCE_APPLICATION = 6;

  /**
   * audit operation -- authentication
   */
  public static final int PD_AUDIT_RESOURCE_AUTHENTICATION = 7;

  /**
   * audit operation -- MQ/HIP Queue Enqueue
   */

  public static final int OPERATION_ENQUEUE = 1 << 8;
  
  /**
   * audit operation -- MQ/HIP Queue Dequeue
   */

  public static final int OPERATION_DEQUEUE = 1 << 9;
  
  /**
   * audit operation -- MQ/HIP Queue Secure
   */

  public static final int OPERATION_SECURE = 1 << 10;

  /**
   * audit reason -- authorization granted
   */
  public static final int REASON_AZN_ACC_GRANTED = 2;

  /**
   * audit reason -- authorization denied
   */
  public static final int REASON_AZN_ACC_DENIED = 4;

  /**
   * audit reason for MQ/HIP failure -- qop mismatch
   */

  public static final int REASON_GET_QOP_MISMATCH = 0;

  /**
   * audit reason  for MQ/HIP failure -- security error
   */
  public static final int REASON_GET_SECURITY_ERR = 1;

  /**
   * audit reason  for MQ/HIP failure -- decryption error
   */
  public static final int REASON_GET_DECRYPT_ERR = 2;

  /**
   * audit reason  for MQ/HIP failure -- sender mapping error
   */
  public static final int REASON_GET_SENDER_MAP_ERR = 3;

  /**
   * audit reason  for MQ/HIP failure -- sender AZN error
   */
  public static final int REASON_GET_SENDER_AZN_ERR = 4;

  /**
   * audit reason  for MQ/HIP failure -- header error
   */
  public static final int REASON_GET_HDR_ERROR = 5;

  /**
   * audit reason  for MQ/HIP failure -- envelope error
   */
  public static final int REASON_GET_ENV_ERROR = 6;

  /**
   * audit reason  for MQ/HIP failure -- unexpected size
   */
  public static final int REASON_GET_SIZE_MISMATCH = 7;

  /**
   * audit reason  for MQ/HIP failure -- decryption mismatch
   */
  public static final int REASON_GET_ENC_MISMATCH = 8;

  /**
   * audit reason  for MQ/HIP failure -- unknown error
   */
  public static final int REASON_GET_UNKNOWN_ERR = 9;

  /**
   * audit action -- open
   */
  public static final int ACTION_OPEN = 0;

  /**
   * audit action -- MQPut/IAMBIQueueManager.put
   */
  public static final int ACTION_PUT = 1;

  /**
   * audit action -- MQGet/IAMBIQueueManager.get
   */
  public static final int ACTION_GET = 2;

  /**
   * audit action -- close
   */
  public static final int ACTION_CLOSE = 3;

  /**
   * audit action -- get sender
   */
  public static final int ACTION_GET_SENDER = 4;

  /**
   * audit status -- success
   */
  public static final int STATUS_SUCCESS = 0;

  /**
   * audit status -- failure
   */
  public static final int STATUS_FAILURE = 1;

} // End of IAMBIAuditConstants

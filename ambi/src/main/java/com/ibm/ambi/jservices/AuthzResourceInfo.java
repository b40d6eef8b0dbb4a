package com.ibm.ambi.jservices;

import java.util.Vector;

/**
 * The answer of the authorization service for one user on one protected resource: the decision,
 * and the policy that applies (quality of protection, algorithm ids, recipients, audit level).
 */
public class AuthzResourceInfo
{
  private int aznCreds;
  private int signatureAlgorithmId;
  private int encryptionAlgorithmId;
  private String userDN;
  private short qop;
  private Vector recipients;

  /**
   * The decision, in the values the audit records carry: REASON_AZN_ACC_GRANTED or
   * REASON_AZN_ACC_DENIED. Set by AuthzResourceFactory.
   */
  int accessAllowed = IAMBIAuditConstants.REASON_AZN_ACC_DENIED;

  /** Bits of IAMBIAuditConstants.AUDIT_LEVEL_*. Set by AuthzResourceFactory. */
  int auditLevel = IAMBIAuditConstants.AUDIT_LEVEL_NONE;

  /**
   * @param aznCreds              authorization credential type, -1 if none
   * @param signatureAlgorithmId  signature algorithm id (a multiple of 256)
   * @param encryptionAlgorithmId encryption algorithm id (a multiple of 256)
   * @param userDN                the user the answer is for
   * @param qop                   quality of protection: 0 none, 1 signed, 2 signed and encrypted
   * @param recipients            DNs (Strings) of the recipients messages are encrypted for
   */
  public AuthzResourceInfo(int aznCreds,
                           int signatureAlgorithmId,
                           int encryptionAlgorithmId,
                           String userDN,
                           short qop,
                           Vector recipients)
  {
    this.aznCreds = aznCreds;
    this.signatureAlgorithmId = signatureAlgorithmId;
    this.encryptionAlgorithmId = encryptionAlgorithmId;
    this.userDN = userDN;
    this.qop = qop;
    this.recipients = recipients;
  }

  public boolean isAuthorized()
  {
    return accessAllowed == IAMBIAuditConstants.REASON_AZN_ACC_GRANTED;
  }

  public String getUserDN()
  {
    return userDN;
  }

  public int getQOP()
  {
    return qop;
  }

  public int getSignatureAlgorithmId()
  {
    return signatureAlgorithmId;
  }

  public int getEncryptionAlgorithmId()
  {
    return encryptionAlgorithmId;
  }

  /**
   * A copy of the recipients: AMBIPolicy takes the recipients out of the list as it finds their
   * certificates, and the policy serves every message sent under it.
   */
  public Vector getRecipients()
  {
    return (Vector) recipients.clone();
  }

  public int getAznCreds()
  {
    return aznCreds;
  }

  public int getAccessAllowed()
  {
    return accessAllowed;
  }

  public int getAuditLevel()
  {
    return auditLevel;
  }

  public String toString()
  {
    return "[userDN = " + userDN + "; accessAllowed = " + accessAllowed + "; qop = " + qop
      + "; sigAlg = " + signatureAlgorithmId + "; encAlg = " + encryptionAlgorithmId
      + "; recipients = " + recipients + "; auditLevel = " + auditLevel + "; aznCreds = " + aznCreds + "]";
  }
}

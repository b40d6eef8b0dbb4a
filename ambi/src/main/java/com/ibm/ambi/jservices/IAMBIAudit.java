package com.ibm.ambi.jservices;

import com.ibm.ambi.jutil.AMBIException;

/**
 * The IAMBIAudit interface is used to send an AMBIAuditInfo
 * to an auditing server.
 */

public abstract interface IAMBIAudit
{

  /**
   * audit - Send an instance of AMBIAuditInfo to an auditing server
   *
   * @param auditInfo
   * @throws com.ibm.ambi.jutil.AMBIException
   */

  public void audit (AMBIAuditInfo auditInfo) throws AMBIException;
}

package com.ibm.ambi.jservices;

/**
 * Run-time counter that AMBIAuditInfo raises while PDAsnBase.verbose is set.
 */
class RuntimeState
{
  static int counter = 0;
}

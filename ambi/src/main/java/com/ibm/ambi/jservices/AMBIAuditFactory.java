package com.ibm.ambi.jservices;

import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIRasHelper;

import java.util.Properties;

/**
 * The AMBIAuditFactory is used to generate a proxy to an IAMBIAudit.
 * An IAMBIAudit is the interface that supports sending audit records to the
 * configured auditing server.
 * <P>
 * Optional arguments whose values are specified using a properties
 * object determine the type of auditing provider requested.
 */

public class AMBIAuditFactory
{
  private static final String className 
    = "com.ibm.ambi.AMBIAuditFactory";

  private static final long traceId
    = 8778913153024L;

  /**
   * Shared by every caller. It is created on the first supported request, so properties passed on
   * later calls are ignored.
   */
  private static AuditDaemonProvider provider = null;

  /**
   * getInstance
   *
   * @param properties
   * @return An IAMBIAudit, or null if the requested provider type is not supported
   * @throws com.ibm.ambi.jutil.AMBIException
   */
  public static synchronized IAMBIAudit getInstance(Properties properties)
    throws AMBIException
  {
    String methodName = "getInstance";
    boolean log = AMBIRasHelper.jsTrcLog.isLogging();
    long traceLevel = 1082331758592L;

    AuditDaemonProvider result = null;

    AMBIRasHelper.jsTrcLog.text(
      traceLevel,
      className,
      methodName,
      "Entering " + methodName);

    if (log)
    {
      StringBuffer sb = new StringBuffer();

      sb.append("Input args: ");
      sb.append("properties");
      sb.append(" = ");
      sb.append(properties);

      AMBIRasHelper.jsTrcLog.text(
        traceLevel,
        className,
        methodName,
        new String(sb));
    }

    // A null properties object throws NullPointerException here, after the argument trace.
    String providerType =
      (String)properties.get(IAMBIAuditConstants.PROVIDERKEY_TYPE);

    // An absent key selects the default, which is the same string as the daemon type, so both lead
    // to the same provider.
    if (providerType == null)
      providerType =
        IAMBIAuditConstants.PROVIDERKEY_TYPE_DEFAULT;

    if (providerType.equals(
          IAMBIAuditConstants.PROVIDERKEY_TYPE_DEFAULT) ||
        providerType.equals(
          IAMBIAuditConstants.PROVIDERKEY_TYPE_DAEMON))
    {
      // Class-level synchronization keeps concurrent first calls from each building a provider.
      if (provider == null)
      {

        AMBIRasHelper.jsTrcLog.text(
          traceId,
          className,
          methodName,
          "Initializing AuditDaemonProvider");

        provider = new AuditDaemonProvider(properties);
      }
      result = provider;
    }

    AMBIRasHelper.jsTrcLog.text(
      traceLevel,
      className,
      methodName,
      "Exiting " + methodName);

    // Null for any other provider type, so callers must check the result before use.
    return result;
  }
}

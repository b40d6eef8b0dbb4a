package com.ibm.ambi.jservices;

import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIRasHelper;

import java.util.Properties;

/**
 * The AMBIAuthorizationFactory is used to generate a proxy to an
 * IAMBIAuthorization. An IAMBIAuthorization is the interface that
 * supports obtaining authorization data and is used to map users.
 * <P>
 * Optional arguments whose values are specified using a properties
 * object determine the type of authorization provider requested.
 */

public class AMBIAuthorizationFactory
{

  private static final String className
    = "com.ibm.ambi.AMBIAuthorizationFactory";

  private static final long traceId
    = 8778913153024L;

  /**
   * Created on the first supported request and then reused. Properties passed on later calls are
   * ignored.
   */
  private static AuthorizationProvider _instance = null;

  /**
   * getInstance
   *
   * @param properties
   * @return An instance of an AMBIAuthorization, or null if the requested
   * provider type is not supported
   * @throws com.ibm.ambi.jutil.AMBIException
   */

  public static synchronized IAMBIAuthorization getInstance(Properties properties)
    throws AMBIException
  {
    String methodName = "getInstance";
    boolean log = AMBIRasHelper.jsTrcLog.isLogging();
    long traceLevel = 1082331758592L;

    AuthorizationProvider result = null;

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

    // The key and type names are the same strings as in IAMBIAuditConstants. A null properties
    // object throws NullPointerException here.
    String providerType = (String)properties.get(ProviderKeyConstants.KEY_TYPE_PROPERTY);

    if (providerType == null)
    {
      // A missing key selects the daemon provider, the only type this factory serves.
      providerType = ProviderKeyConstants.TYPE_DAEMON;
    }

    if (providerType.equals(ProviderKeyConstants.TYPE_DAEMON_ALIAS) ||
        providerType.equals(ProviderKeyConstants.TYPE_DAEMON))
    {
      // Class-level synchronization keeps concurrent first calls from creating two providers.
      if (_instance == null)
      {
        AMBIRasHelper.jsTrcLog.text(
          traceId,
          className,
          methodName,
          "Initializing AuthorizationProvider");

        _instance = new AuthorizationProvider(properties);
      }
      result = _instance;
    }

    AMBIRasHelper.jsTrcLog.text(
      traceLevel,
      className,
      methodName,
      "Exiting " + methodName);

    // Null for any other type, so callers must check the result.
    return result;
  }
}

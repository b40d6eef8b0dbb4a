/*
 * Builds AMBIPolicy objects that pair a protected resource with the AMBIContext taken from the
 * connection's factory. getResolvedInstance first passes the resource through the resolution
 * manager, honouring the JMS queue resolution setting, while getInstance wraps the resource as
 * given. Both write entry and exit trace text, plus an argument line when the trace log is
 * logging.
 */
package com.ibm.ambi.jutil;

import com.ibm.ambi.jms.AMBIConnection;
import com.ibm.ambi.jms.AMBIProtectedResourceResolutionFactory;
import com.ibm.ambi.jms.IAMBIProtectedResourceResolution;
import com.ibm.ambi.jservices.ConfigFactory;
import com.ibm.ambi.jservices.ConfigLookup;
import com.ibm.ambi.jservices.JmsProviderConstants;

import java.util.Properties;

public class AMBIPolicyFactory
{
  private static final String className = "com.ibm.ambi.jutil.AMBIPolicyFactory";
  private static final long traceId = 0x7FC00000000L;

  public static AMBIPolicy getResolvedInstance(AMBIProtectedResourceInfo protectedResource, AMBIConnection connection)
    throws AMBIException
  {
    // get current method name
    final String methodName = "getResolvedInstance";
    // When trace logging is off, the argument string below is never built.
    boolean diagOn = AMBIRasHelper.juTrcLog.isLogging();
    long traceFlow = 0xFC00000000L;

    // tracking code
    AMBIRasHelper.juTrcLog.text(traceFlow, className, methodName, "Entering " + methodName);

    // entry trace
    if (diagOn == true)
    {
      StringBuffer strbuf = new StringBuffer("Input args: ");
      strbuf.append("protectedResource " + protectedResource);
      strbuf.append("; ambiConnection ");
      strbuf.append(connection);
      AMBIRasHelper.juTrcLog.text(traceId, className, methodName, new String(strbuf));
    } // end-if: diagOn

    // get context from connection
    AMBIContext context = connection.getAMBIConnectionFactory().getAMBIContext();

    // get queue resolution manager
    IAMBIProtectedResourceResolution resolutionManager =
       AMBIProtectedResourceResolutionFactory.getInstance(null);

    ConfigLookup config = ConfigFactory.getInstance(new Properties());

    // read queue resolution setting
    String configStr = config.lookup(JmsProviderConstants.JMS_QUEUE_RESOLUTION);

    // is queue resolution disabled?
    boolean disabledResolution = false;
    // Only the exact value "0" disables resolution. A missing setting or any other value, such as
    // " 0", leaves it enabled.
    if ((configStr != null) && (configStr.equals("0")))
    {
      disabledResolution = true;
    } // end-if: disabledResolution

    // resolve protected resource
    AMBIProtectedResourceInfo resolvedResource =
            resolutionManager.resolve(
              (AMBIProtectedQueueResourceInfo)protectedResource,
              connection,
               disabledResolution
            );

    // tracking code
    AMBIRasHelper.juTrcLog.text(traceFlow, className, methodName, "Exiting " + methodName);
    // The exit trace is written only on this path. An AMBIException from resolve, or a
    // ClassCastException when the resource is not an AMBIProtectedQueueResourceInfo, skips it.
    return new AMBIPolicy(resolvedResource, context);
  } // end-getResolvedInstance

  public static AMBIPolicy getInstance(AMBIProtectedResourceInfo protectedResource, AMBIConnection connection)
    throws AMBIException
  {
    // get current method name
    final String methodName = "getInstance";
    boolean diagOn = AMBIRasHelper.juTrcLog.isLogging();
    long traceFlow = 0xFC00000000L;

    // tracking code
    AMBIRasHelper.juTrcLog.text(traceFlow, className, methodName, "Entering " + methodName);

    // entry trace
    if (diagOn == true)
    {
      StringBuffer strbuf = new StringBuffer("Input args: ");
      strbuf.append("protectedResource " + protectedResource);
      strbuf.append("; ambiConnection ");
      strbuf.append(connection);
      AMBIRasHelper.juTrcLog.text(traceId, className, methodName, new String(strbuf));
    } // end-if: diagOn

    // get context from connection
    AMBIContext context = connection.getAMBIConnectionFactory().getAMBIContext();

    // tracking code
    AMBIRasHelper.juTrcLog.text(traceFlow, className, methodName, "Exiting " + methodName);
    // The resource is not resolved, so the queue resolution setting has no effect here.
    return new AMBIPolicy(protectedResource, context);
  } // end-getInstance

} // class-AMBIPolicyFactory

package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIProtectedQueueResourceInfo;
import com.ibm.ambi.jutil.AMBIProtectedResourceInfo;
import com.ibm.ambi.jutil.AMBIRasHelper;

/**
 * The protected resource resolution that AMBIProtectedResourceResolutionFactory gives out: a queue
 * that the connection's table of temporary protected resources maps (a temporary queue, or the
 * reply queue of a received request) resolves to the resource found there; any other queue is its
 * own resource.
 */
class f implements IAMBIProtectedResourceResolution
{
  private static final String CLASS_NAME = "com.ibm.ambi.jms.f";
  private static final long TRACE_ID = 8778913153024L;

  public AMBIProtectedResourceInfo resolve(AMBIProtectedQueueResourceInfo resource,
                                           AMBIConnection connection,
                                           boolean disabled)
    throws AMBIException
  {
    final String methodName = "resolve";
    boolean logging = AMBIRasHelper.jmTrcLog.isLogging();
    AMBIRasHelper.jmTrcLog.text(1082331758592L, CLASS_NAME, methodName, "Entering " + methodName);
    if (logging)
      AMBIRasHelper.jmTrcLog.text(TRACE_ID, CLASS_NAME, methodName,
          "Input args: resource = " + resource + "; connection = " + connection + "; disabled = " + disabled);

    AMBIProtectedResourceInfo resolved = null;
    if (!disabled)
      resolved = connection.getTemporaryProtectedResourceTable().findResolvedProtectedResource(resource);
    if (resolved == null)
      resolved = resource;

    AMBIRasHelper.jmTrcLog.text(1082331758592L, CLASS_NAME, methodName, "Exiting " + methodName + " with " + resolved);
    return resolved;
  }
}

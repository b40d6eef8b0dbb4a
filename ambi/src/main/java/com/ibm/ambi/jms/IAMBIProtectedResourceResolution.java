package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIProtectedQueueResourceInfo;
import com.ibm.ambi.jutil.AMBIProtectedResourceInfo;

/**
 * Resolves a protected queue to the resource whose policy applies to it.
 */
public interface IAMBIProtectedResourceResolution
{
  /**
   * @param resource the queue as the application names it
   * @param connection the connection the queue is used on
   * @param disabled true if resolution is switched off (the queue is its own resource)
   * @return the resource whose policy applies to the queue
   */
  public AMBIProtectedResourceInfo resolve(AMBIProtectedQueueResourceInfo resource,
                                           AMBIConnection connection,
                                           boolean disabled)
    throws AMBIException;
}

/*
 * Resolves a configuration value by key; ConfigFactory returns the daemon-backed implementation.
 */
package com.ibm.ambi.jservices;

import com.ibm.ambi.jutil.AMBIException;

public interface ConfigLookup
{
   public String lookup(String key) throws AMBIException;
}

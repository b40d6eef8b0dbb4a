/*
 * These are the property key and type strings that ConfigFactory reads. Both type constants hold
 * the same string.
 */
package com.ibm.ambi.jservices;

public interface ProviderKeyConstants
{
   public static final String KEY_TYPE_PROPERTY = "PROVIDERKEY_TYPE";
   
   public static final String TYPE_DAEMON_ALIAS = "PROVIDERKEY_TYPE_DAEMON";
   
   public static final String TYPE_DAEMON = "PROVIDERKEY_TYPE_DAEMON";
}

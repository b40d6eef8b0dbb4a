/*
 * Same key and type strings as ProviderKeyConstants; ConfigFactory compares against
 * ProviderKeyConstants, not these.
 */
package com.ibm.ambi.jservices;

public interface ProviderTypeConstants
{
   public static final String KEY_TYPE_PROPERTY = "PROVIDERKEY_TYPE";
   
   public static final String TYPE_DAEMON_ALIAS = "PROVIDERKEY_TYPE_DAEMON";
   
   public static final String TYPE_DAEMON = "PROVIDERKEY_TYPE_DAEMON";
}

/*
 * Holds the same key and type strings as ProviderKeyConstants, plus one more property key; both
 * type constants are equal strings.
 */
package com.ibm.ambi.jservices;

public interface JmsProviderConstants
{
   public static final String KEY_TYPE_PROPERTY = "PROVIDERKEY_TYPE";
   
   public static final String TYPE_DAEMON_ALIAS = "PROVIDERKEY_TYPE_DAEMON";
   
   public static final String TYPE_DAEMON = "PROVIDERKEY_TYPE_DAEMON";

   public static final String JMS_QUEUE_RESOLUTION = "AMBIJMS_QUEUE_RESOLUTION";
}

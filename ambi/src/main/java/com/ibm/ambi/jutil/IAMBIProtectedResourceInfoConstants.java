package com.ibm.ambi.jutil;

/**
 * IAMBIProtectedResourceInfoConstants
 *
 * Resource type constants for protected resource information.
 *
 */
public interface IAMBIProtectedResourceInfoConstants
{
    /** specifies an unknown resource */
    public static final int RESOURCE_UNIDENTIFIED_TYPE = 0;
    
    /** identifies a queue resource */
    public static final int RESOURCE_TYPE_QUEUE = 1;

    /** identifies a topic resource */
    public static final int RESOURCE_TYPE_TOPIC = 2;

}

package com.ibm.ambi.jutil;

/**
 * IAMBIEnvConstants
 *
 * Represents environment settings exposed to the AMBI application.
 *
 */
public interface IAMBIEnvConstants
{
    /** 
     * the name of the currently running application
     */
    public static final String APPLICATION_NAME = "AMBI_APPLICATION_NAME";

}

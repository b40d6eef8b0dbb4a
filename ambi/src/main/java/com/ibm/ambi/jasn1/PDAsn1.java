/*
 * Keeps process-wide, reference-counted initialization state with a configuration name. Every
 * initialize call adds one to the count, but only the first call while uninitialized stores its
 * name. Every method is synchronized on the class, so the count, flag and name change together.
 * For example, two initialize calls followed by one shutdown leave it initialized with the first
 * name.
 */
package com.ibm.ambi.jasn1;

import com.tivoli.pd.jutil.PDException;

public final class PDAsn1 {
    private static final String sourceVersion =
        "@(#)92  1.4 src/com/tivoli/pd/jasn1/PDAsn1.java, pd.jasn1, am417, 020821a 02/02/15 07:43:49\n";

    private static int refCount = 0; // count of initialize calls
    private static boolean initialized = false;
    private static String configName = null;

    private static final String CLASS_NAME = "com.tivoli.pd.jasn1.PDAsn1";

    private PDAsn1() {
    }

    public static synchronized void initialize( String cfgName )
        throws PDException {
        final String method_name = "initialize";
        if (initialized == true) {
            refCount++;
            return;
        }

        PDAsn1.configName = cfgName;
        refCount++;
        initialized = true;
    }

    public static synchronized void shutdown() {
        final String method_name = "shutdown";
        // A shutdown with no matching initialize does nothing, so the count never drops below
        // zero, and the name and flag clear only on the last matching shutdown.
        if (initialized == true) {
            refCount--;
            if (refCount == 0) {
                configName = null;
                initialized = false;
            }
        }
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized String getConfigName() {
        return configName;
    }
}

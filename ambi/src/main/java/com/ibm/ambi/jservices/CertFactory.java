package com.ibm.ambi.jservices;

import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIRasHelper;

import java.util.Properties;

/**
 * Creates a provider for a policy enabled service.
 */
public class CertFactory{

    // class name, for logging
    private static final String CLASS_NAME = 
                                      "com.ibm.ambi.AMBICertFactory";

    /**
     * Used only for the first-construction message. All other trace lines in getInstance use
     * traceId.
     */
    private static final long initTraceId = 8778913153024L;

    // singleton access
    private static CertDaemonProvider instance = null;

    /**
     * Initializes or returns a provider for the specified service.
     *
     * Options for initialization of the provider are specified in properties
     *    parameter.
     *
     * PROVIDERKEY_TYPE defaults to PROVIDERKEY_TYPE_DAEMON when not set;
     *    for any other type null is returned.
     */
    public static synchronized CertificateLookup
                   getInstance(Properties properties)
        throws AMBIException {

        String sourceMethod = "getInstance";
        // Read once per call. It controls only the argument dump, while entry and exit messages
        // are always written.
        boolean isTraceEnabled = AMBIRasHelper.jsTrcLog.isLogging();
        long traceId = 1082331758592L;
        CertificateLookup certPI = null;

        // Trace method entry.
        AMBIRasHelper.jsTrcLog.text(traceId, CLASS_NAME,
            sourceMethod, "Entering " + sourceMethod);

        if(isTraceEnabled) {
            final StringBuffer parametersStringBuffer = 
                new StringBuffer("Input args: properties = ");
            parametersStringBuffer.append(properties);
            AMBIRasHelper.jsTrcLog.text(traceId, CLASS_NAME, sourceMethod,
                new String(parametersStringBuffer));
        }

        // get key type
        String key_type = (String)properties.get(ProviderKeyConstants.KEY_TYPE_PROPERTY);
        // Without PROVIDERKEY_TYPE the daemon provider is chosen. A value of another class under
        // that key throws ClassCastException at the cast above.
        if (key_type == null) {
            key_type = ProviderKeyConstants.TYPE_DAEMON;
        }

        // Both constants hold the same string, so only PROVIDERKEY_TYPE_DAEMON is
        // accepted.
        if (key_type.equals(ProviderKeyConstants.TYPE_DAEMON_ALIAS) ||
            key_type.equals(ProviderKeyConstants.TYPE_DAEMON)) {
                // Created once, under the class lock held by this synchronized method. Properties
                // passed on later calls are not used to build it.
                if (instance == null) {
                    AMBIRasHelper.jsTrcLog.text(initTraceId,
                        CLASS_NAME, sourceMethod, "Initializing CertDaemonProvider");
                    instance = new CertDaemonProvider(properties);
                }
                
                // the same provider is shared by all callers
                certPI = instance;
        }

        AMBIRasHelper.jsTrcLog.text(traceId, CLASS_NAME,
            sourceMethod, "Exiting " + sourceMethod);

        // Null when the requested type is anything but the daemon type.
        return certPI;
    }
}

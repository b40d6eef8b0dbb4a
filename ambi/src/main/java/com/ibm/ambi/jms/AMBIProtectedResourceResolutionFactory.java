/*
 * Hands out one shared IAMBIProtectedResourceResolution, created on the first call and returned
 * unchanged by every later call.
 */
package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIRasHelper;

import java.util.Properties;

public class AMBIProtectedResourceResolutionFactory {

    private final static String CLASS_NAME = "com.ibm.ambi.jutil.AMBIProtectedResourceResolutionFactory";
    private final static long CLASS_ID = 8778913153024L;

    /**
     * Lazily created singleton, guarded by the class lock that the synchronized getInstance takes.
     */
    private static IAMBIProtectedResourceResolution instance = null;

    /**
     * initProps is only written to the trace. It does not affect which object is created, and the
     * props from calls after the first are ignored.
     */
    public static synchronized IAMBIProtectedResourceResolution getInstance
	(Properties initProps)
	throws AMBIException {
        String methodName = "getInstance";
        boolean logging = AMBIRasHelper.jmTrcLog.isLogging();
        long traceLevel = 1082331758592L;
        AMBIRasHelper.jmTrcLog.text
	    (traceLevel, CLASS_NAME,
	     methodName,
	     new StringBuffer().append("Entering ").append(methodName).
	     toString());
	if (logging)
            AMBIRasHelper.jmTrcLog.text
		(traceLevel,
		 CLASS_NAME,
		 methodName,
		 new String((new StringBuffer
			     ("Input args: initProps = ").append(initProps))));
	// Because the method is synchronized, concurrent first callers cannot create two instances.
	if (instance == null)
	    instance = new f();
	AMBIRasHelper.jmTrcLog.text
            (traceLevel, CLASS_NAME,
             methodName,
             new StringBuffer().append("Exiting ").append(methodName).
             toString());
	return instance;
    }
}

/*
 * Registers the IBMJCE cryptographic provider with the JVM security providers at most once,
 * guarded by the synchronized init and a static flag, and reports that provider's name.
 */
package com.ibm.ambi.jprot;

import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.crypto.provider.IBMJCE;

import java.security.Provider;
import java.security.Security;

public class AMBISecurity {

  private static final String
      CLASS_NAME = "com.ibm.ambi.jprot.AMBISecurity";

  private static boolean initialized = false;

  public static boolean enabled;

  // disabling object instance creation
  private AMBISecurity() {}

  public static synchronized void init() {
    final String METHOD_NAME = "init()";

    AMBIRasHelper.jpTrcLog.isLogging();
    long tid = 1082331758592L;
    AMBIRasHelper.jpTrcLog.text(tid, CLASS_NAME, METHOD_NAME,
        "Entering " + METHOD_NAME);

    // Repeat calls return here, so the provider is added only once; the exit trace is skipped.
    if (initialized) {
      return;
    }

    // register the IBMJCE provider
    Provider nativeProvider = new IBMJCE();
    // addProvider appends it at the lowest preference position.
    Security.addProvider(nativeProvider);

    initialized = true;
    AMBIRasHelper.jpTrcLog.text(tid, CLASS_NAME, METHOD_NAME,
        "Exiting " + METHOD_NAME);
  }

  public static String getProvider() {
    return "IBMJCE";
  }
}

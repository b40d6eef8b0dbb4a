/*
 * Signals a value outside 0 to 255. PDUnsignedSmall's constructors and setValue throw it, and its
 * decode rethrows it as IOException.
 */
package com.ibm.ambi.jasn1;

import com.tivoli.pd.jutil.PDException;

public class UnsignedSmallRangeException extends PDException {
    public static final String sourceVersion =
        "@(#)77  1.1 src/com/tivoli/pd/jasn1/UnsignedSmallRangeException.java, pd.jasn1, am417, 020821a 01/11/29 09:38:34\n";

    /**
     * The fixed message writes the bounds as literals, so it does not follow changes to
     * PDUnsignedSmall's constants.
     */
    public UnsignedSmallRangeException() {
        super("Unsigned int must be between 0 and 255 inclusive.");
    }
    public UnsignedSmallRangeException(long badValue) {
        // Short arguments widen to long without loss. The bounds shown come from PDUnsignedSmall.
        super(badValue + " not in range for an unsigned int (between " +
                    PDUnsignedSmall.LOWER_BOUND + " and " + PDUnsignedSmall.UPPER_BOUND + " inclusive).");
    }

}

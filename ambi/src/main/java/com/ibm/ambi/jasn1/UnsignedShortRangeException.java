/*
 * Reports a value outside PDUnsignedShort's 0 to 65535 range. The long constructor builds its
 * message from the bad value and PDUnsignedShort's bound constants.
 */
package com.ibm.ambi.jasn1;

import com.tivoli.pd.jutil.PDException;

public class UnsignedShortRangeException extends PDException {
    public static final String sourceVersion =
        "@(#)76  1.1 src/com/tivoli/pd/jasn1/UnsignedShortRangeException.java, pd.jasn1, am417, 020821a 01/11/29 09:38:21\n";

    public UnsignedShortRangeException() {
        super("Unsigned int must be between 0 and 65535 inclusive.");
    }
    public UnsignedShortRangeException(long badValue) {
        super(badValue + " not in range for an unsigned int (between " +
                    PDUnsignedShort.LOWER_BOUND + " and " + PDUnsignedShort.UPPER_BOUND + " inclusive).");
    }

}

/*
 * Reports a value outside PDUnsignedInteger's 0 to 4294967295 range. The long constructor writes
 * the bad value and the bounds into the message, reading the bounds from PDUnsignedInteger's
 * constants, so the text follows any change to them.
 */
package com.ibm.ambi.jasn1;

import com.tivoli.pd.jutil.PDException;

public class UnsignedIntegerRangeException extends PDException {
    public static final String sourceVersion =  "@(#)35  1.1 src/co/tivoli/pd/jasn1/UnsignedIntegerRangeException.java, pd.jasn1, am417, 020821a 01/10/15 11:03:03\n";

    public UnsignedIntegerRangeException() {
        super("Unsigned int ust be between 0 and 4294967295 inclusive.");
    }
    public UnsignedIntegerRangeException(long badValue) {
        super(badValue + " not in range for an unsigned int (between " +
                    PDUnsignedInteger.LOWER_BOUND + " and " + PDUnsignedInteger.UPPER_BOUND + " inclusive).");
    }

}

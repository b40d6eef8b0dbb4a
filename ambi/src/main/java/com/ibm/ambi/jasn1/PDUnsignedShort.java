/*
 * Holds an unsigned 16-bit number in an int, limited to 0 through 65535, and encodes it as a DER
 * INTEGER. The int constructor, the Integer constructor and setValue all reject other values with
 * UnsignedShortRangeException. decode applies the same rule to incoming data and reports a failure
 * as IOException, which fits the PDAsnBase decode signature.
 */
package com.ibm.ambi.jasn1;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.math.BigInteger;

public class PDUnsignedShort extends PDAsnBase {
    public static final String sourceVersion10 =
        "@(#)74  1.1 src/com/tivoli/pd/jasn1/PDUnsignedShort.java, pd.jasn1, am417, 020821a 01/11/29 09:37:51\n";

    public static final int LOWER_BOUND = 0;
    public static final int UPPER_BOUND = 65535;

    private int value;

    public PDUnsignedShort() {
        this.value = 0;
    }

    public PDUnsignedShort(int newValue) throws UnsignedShortRangeException {
        if (newValue < LOWER_BOUND || newValue > UPPER_BOUND) {
            throw new UnsignedShortRangeException(newValue);
        }
        this.value = newValue;
    }

    public PDUnsignedShort(Integer newValue) throws UnsignedShortRangeException {
        // Compared as a long; a null Integer throws NullPointerException here.
        if (newValue.longValue() < LOWER_BOUND ||
                newValue.longValue() > UPPER_BOUND) {
            throw new UnsignedShortRangeException(newValue.longValue());
        }
        this.value = newValue.intValue();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int newValue) throws UnsignedShortRangeException {
        if (newValue < LOWER_BOUND || newValue > UPPER_BOUND) {
            throw new UnsignedShortRangeException(newValue);
        }
        this.value = newValue;
    }

    protected void decode(DerInputStream derin) throws IOException {
        try {
            // Checked as setValue checks, on the decoded number before intValue cuts it to 32
            // bits. A range failure comes out as IOException, as in PDUnsignedSmall.decode.
            BigInteger decoded = derin.getBigInteger();
            // A bitLength above 31 means the number cannot fit an int. For example, 2^32+5 has
            // bitLength 33 and would otherwise cut to 5 and pass setValue. A negative number that
            // fits an int passes here, and setValue then rejects it.
            if (decoded.bitLength() > 31) {
                throw new UnsignedShortRangeException(decoded.longValue());
            }
            setValue(decoded.intValue());
        } catch (UnsignedShortRangeException use) {
            throw new IOException(use.getMessage());
        }
    }

    protected void encode(DerOutputStream derout) throws IOException {
        derout.putInteger(value);
    }

    byte getTag() {
        return DerValue.tag_Integer;
    }

}

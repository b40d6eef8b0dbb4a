/*
 * Holds an unsigned 8-bit number in a short, limited to 0 through 255, and encodes it as a DER
 * INTEGER. The constructors and setValue throw UnsignedSmallRangeException outside that range.
 * decode checks decoded numbers the same way and turns a range failure into IOException.
 */
package com.ibm.ambi.jasn1;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.math.BigInteger;

public class PDUnsignedSmall extends PDAsnBase {
    public static final String sourceVersion11 =
        "@(#)75  1.1 src/com/tivoli/pd/jasn1/PDUnsignedSmall.java, pd.jasn1, am417, 020821a 01/11/29 09:38:02\n";

    public static final short LOWER_BOUND = 0;
    public static final short UPPER_BOUND = 255;

    private short value;

    public PDUnsignedSmall() {
        this.value = 0;
    }

    public PDUnsignedSmall(short newValue) throws UnsignedSmallRangeException {
        if (newValue < LOWER_BOUND || newValue > UPPER_BOUND) {
            throw new UnsignedSmallRangeException(newValue);
        }
        this.value = newValue;
    }

    /**
     * A null Short throws NullPointerException at shortValue.
     */
    public PDUnsignedSmall(Short newValue) throws UnsignedSmallRangeException {
        if (newValue.shortValue() < LOWER_BOUND ||
                newValue.shortValue() > UPPER_BOUND) {
            throw new UnsignedSmallRangeException(newValue.shortValue());
        }
        this.value = newValue.shortValue();
    }

    public short getValue() {
        return value;
    }

    public void setValue(short newValue) throws UnsignedSmallRangeException {
        if (newValue < LOWER_BOUND || newValue > UPPER_BOUND) {
            throw new UnsignedSmallRangeException(newValue);
        }
        this.value = newValue;
    }

    protected void decode(DerInputStream derin) throws IOException {
        try {
            // A decoded value that does not fit 16 bits is refused before it is cut to a short, so
            // for example 65537 is not taken as 1. setValue checks the rest of the range.
            BigInteger decoded = derin.getBigInteger();
            // For example, 300 has bitLength 9, passes here and then fails in setValue. 65736 has
            // bitLength 17 and stops here; otherwise it would cut to 200 and be accepted.
            if (decoded.bitLength() > 15) {
                throw new UnsignedSmallRangeException(decoded.longValue());
            }
            setValue(decoded.shortValue());
        } catch(UnsignedSmallRangeException use) {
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

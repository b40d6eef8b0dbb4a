/*
 * Holds an unsigned 32-bit number in a long, limited to 0 through 4294967295, and writes it as a
 * DER INTEGER through BigInteger. Both constructors and setValue reject values outside that range
 * with UnsignedIntegerRangeException. decode stores the stream's number without that range check.
 */
package com.ibm.ambi.jasn1;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.math.BigInteger;

public class PDUnsignedInteger extends PDAsnBase {
    public static final String sourceVersion9 =
        "@(#)30  1.1 src/com/tivoli/pd/jasn1/PDUnsignedInteger.java, pd.jasn1, am417, 020821a 01/10/15 11:02:45\n";

    public static final long LOWER_BOUND = 0;
    /**
     * This is 2^32-1, the largest value that four unsigned bytes can hold.
     */
    public static final long UPPER_BOUND = 4294967295L;

    private long value;

    public PDUnsignedInteger() {
        this.value = 0;
    }

    public PDUnsignedInteger(long from) throws UnsignedIntegerRangeException {
        if (from < LOWER_BOUND || from > UPPER_BOUND) {
            throw new UnsignedIntegerRangeException(from);
        }
        this.value = from;
    }

    public PDUnsignedInteger(Long from) throws UnsignedIntegerRangeException {
        // The Long is unboxed for the comparison, so a null argument throws NullPointerException.
        if (from < LOWER_BOUND || from > UPPER_BOUND) {
            throw new UnsignedIntegerRangeException(from.longValue());
        }
        this.value = from.longValue();
    }

    public long getValue() {
        return value;
    }

    public void setValue(long newValue) throws UnsignedIntegerRangeException {
        if (newValue < LOWER_BOUND || newValue > UPPER_BOUND) {
            throw new UnsignedIntegerRangeException(newValue);
        }
        this.value = newValue;
    }

    protected void decode(DerInputStream derin) throws IOException {
        // longValue keeps only the low 64 bits of the decoded number.
        value = derin.getBigInteger().longValue();
    }

    protected void encode(DerOutputStream derout) throws IOException {
        derout.putInteger(BigInteger.valueOf(value));
    }

    byte getTag() {
        return DerValue.tag_Integer;
    }

}

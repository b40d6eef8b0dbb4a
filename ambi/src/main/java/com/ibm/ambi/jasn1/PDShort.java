/*
 * Wraps a signed 16-bit value as an ASN.1 INTEGER. decode reads it from a DerInputStream and
 * encode writes it to a DerOutputStream. getTag reports the INTEGER tag. The constructors and
 * setValue store the short directly, with no range check.
 */
package com.ibm.ambi.jasn1;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.math.BigInteger;

public class PDShort extends PDAsnBase {
    public static final String sourceVersion8 = "@(#)73  1.1 src/com/tivoli/pd/jasn1/PDShort.java, pd.jasn1, am417, 020821a 01/11/29 09:37:39\n";
    public static final long LOWER_BOUND = -32768L;
    public static final long UPPER_BOUND = 32767L;

    private short value;

    public PDShort() {
        this.value = 0;
    }

    public PDShort(short newValue) {
        this.value = newValue;
    }

    public PDShort(Short newValue) {
        // Unboxing a null Short throws NullPointerException.
        this.value = newValue;
    }

    public short getValue() {
        return value;
    }

    public void setValue(short newValue) {
        this.value = newValue;
    }

    protected void decode(DerInputStream derin) throws IOException {
        // The value is cut to 32 bits and then to 16 bits, keeping the low bits. For example,
        // 40000 becomes -25536.
        value = derin.getBigInteger().shortValue();
    }

    /**
     * The short widens to a BigInteger with its sign kept, so -1 is written as a negative INTEGER,
     * not as 65535.
     */
    protected void encode(DerOutputStream derout) throws IOException {
        derout.putInteger(BigInteger.valueOf(value));
    }

    byte getTag() {
        return DerValue.tag_Integer;
    }

}

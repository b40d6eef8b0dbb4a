/*
 * Holds an enumerated value as a long and writes it as a DER INTEGER through BigInteger; only
 * subclasses can set or read it.
 */
package com.ibm.ambi.jasn1;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.math.BigInteger;

public class PDEnum extends PDAsnBase {
    public static final String sourceVersion3 =
        "@(#)00  1.2 src/com/tivoli/pd/jasn1/PDEnum.java, pd.jasn1, am417, 020821a 02/01/29 13:47:48\n";

    private long value;

    public PDEnum() {
        this.value = 0;
    }

    protected PDEnum(long newValue) {
        this.value = newValue;
    }

    protected long getValue() {
        return value;
    }

    protected void decode(DerInputStream derin) throws IOException {
        // longValue keeps only the low 64 bits, so a wider decoded number wraps instead of
        // failing.
        value = derin.getBigInteger().longValue();
    }

    protected void encode(DerOutputStream derout) throws IOException {
        derout.putInteger(BigInteger.valueOf(value));
    }

    byte getTag() {
        return DerValue.tag_Integer;
    }

}

/*
 * Wraps a Java int as a DER INTEGER. encode writes the held value, and decode replaces it with the
 * stream's next integer read as signed. getTag reports the INTEGER tag for callers that compare
 * tags before decoding.
 */
package com.ibm.ambi.jasn1;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;

public class PDInteger extends PDAsnBase {
    public static final String sourceVersion4 =  "@(#)27  1.1 src/com/tivoli/pd/jasn1/PDInteger.java, pd.jasn1, am417, 020821a 01/10/15 11:02:35\n";

    private int value;

    public PDInteger() {
        this.value = 0;
    }

    public PDInteger(PDInteger from) {
        this.value = from.getValue();
    }

    public PDInteger(int newValue) {
        this.value = newValue;
    }

    public PDInteger(Integer newValue) {
        // Unboxing a null Integer here throws NullPointerException.
        this.value = newValue;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int newValue) {
        this.value = newValue;
    }

    protected void decode(DerInputStream derin) throws IOException {
        value = derin.getSignedInt();
    }

    protected void encode(DerOutputStream derout) throws IOException {
        derout.putInteger(value);
    }

    byte getTag() {
        return DerValue.tag_Integer;
    }
}

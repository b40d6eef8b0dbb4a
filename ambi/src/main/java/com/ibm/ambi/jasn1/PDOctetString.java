/*
 * Holds an OCTET STRING as a Java String. decode turns bytes into chars and encode turns chars
 * back into bytes, both with the platform default charset, so the round trip depends on that
 * charset.
 */
package com.ibm.ambi.jasn1;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;

public class PDOctetString extends PDAsnBase {
    public static final String sourceVersion6 =
        "@(#)28  1.1 src/com/tivoli/pd/jasn1/PDOctetString.java, pd.jasn1, am417, 020821a 01/10/15 11:02:39\n";

    private String value;

    public PDOctetString() {
        this.value = new String();
    }

    public PDOctetString(PDOctetString from) {
        // A null value in from makes new String throw NullPointerException.
        this.value = new String(from.getValue());
    }

    public PDOctetString(String newValue) {
        this.value = newValue;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String newValue) {
        this.value = newValue;
    }

    protected void decode(DerInputStream derin) throws IOException {
        value = new String(derin.getOctetString());
    }

    protected void encode(DerOutputStream derout) throws IOException {
        // A null value, set through setValue or the String constructor, makes this throw
        // NullPointerException.
        derout.putOctetString(value.getBytes());
    }

    byte getTag() {
        return DerValue.tag_OctetString;
    }
}

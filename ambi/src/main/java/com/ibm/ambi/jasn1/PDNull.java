/*
 * Stands for ASN.1 NULL, which has no content: decode only consumes a NULL from the stream, encode
 * writes one, and getTag gives the NULL tag.
 */
package com.ibm.ambi.jasn1;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;

public class PDNull extends PDAsnBase {
    public static final String sourceVersion5 = "@(#)15  1.1 src/com/tivoli/pd/jasn1/PDNull.java, pd.jasn1, am417, 020821a 02/01/29 12:15:20\n";

    protected void decode(DerInputStream derin) throws IOException {
        derin.getNull();
    }

    protected void encode(DerOutputStream derout) throws IOException {
        derout.putNull();
    }

    byte getTag() {
        return DerValue.tag_Null;
    }
}

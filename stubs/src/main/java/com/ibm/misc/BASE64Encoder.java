// Stand-in for the vendor JDK's BASE64Encoder, over java.util.Base64.
package com.ibm.misc;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;

public class BASE64Encoder extends CharacterEncoder {

    public void encode(byte[] data, OutputStream out) throws IOException {
        out.write(Base64.getEncoder().encode(data));
    }
}

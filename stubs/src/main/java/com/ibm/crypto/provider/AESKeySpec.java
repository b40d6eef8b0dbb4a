// Stand-in for the vendor JDK's AESKeySpec: an AES key as a SecretKeySpec, which the AES SecretKeyFactory takes.
package com.ibm.crypto.provider;

import javax.crypto.spec.SecretKeySpec;

public class AESKeySpec extends SecretKeySpec {

    public AESKeySpec(byte[] key, int offset, int length) {
        super(key, offset, length, "AES");
    }
}

// Stand-in for the vendor JDK's PKCS#7 Data: the bytes of a data content (an OCTET STRING).
package com.ibm.security.pkcs7;

import com.ibm.security.pkcsutil.PKCSDerObject;
import com.ibm.security.pkcsutil.PKCSException;

import org.bouncycastle.asn1.DEROctetString;

public class Data extends PKCSDerObject {

    private byte[] data;

    public Data() {
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] encode() throws PKCSException {
        return der(new DEROctetString(data));
    }
}

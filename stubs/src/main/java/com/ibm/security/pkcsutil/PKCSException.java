// Stand-in for the vendor JDK's PKCSException: the checked error of the PKCS#7 stand-ins.
package com.ibm.security.pkcsutil;

public class PKCSException extends Exception {

    public PKCSException(String message, Throwable cause) {
        super(message, cause);
    }
}

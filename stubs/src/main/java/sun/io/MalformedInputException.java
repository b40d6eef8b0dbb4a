// Stand-in for the JDK's removed sun.io.MalformedInputException: input not valid in the converter's encoding.
package sun.io;

import java.io.CharConversionException;

public class MalformedInputException extends CharConversionException {

    public MalformedInputException(String message) {
        super(message);
    }
}

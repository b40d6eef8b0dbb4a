package com.ibm.ambi.jasn1;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import sun.io.ByteToCharConverter;
import sun.io.CharToByteConverter;
import sun.io.MalformedInputException;

/**
 * The content is kept as an encoded UTF8String DerValue, not as a String. Chars are made only when
 * asked for, and temporary arrays are zeroed after use.
 */
public class PDUTF8String extends PDAsnBase {
    public static final String sourceVersion12 =
        "@(#)31  1.3 src/com/tivoli/pd/jasn1/PDUTF8String.java, pd.jasn1, am417, 020821a 02/06/06 10:08:20\n";

    private DerValue derValue = null;
    private ByteToCharConverter decoder;
    private CharToByteConverter encoder;
    private static String EMPTY = "";

    public PDUTF8String() {
        initConverters();
    }

    public PDUTF8String(PDUTF8String from) {
        initConverters();
        setChars(from.getChars());
    }

    public PDUTF8String(String value) {
        initConverters();
        setString(value);
    }

    public PDUTF8String(char[] chars) {
        initConverters();
        setChars(chars);
    }

    /**
     * Gets the Value attribute of the PDUTF8String object
     *
     * @return   The Value value
     */
    public String getString() {
        char[] tmp = getChars();
        if (tmp != null) {
            String ret = new String(tmp);
            // getChars builds a new array on each call. Zeroing it here leaves only the returned
            // String holding the text.
            for (int i = 0; i < tmp.length; i++) {
                tmp[i] = 0;
            }
            return ret;
        } else {
            // No value, or a failed UTF-8 decode, gives an empty string, never null.
            return new String();
        }
    }

    /**
     * Gets the Value attribute of the PDUTF8String object
     *
     * @return   The Value value
     */
    public char[] getChars() {
        // decode the stored UTF-8 bytes into chars
        if (derValue != null) {
            try {
                byte[] bytes = derValue.getData().toByteArray();
                if (bytes == null) {
                    return null;
                }
                // Any exception during conversion is swallowed and null is returned.
                char[] chars = decoder.convertAll(bytes);
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = 0;
                }
                return chars;
            } catch (Exception badEncode) {
                // ignore and return null
            }
        }
        return null;
    }

    /**
     * Sets the Value attribute of the PDUTF8String object
     *
     * @param value The new Value value
     */
    public void setString(String value) {
        // A null String throws NullPointerException. Use setChars(null) to clear the value.
        setChars(value.toCharArray());
    }

    /**
     * Sets the Value attribute of the PDUTF8String object
     *
     * @param chars The new Value value
     */
    public void setChars(char[] chars) {
        // Cleared first, so null input or a failed conversion leaves no value. Encode then writes
        // an empty UTF8String.
        derValue = null;
        if (chars != null) {
            byte[] bytes = null;
            try {
                bytes = encoder.convertAll(chars);
                derValue = new DerValue(DerValue.tag_UTF8String, bytes);
            } catch (MalformedInputException mie) {
                // ignored
            }
            for (int i = 0; bytes != null && i < bytes.length; i++) {
                bytes[i] = 0;
            }
        }
    }

    protected void decode(DerInputStream derin) throws IOException {
        // The mark lets a wrong tag rewind the stream before the IOException, so another decoder
        // can read the element.
        derin.mark(Integer.MAX_VALUE);
        DerValue value = derin.getDerValue();
        if (value.getTag() != DerValue.tag_UTF8String) {
            derin.reset();
            throw new IOException("PDUTF8String.decode, not UTF8 " + value.getTag());
        }
        // The whole element is kept as read. It is turned into chars only when getChars is called.
        derValue = value;
    }

    protected void encode(DerOutputStream derout) throws IOException {
        // do we have a value?  if not, write out an empty string
        if (derValue != null) {
            derout.putDerValue(derValue);
        } else {
            derout.putUTF8String(EMPTY);
        }
    }

    byte getTag() {
        return DerValue.tag_UTF8String;
    }

    /**
     * If UTF8 is unsupported, the converters stay null.
     */
    private void initConverters() {
        try {
            encoder = CharToByteConverter.getConverter("UTF8");
            decoder = ByteToCharConverter.getConverter("UTF8");
        } catch (UnsupportedEncodingException uee) {
            // ignored; converters stay unset
        }
    }
}

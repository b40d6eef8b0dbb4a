// Stand-in for the messaging provider's map message type: its body exported and imported as bytes.
package com.ibm.jms;

import javax.jms.JMSException;
import javax.jms.MapMessage;

public interface JMSMapMessage extends JMSMessage, MapMessage
{
    /** The body as bytes (the encoding and character set are those the body is written in). */
    byte[] _exportBody(int encoding, String characterSet) throws JMSException;

    /** Replaces the body by the one _exportBody(encoding, characterSet) gave (the whole array). */
    void _importBody(byte[] body, int encoding, int reserved, String characterSet) throws JMSException;
}

// Stand-in for the messaging provider's stream message type: its body exported and imported as bytes.
package com.ibm.jms;

import javax.jms.JMSException;
import javax.jms.StreamMessage;

public interface JMSStreamMessage extends JMSMessage, StreamMessage
{
    /** The body as bytes (the encoding and character set are those the body is written in). */
    byte[] _exportBody(int encoding, String characterSet) throws JMSException;

    /** Replaces the body by the one _exportBody(encoding, characterSet) gave (the whole array), ready to read. */
    void _importBody(byte[] body, int encoding, int reserved, String characterSet) throws JMSException;
}

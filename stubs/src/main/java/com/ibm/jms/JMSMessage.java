// Stand-in for the messaging provider's own message type: the extensions the code calls on the messages the provider's sessions create.
package com.ibm.jms;

import javax.jms.JMSException;

public interface JMSMessage extends javax.jms.Message
{
    /** Makes the body and the properties read-only, as for a received message. */
    void _setReadOnly();

    /** Sets a property, JMSX ones included, even where an application may not. */
    void _setJMSXObjectProperty(String name, Object value) throws JMSException;
}

/*
 * Wraps a JMS ObjectMessage so its payload can travel as raw bytes. setData turns the wrapped
 * message's object into a Java-serialized byte array in data and stamps the header formats.
 * getAppMessage does the reverse, building a fresh ObjectMessage on a session's MQ session and
 * filling it from those bytes. getObject and setObject pass straight through to the inherited
 * message field. Both constructors tag the format as JMS_OBJECT, and any conversion failure is
 * reported as an AMBIException built by AMBIRasHelper.
 */
package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIPolicy;
import com.ibm.ambi.jutil.AMBIRasHelper;

import com.ibm.ambi.nls.pdmjmmsg;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Locale;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

public class AMBIObjectMessage extends AMBIMessage implements ObjectMessage {

    /**
     * Class name written into every trace entry here and passed to AMBIRasHelper when exceptions
     * are built.
     */
    private final static String CLASS_NAME = "com.ibm.ambi.AMBIObjectMessage";
    private final static long CLASS_ID = 8778913153024L;

    /**
     * Insert value for error messages, telling the reader which message kind failed.
     */
    private final static String MESSAGE_TYPE = "ObjectMessage";

    /**
     * Wraps an application-supplied ObjectMessage and tags the format as JMS_OBJECT.
     */
    public AMBIObjectMessage(ObjectMessage appObjectMessage)
                    throws AMBIException {
        super(appObjectMessage);
        String methodName = "<AMBIObjectMessage constructor>";
        AMBIRasHelper.jmTrcLog.isLogging();
        long traceLevel = 1082331758592L;
        AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME,
                methodName, new StringBuffer().append("Entering ").append(
                        methodName).toString());
        // msgFormat is assigned after super returns, so it holds JMS_OBJECT whatever the
        // superclass constructor put there.
        msgFormat = "JMS_OBJECT";
        AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME,
                methodName, new StringBuffer().append("Exiting ").append(
                        methodName).toString());
    }

    /**
     * Builds the message from AMBIMessageData received under a session and policy, ending with the
     * same JMS_OBJECT format as the other constructor.
     */
    public AMBIObjectMessage(AMBIMessageData ambiData, AMBISession ambiSession,
                             AMBIPolicy policy) throws AMBIException {
        super(ambiData, ambiSession, policy);
        String methodName = "<AMBIObjectMessage constructor>";
        AMBIRasHelper.jmTrcLog.isLogging();
        long traceLevel = 1082331758592L;
        AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME,
                methodName, new StringBuffer().append("Entering ").append(
                        methodName).toString());
        msgFormat = "JMS_OBJECT";
        AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME,
                methodName, new StringBuffer().append("Exiting ").append(
                        methodName).toString());
    }

    @Override
    public Serializable getObject() throws JMSException {
        // Delegates to the inherited message cast to ObjectMessage, so a ClassCastException
        // follows if that field holds any other message type.
        return ((ObjectMessage) message).getObject();
    }

    @Override
    public void setObject(Serializable object)
	throws JMSException {
        ((ObjectMessage) message).setObject(object);
    }

    /**
     * Serializes the wrapped message's object into data with standard Java serialization. A null
     * object still produces a non-empty stream that reads back as null.
     */
    @Override
    protected void setData() throws AMBIException {
        String methodName = "setData";
        AMBIRasHelper.jmTrcLog.isLogging();
        long traceLevel = 1082331758592L;
        AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME,
                             methodName,
                             new StringBuffer().append("Entering ").append
                                 (methodName).toString());
        try {
            Serializable object = ((ObjectMessage) message).getObject();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream oos
                = new ObjectOutputStream(bytes);
            oos.writeObject(object);
            data = bytes.toByteArray();
            // The header formats are stamped only after serialization succeeds. Any exception,
            // such as a NotSerializableException from a non-serializable field, skips them and is
            // rethrown as an AMBIException naming ObjectMessage.
            header.setJMSFormat("OBJE");
            header.setOrigFormat("MQNONE");
        } catch (Exception e) {
            throw AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_msg_setting_ambiheader,
                                              (new Object[]
                                               { MESSAGE_TYPE }),
                                              e, Locale.getDefault(),
                                              CLASS_NAME,
                                              methodName, null);
        }
	AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME,
			     methodName, 
			     new StringBuffer().append("Exiting ").append
			     (methodName).toString());
    }

    /**
     * Rebuilds an application-level ObjectMessage: a new empty message is created on the session's
     * MQ session, then filled by deserializing data.
     */
    @Override
    protected Message getAppMessage(AMBISession ambiSession) throws AMBIException {
        String methodName = "getAppMessage";
        boolean logging = AMBIRasHelper.jmTrcLog.isLogging();
        long traceLevel = 1082331758592L;
        AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME,
                             methodName,
                             new StringBuffer().append("Entering ").append
                                 (methodName).toString());
        if (logging)
            AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME,
                                 methodName,
                                 new String((new StringBuffer
                                             ("Input args: ambiSession = ").
                                             append(ambiSession))));
        ObjectMessage appMessage = null;
        try {
            // Any exception here, including one from a null MQ session, becomes an AMBIException
            // naming ObjectMessage, and nothing is deserialized.
            appMessage = ambiSession.getMQSession().createObjectMessage();
        } catch (Exception e) {
            throw AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_creating_msg,
                                              (new Object[]
                                               { MESSAGE_TYPE }),
                                              e, Locale.getDefault(),
                                              CLASS_NAME,
                                              methodName, null);
        }
        // Null or zero-length data leaves the new message with no object set instead of attempting
        // to deserialize.
        if (data != null && data.length > 0) {
            try {
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                ObjectInputStream ois = new ObjectInputStream(bais);
                // readObject needs the payload's classes on the local classpath. A missing class
                // or corrupt bytes surface as an AMBIException with no insert values.
                appMessage.setObject((Serializable) ois.readObject());
            } catch (Exception e) {
                throw (AMBIRasHelper.makeException
                       (pdmjmmsg.mjm_msg_error_setting_object_in_objectmsg, null, e, Locale.getDefault(),
                        CLASS_NAME, methodName, null));
            }
        }
        AMBIRasHelper.jmTrcLog.text(traceLevel, CLASS_NAME,
                             methodName,
                             new StringBuffer().append("Exiting ").append
                                 (methodName).toString());
        return appMessage;
    }
}

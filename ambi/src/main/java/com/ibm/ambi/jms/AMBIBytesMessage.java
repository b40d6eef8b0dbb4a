/*
 * Wraps a JMS BytesMessage so it can move through the AMBI message layer. Each read, write and
 * reset method casts the inherited message field to BytesMessage and forwards the call to it
 * unchanged. setData drains the wrapped body into the inherited data array, writes the same bytes
 * back and rewinds the body, then records the size and format names in the header. getAppMessage
 * goes the other way, building a fresh BytesMessage on a session's MQ session from that array.
 * Both constructors set the "JMS_BYTE" format after the superclass constructor has run.
 */
package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIPolicy;
import com.ibm.ambi.jutil.AMBIRasHelper;

import com.ibm.ambi.nls.pdmjmmsg;
import java.io.ByteArrayOutputStream;
import java.util.Locale;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;

public class AMBIBytesMessage extends AMBIMessage implements BytesMessage {

	/**
	 * Class name passed with every trace line and to the exceptions built in setData and
	 * getAppMessage.
	 */
	private static final String CLASS_NAME = "com.ibm.ambi.AMBIBytesMessage"; //$NON-NLS-1$
	private static final long TRACE_MASK = 8778913153024L;

	/**
	 * Chunk size for each readBytes call in setData and the initial capacity of its output stream;
	 * the read loop treats a read that fills the whole chunk as a sign that more bytes may follow.
	 */
	private final static int BUFFER_SIZE = 4096;
	/**
	 * Inserted into the error messages raised when setData or getAppMessage fails.
	 */
	private static final String MESSAGE_TYPE_NAME = "BytesMessage";

	/**
	 * Takes an existing JMS bytes message; msgFormat is assigned after super returns, so this
	 * value is the one in place once construction ends.
	 */
	public AMBIBytesMessage(BytesMessage jmsMessage) throws AMBIException {
		super(jmsMessage);
		final String methodName = "<AMBIBytesMessage constructor>";
		AMBIRasHelper.jmTrcLog.isLogging();
		long traceFlags = 1082331758592L;
		AMBIRasHelper.jmTrcLog.text(traceFlags, CLASS_NAME,
				methodName, "Entering " + methodName);

		// Remember the MQFormat
		super.msgFormat = "JMS_BYTE";
		AMBIRasHelper.jmTrcLog.text(traceFlags, CLASS_NAME,
				methodName, "Exiting " + methodName);
	}

	/**
	 * Builds the wrapper from stored message data, a session and a policy, all handed to the
	 * superclass; like the other constructor it then sets msgFormat to "JMS_BYTE".
	 */
	public AMBIBytesMessage(AMBIMessageData messageData, AMBISession ambiSession,
			AMBIPolicy policy) throws AMBIException {
		super(messageData, ambiSession, policy);
		final String method = "<AMBIBytesMessage constructor>";
		AMBIRasHelper.jmTrcLog.isLogging();
		long traceFlags = 1082331758592L;
		AMBIRasHelper.jmTrcLog.text(traceFlags, CLASS_NAME,
				method, "Entering " + method);
		// Remember the MQFormat
		super.msgFormat = "JMS_BYTE";
		AMBIRasHelper.jmTrcLog.text(traceFlags, CLASS_NAME,
				method, "Exiting " + method);
	}

	/**
	 * Interface to the wrapped message.
	 */

	public long getBodyLength() throws JMSException {
		// Each method below casts the inherited message to BytesMessage, so a wrapped message of
		// any other type fails with ClassCastException on first use; read and write positions are
		// those of the wrapped body itself.
		return ((BytesMessage) super.message).getBodyLength();
	}

	public boolean readBoolean() throws JMSException {
		return ((BytesMessage) super.message).readBoolean();
	}

	public byte readByte() throws JMSException {
		return ((BytesMessage) super.message).readByte();
	}

	public int readBytes(byte[] value, int length) throws JMSException {
		return ((BytesMessage) super.message).readBytes(value, length);
	}

	public int readBytes(byte[] value) throws JMSException {
		return ((BytesMessage) super.message).readBytes(value);
	}

	public char readChar() throws JMSException {
		return ((BytesMessage) super.message).readChar();
	}

	public double readDouble() throws JMSException {
		return ((BytesMessage) super.message).readDouble();
	}

	public float readFloat() throws JMSException {
		return ((BytesMessage) super.message).readFloat();
	}

	public int readInt() throws JMSException {
		return ((BytesMessage) super.message).readInt();
	}

	public long readLong() throws JMSException {
		return ((BytesMessage) super.message).readLong();
	}

	public short readShort() throws JMSException {
		return ((BytesMessage) super.message).readShort();
	}

	public int readUnsignedByte() throws JMSException {
		return ((BytesMessage) super.message).readUnsignedByte();
	}

	public int readUnsignedShort() throws JMSException {
		return ((BytesMessage) super.message).readUnsignedShort();
	}

	public String readUTF() throws JMSException {
		return ((BytesMessage) super.message).readUTF();
	}

	/**
	 * Switches the wrapped body to read-only mode at its start; setData and getAppMessage rely on
	 * the same call to leave bodies readable.
	 */
	public void reset() throws JMSException {
		((BytesMessage) super.message).reset();
	}

	public void writeBoolean(boolean value) throws JMSException {
		((BytesMessage) super.message).writeBoolean(value);
	}

	public void writeByte(byte value) throws JMSException {
		((BytesMessage) super.message).writeByte(value);
	}

	public void writeBytes(byte[] value, int offset, int length)
			throws JMSException {
		((BytesMessage) super.message).writeBytes(value, offset, length);
	}

	public void writeBytes(byte[] value) throws JMSException {
		((BytesMessage) super.message).writeBytes(value);
	}

	public void writeChar(char value) throws JMSException {
		((BytesMessage) super.message).writeChar(value);
	}

	public void writeDouble(double value) throws JMSException {
		((BytesMessage) super.message).writeDouble(value);
	}

	public void writeFloat(float value) throws JMSException {
		((BytesMessage) super.message).writeFloat(value);
	}

	public void writeInt(int value) throws JMSException {
		((BytesMessage) super.message).writeInt(value);
	}

	public void writeLong(long value) throws JMSException {
		((BytesMessage) super.message).writeLong(value);
	}

	public void writeObject(Object value) throws JMSException {
		((BytesMessage) super.message).writeObject(value);
	}

	public void writeShort(short value) throws JMSException {
		((BytesMessage) super.message).writeShort(value);
	}

	public void writeUTF(String value) throws JMSException {
		((BytesMessage) super.message).writeUTF(value);
	}

	/**
	 * Copies the whole wrapped body into data and records its length in header.
	 * Afterwards the wrapped message is left rewound, so it can still be read from the start.
	 */
	protected void setData() throws AMBIException {
		final String methodName = "setData"; //$NON-NLS-1$
		AMBIRasHelper.jmTrcLog.isLogging();
		long traceFlags = 1082331758592L;
		AMBIRasHelper.jmTrcLog.text(traceFlags, CLASS_NAME,
				methodName, "Entering " + methodName); //$NON-NLS-1$

		try {
			// Read all of the message data
			// Read from the start of the message
			byte[] buffer = new byte[BUFFER_SIZE];
			ByteArrayOutputStream bytes = new ByteArrayOutputStream(BUFFER_SIZE);
			((BytesMessage) super.message).reset();
			int bytesRead;
			// Example: a 9000-byte body gives reads of 4096, 4096 and 808; 808 is short of
			// BUFFER_SIZE, so the loop ends with 9000 bytes collected. A body of exactly 4096
			// bytes needs one more read, which returns -1 and ends the loop.
			do {
				bytesRead = ((BytesMessage) super.message).readBytes(buffer);
				// readBytes returns -1 at end of body, so only positive counts are copied. An
				// empty body leaves data as a zero-length array.
				if (bytesRead > 0) {
					bytes.write(buffer, 0, bytesRead);
				}

				// Continue until we failed to fill the last buffer
			} while (bytesRead == BUFFER_SIZE);
			// Reading left the body at its end, so once the bytes are captured the body is
			// cleared, rewritten with the same bytes and rewound; without this, later reads of the
			// wrapped message would return nothing.
			super.data = bytes.toByteArray();

			// Rewrite the body with the bytes read and rewind it
			((BytesMessage) super.message).clearBody();
			((BytesMessage) super.message).writeBytes(super.data);
			((BytesMessage) super.message).reset();

			AMBIRasHelper.jmTrcLog.text(
					traceFlags,
					CLASS_NAME,
					methodName,
					"Total length of data received "
							+ super.data.length);

			// Update the MessageInfo
			super.header.setOrigSize(super.data.length);
			// These format names are fixed for every bytes message and do not depend on the
			// wrapped message's own properties.
			super.header.setJMSFormat("BYTE");
			super.header.setOrigFormat("MQNONE");
		} catch (Exception exception) {
			// Any exception from reading, rewriting or the header setters is wrapped in one
			// AMBIException naming the message type, with the cause kept; the exiting trace line
			// is then not written.
			throw AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_msg_setting_ambiheader,
					new Object[] { MESSAGE_TYPE_NAME }, exception,
					Locale.getDefault(), CLASS_NAME, methodName, null);
		}

		AMBIRasHelper.jmTrcLog.text(traceFlags, CLASS_NAME,
				methodName, "Exiting " + methodName); //$NON-NLS-1$
	}

	/**
	 * Creates a bytes message on the MQ session of <code>ambiSession</code>
	 * holding the stored body bytes.
	 * 
	 */
	protected Message getAppMessage(AMBISession ambiSession) throws AMBIException {
		final String methodName = "getAppMessage"; //$NON-NLS-1$
		boolean trace = AMBIRasHelper.jmTrcLog.isLogging();
		long traceFlags = 1082331758592L;
		AMBIRasHelper.jmTrcLog.text(traceFlags, CLASS_NAME,
				methodName, "Entering " + methodName); //$NON-NLS-1$
		// The argument's string form is built only when logging is on.
		if (trace) {
			StringBuffer buffer = new StringBuffer("Input args: ambiSession = "); //$NON-NLS-1$
			buffer.append(ambiSession);
			AMBIRasHelper.jmTrcLog.text(traceFlags, CLASS_NAME,
					methodName, new String(buffer));
		}

		BytesMessage appMessage = null;
		try {
			// A failure to create the message is reported with its own error key, separate from a
			// failure to fill it.
			appMessage = ambiSession.getMQSession().createBytesMessage();
		} catch (Exception exception) {
			throw AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_creating_msg,
					new Object[] { MESSAGE_TYPE_NAME }, exception,
					Locale.getDefault(), CLASS_NAME, methodName, null);
		}
		try {
			// Null or empty data skips the write, giving an empty body rather than an error.
			if (super.data != null && super.data.length > 0) {
				appMessage.writeBytes(super.data);
			}
			// Switches the new message to read-only mode at offset 0, so whoever receives it can
			// read the body straight away.
			appMessage.reset();
		} catch (Exception exception) {
			throw AMBIRasHelper.makeException(
					pdmjmmsg.mjm_msg_error_setting_bytes_in_bytesmsg, null, exception,
					Locale.getDefault(), CLASS_NAME, methodName, null);

		}
		AMBIRasHelper.jmTrcLog.text(traceFlags, CLASS_NAME,
				methodName, "Exiting " + methodName);

		return appMessage;
	}
}

/*
 * Reads and writes a fixed 12-byte header: the four ASCII bytes "AMBI", then an int version and an
 * int payload size, both big-endian. The byte-array constructor checks length and magic before
 * parsing. toByteArray writes the same layout, so version and size survive a round trip.
 */
package com.ibm.ambi.jutil;


import com.ibm.ambi.nls.pdmjumsg;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * The AMBI PDRequest Packet class. Encapsulates version information for AMBI message updates.
 */
public class XportHeader{
	private static final String CLASS_NAME = "com.ibm.ambi.jutil.i";
	private static final long TRACE_ID = 8778913153024L;
	/**
	 * The required length of the header
	 */
	public static int HEADER_LENGTH = 12;
	private byte[] MAGIC = new byte[]{'A','M','B','I'};
	private int version = 1;
	private int size = 0;

	XportHeader() {}

	XportHeader(byte[] buffer) throws AMBIException {
		final String myName = "AMBIXportHeader <constructor>";
		AMBIRasHelper.juTrcLog.isLogging();

		int dataLen = buffer.length;
		// 12 bytes = 4 magic + 4 version + 4 size. Only the actual length is passed as a message
		// argument.
		if (dataLen != HEADER_LENGTH){
			String[] args = new String[4];
			args[0] = new Integer(dataLen).toString();
			throw AMBIRasHelper.makeException(pdmjumsg.mju_xport_header_size_incorrect, args, null,
					Locale.getDefault(), CLASS_NAME, myName, null);
		}

		ByteArrayInputStream magic = new ByteArrayInputStream(buffer);
		boolean isMagic = false;
		int b1 = magic.read();
		int b2 = magic.read();
		int b3 = magic.read();
		int b4 = magic.read();
		if ((b1 == 'A') && (b2 == 'M') && (b3 == 'B') && (b4 == 'I'))
			isMagic = true;
		if (!isMagic){
			throw AMBIRasHelper.makeException(pdmjumsg.mju_xport_cant_convert_byte_header, null, null, Locale.getDefault(),
					CLASS_NAME, myName, null);	
		}

		// This wraps the same stream, so it resumes at byte 4. Bytes 4–7 become version and bytes
		// 8–11 become size; for example, 00 00 00 01 gives 1.
		DataInputStream content = new DataInputStream(magic);
		
		try {
			version = content.readInt();
			size = content.readInt();
		} catch (Exception e) {
			throw AMBIRasHelper.makeException(pdmjumsg.mju_xport_cant_convert_byte_header, null, e, Locale.getDefault(),
					CLASS_NAME, myName, null);
		}
		
		return;
	}

	protected int getSize() {
		return size;
	}

	/**
	 * Callers set the payload size here before toByteArray.
	 */
	protected void setSize(int in) {
		size = in;
	}

	protected byte[] toByteArray() throws AMBIException {
		final String myName = "toByteArray";

		ByteArrayOutputStream magic = new ByteArrayOutputStream(HEADER_LENGTH);
		magic.write(MAGIC, 0, 4);
		
		// DataOutputStream writes straight into the byte stream, so the 8 int bytes land after the
		// magic and make the returned array exactly 12 bytes long.
		DataOutputStream content = new DataOutputStream(magic);
		try {
			content.writeInt(version);
		} catch (Exception e) {
			throw AMBIRasHelper.makeException(pdmjumsg.mju_xport_cant_convert_header_byte, null, e, Locale.getDefault(),
					CLASS_NAME, myName, null);
		}
		try {
			content.writeInt(size);
		} catch (IOException e) {
			throw new AMBIException(pdmjumsg.mju_xport_cant_convert_header_byte, Locale.getDefault());	
		}
		
		return magic.toByteArray();
	}
}

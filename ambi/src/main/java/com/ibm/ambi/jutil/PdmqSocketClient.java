/*
 * Sends a Names request to a local daemon over one shared static TCP connection and returns the
 * decoded reply. sendAndReceive drives up to MAX_ATTEMPTS tries, and each try calls initialize and
 * then sendAndReceiveInternal. initialize opens the socket lazily, using a port read from a file.
 * sendAndReceiveInternal writes a MessageHeader plus the ASN.1 body, then reads a header and a
 * body back. The socket and connected fields are shared state, and the synchronized entry point
 * keeps requests from interleaving on them.
 */
package com.ibm.ambi.jutil;

import com.ibm.ambi.jasn1.Asn1Record;

import com.ibm.ambi.nls.pdmjumsg;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.net.Socket;
import java.util.Locale;

public class PdmqSocketClient {

	private static final String CLASS_NAME = "com.ibm.ambi.jutil.j";

	/**
	 * Reused across calls while connected stays true; clearing connected makes the next initialize
	 * open a new socket.
	 */
	private static Socket socket;
	private static boolean connected = false;

	/**
	 * With three attempts, two failures followed by a success return the third reply; three
	 * failures throw, with the last exception as the cause.
	 */
	public static synchronized Names sendAndReceive(Names outgoingObj)
			throws AMBIException {

		String METHOD_NAME = "SendAndReceive(Names outgoingObj)";
		final long TRACE_ID = 8778913153024L;
		final long ENTRY_EXIT_TRACE_ID = 1082331758592L;

		boolean logging = AMBIRasHelper.juTrcLog.isLogging();

		AMBIRasHelper.juTrcLog.text(ENTRY_EXIT_TRACE_ID, CLASS_NAME,
				METHOD_NAME, "Entering " + METHOD_NAME);

		if (logging) {
			StringBuffer str = new StringBuffer("Input args: " + "outgoingObj "
					+ outgoingObj);
			AMBIRasHelper.juTrcLog.text(TRACE_ID, CLASS_NAME, METHOD_NAME,
					new String(str));
		}

		Names returnObj = null;

		boolean moreAttempts = true;
		int attempts = 0;
		Exception ex = null;

		do {

			// Reset at the start of each pass so that a pass with no exception ends the loop.
			moreAttempts = false;
			attempts++;

			try {

				initialize();

				returnObj = sendAndReceiveInternal(outgoingObj);

			} catch (Exception e) {

				moreAttempts = true;
				ex = e;
				// Forces the next attempt to reconnect instead of reusing the socket that just
				// failed.
				connected = false;

			}

			// On the third failed attempt this throws, so the loop condition never sees a fourth
			// pass.
			if (moreAttempts && attempts == MAX_ATTEMPTS) {

				throw (AMBIRasHelper.makeException(
						pdmjumsg.mju_xport_tried_sending_to_daemon, null, ex,
						Locale.getDefault(), CLASS_NAME, METHOD_NAME, null));
			}

		} while ((returnObj == null || AMBIException.status != 0)
				&& moreAttempts);

		AMBIRasHelper.juTrcLog.text(ENTRY_EXIT_TRACE_ID, CLASS_NAME,
				METHOD_NAME, "Exiting " + METHOD_NAME);

		if (logging) {
			StringBuffer str = new StringBuffer("Returning Names object: "
					+ returnObj);
			AMBIRasHelper.juTrcLog.text(TRACE_ID, CLASS_NAME, METHOD_NAME,
					new String(str));
		}

		return returnObj;

	} /* sendAndReceive(Names) */

	// Connect to the local PDMQ daemon on the port read from its port file,
	// unless already connected
	private static void initialize() throws AMBIException {

		String METHOD_NAME = "initialize()";
		final long TRACE_ID = 257698037760L;

		AMBIRasHelper.juTrcLog.text(TRACE_ID, CLASS_NAME,
				METHOD_NAME, "Entering " + METHOD_NAME);

		// Already connected means no file read and no new socket.
		if (!connected) {
			// The port file lives under the AMBIVAR/log directory.
			String fileName = AMBIPath.getPath("AMBIVAR/log")
					+ System.getProperty("file.separator") + "PDMQdaemon.port";

			File file = new File(fileName);

			int port = 0;
			String portStr = null;

			if (file.exists()) {

				BufferedReader br = null;
				try {
					br = new BufferedReader(new FileReader(fileName));

					portStr = br.readLine();
					// An empty file makes readLine return null, and new Integer(null) throws
					// NumberFormatException; that, like non-numeric text, is reported as a
					// port-file read error.
					port = new Integer(portStr);

				} catch (Exception e) {

					throw (AMBIRasHelper.makeException(
							pdmjumsg.mju_xport_error_reading_port_from_port_file,
							new String[] { fileName }, e, Locale.getDefault(),
							CLASS_NAME, METHOD_NAME, null));

				}
			} else {

				throw (AMBIRasHelper.makeException(
						pdmjumsg.mju_xport_daemon_port_file_does_not_exist,
						new String[] { fileName }, null, Locale.getDefault(),
						CLASS_NAME, METHOD_NAME, null));

			}

			try {
				// Connects only to the loopback host; Nagle is disabled so the small request goes
				// out without delay.
				socket = new Socket("localhost", port);
				socket.setTcpNoDelay(true);
				// Set only after the socket is open, so a failed connect leaves the client
				// disconnected.
				connected = true;

			} catch (Exception e) {

				throw (AMBIRasHelper.makeException(
						pdmjumsg.mju_xport_cant_connnect_to_daemon_port,
						new String[] { portStr }, e, Locale.getDefault(),
						CLASS_NAME, METHOD_NAME, null));
			}

			AMBIRasHelper.juTrcLog.text(TRACE_ID, CLASS_NAME,
					METHOD_NAME, "Exiting " + METHOD_NAME);

		}

		return;

	} /* initialize() */

	// Perform the processing required to send the request and receive the
	// reply
	private static Names sendAndReceiveInternal(Names outObj)
			throws AMBIException {

		final String METHOD_NAME = "SendAndReceiveInternal(Names)";
		final long TRACE_ID = 4380866641920L;

		MessageHeader requestMessage = new MessageHeader();
		MessageHeader replyMessage = null;
		DataInputStream inputStream = null;
		DataOutputStream outputStream = null;

		try {

			// put the asn.1 object into an output stream
			outputStream = new DataOutputStream(socket.getOutputStream());
			// Encoding into memory first gives the body length needed by the header.
			ByteArrayOutputStream ba = new ByteArrayOutputStream();

			Asn1Record asnRec = outObj.toAsn1();
			asnRec.encode(ba);

			byte[] asnBytes = ba.toByteArray();
			requestMessage.setLength(asnBytes.length);

			byte[] hdrBytes = requestMessage.toBytes();

			// Header and body are joined so that a single write sends the whole frame.
			byte[] bytes = new byte[hdrBytes.length + asnBytes.length];

			System.arraycopy(hdrBytes, 0, bytes, 0, hdrBytes.length);
			System.arraycopy(asnBytes, 0, bytes, hdrBytes.length,
					asnBytes.length);

			outputStream.write(bytes, 0, bytes.length);

			// get the response

			byte[] rspHdrBytes = new byte[MessageHeader.HEADER_LENGTH];
			inputStream = new DataInputStream(socket.getInputStream());
			// The reply header is read first because its length field sizes the body buffer.
			inputStream.read(rspHdrBytes, 0, MessageHeader.HEADER_LENGTH);

			replyMessage = new MessageHeader(rspHdrBytes);

			byte[] rspMsgBytes = new byte[replyMessage.getLength()];

			// Blocks until exactly the header's length in bytes has arrived, or throws at end of
			// stream.
			inputStream.readFully(rspMsgBytes);

			ByteArrayInputStream bi = new ByteArrayInputStream(rspMsgBytes);

			// The reply is decoded into the same record that encoded the request.
			asnRec.decode(bi);

			return (new Names(asnRec));

		} catch (Exception e) {

			// Non-null only once a reply header was parsed, so the trace shows the body length the
			// daemon announced.
			if (replyMessage != null) {
				AMBIRasHelper.juTrcLog
						.text(
								TRACE_ID,
								CLASS_NAME,
								METHOD_NAME,
								"Data received from the AMBI Server is of length: "
										+ replyMessage.getLength());
			}

			throw (AMBIRasHelper.makeException(
					pdmjumsg.mju_xport_communication_error, null, e,
					Locale.getDefault(), CLASS_NAME, METHOD_NAME, null));

		}
	} /* sendAndReceiveInternal(Names) */

	/**
	 * Total tries, counting the first one.
	 */
	private static final int MAX_ATTEMPTS = 3;

} /* Socket programming client for PD message queue */

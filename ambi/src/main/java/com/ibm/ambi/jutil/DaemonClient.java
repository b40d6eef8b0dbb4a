/*
 * Sends a NameTable to a local daemon over a TCP socket and returns the NameTable it answers with.
 * sendAndReceive is the public entry; each attempt calls connect, which reuses the open socket or
 * reads the daemon's port from a port file and opens a localhost socket. It then calls
 * sendAndReceiveOnce, which frames the table's ASN.1 encoding behind an XportHeader holding its
 * length and decodes the reply the same way. The static socket and connected flag are shared by
 * all callers; sendAndReceive is synchronized on the class so exchanges on that socket do not
 * interleave.
 */
package com.ibm.ambi.jutil;

import com.ibm.ambi.jasn1.ASNSingleWrapper;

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

public class DaemonClient {
    private static final String className = "com.ibm.ambi.jutil.j";
    private static final long traceId = 8778913153024L;
    /**
     * Opened by connect and used by sendAndReceiveOnce; it stays in use between exchanges while
     * connected is true.
     */
    private static Socket socket;
    /**
     * True once connect has opened socket; sendAndReceive sets it false after any failed attempt.
     */
    private static boolean connected = false;
    /**
     * Total tries, including the first: a third consecutive failure throws instead of retrying.
     */
    private static final int maxAttempts = 3;

    /**
     * Returns the decoded reply or throws an AMBIException wrapping the last attempt's exception.
     * For example, if the first attempt fails and the second succeeds, the second call to connect
     * opens a new socket and that reply is returned.
     */
    public static synchronized NameTable sendAndReceive(NameTable outgoingObj)
            throws AMBIException {
        String thisMethod = "SendAndReceive(Names outgoingObj)";
        NameTable incomingObj = null;
        int numAttempts = 0;
        boolean attemptAgain = true;
        Exception exc = null; /* set to null to satisfy squeaky compiler */
        boolean isLogging = AMBIRasHelper.juTrcLog.isLogging();
        StringBuffer msg;

        long location = 1082331758592L;
        AMBIRasHelper.juTrcLog.text(location, className, thisMethod,
                new StringBuffer().append("Entering ").append(thisMethod)
                .toString());

        if (isLogging) {
            // - logging: arguments
            msg = new StringBuffer().append(
                    "Input args: outgoingObj ").append(outgoingObj);
            AMBIRasHelper.juTrcLog.text(traceId, className, thisMethod, new String(msg));
        }
        
        // Reconnect and retry the exchange until it succeeds or
        // maxAttempts attempts have failed.
        while (attemptAgain == true) {
            // Cleared first so a successful attempt ends the loop; only a caught exception sets it
            // again.
            attemptAgain = false;
            numAttempts++;

            try {
                connect();
                incomingObj = sendAndReceiveOnce(outgoingObj);
            } catch (Exception e) {
                exc = e;
                attemptAgain = true;
                // Makes the next connect open a new socket instead of returning early with the one
                // that just failed.
                connected = false;
            }

            // Checked before looping back, so after the third failure exc holds that attempt's
            // exception and becomes the cause of the thrown error.
            if (attemptAgain && (numAttempts == maxAttempts)) {
                throw AMBIRasHelper.makeException(pdmjumsg.mju_xport_tried_sending_to_daemon, null,
                        exc, Locale.getDefault(), className, thisMethod, null);
            }//end if

            if ((incomingObj != null) && (AMBIException.mode == 0))
                break;
        }//end while


        AMBIRasHelper.juTrcLog.text(location, className, thisMethod,
                new StringBuffer().append("Exiting ").append(thisMethod)
                .toString());

        if (isLogging) {
            // - logging: return value
            msg = new StringBuffer().append(
                    "Returning Names object: ").append(incomingObj);
            AMBIRasHelper.juTrcLog.text(traceId, className, thisMethod, new String(msg));
        }

        return incomingObj;
    }//end sendAndReceive()

    private static void connect()
            throws AMBIException {
        String thisMethod = "initialize()";
        boolean isEntry = AMBIRasHelper.juTrcLog.isLogging();

        long location = 257698037760L;
        AMBIRasHelper.juTrcLog.text(location, className, thisMethod,
                new StringBuffer().append("Entering ").append(thisMethod)
                .toString());

        // An open socket is reused, so the port file is read only when no connection exists; the
        // Exiting trace is not written on this path.
        if (connected) {
            return;
        }

        int portNumber = 1055;

        // The port file sits in the AMBIIPC directory, and its first line holds the daemon's port
        // number.
        String portFile = new StringBuffer().append(
                AMBIPath.getPath(IAMBIPathConstants.AMBIIPC)).append(
                System.getProperty("file.separator")).append(
                "PDMQdaemon.port").toString();
        BufferedReader reader = null;
        String readLine = null;
        File file = new File(portFile);

        if (!file.exists()) {
            throw AMBIRasHelper.makeException(pdmjumsg.mju_xport_daemon_port_file_does_not_exist, new String[] {portFile},
                    null, Locale.getDefault(), className, thisMethod, null);
        }//end if

        try {
            reader = new BufferedReader(new FileReader(portFile));
            readLine = reader.readLine();
            // An empty file or non-numeric text throws here and is reported as a port-file read
            // error; on success the initial 1055 is replaced.
            portNumber = new Integer(readLine).intValue();
        } catch (Exception e) {
            throw AMBIRasHelper.makeException(pdmjumsg.mju_xport_error_reading_port_from_port_file, new String[] {portFile},
                    e, Locale.getDefault(), className, thisMethod, null);
        }

        try {
            // Only a successful connect sets connected; a refused connection leaves it false and
            // reports the port text read from the file.
            socket = new Socket("localhost", portNumber);
            socket.setTcpNoDelay(true);
            connected = true;
        } catch (Exception e) {
            throw AMBIRasHelper.makeException(pdmjumsg.mju_xport_cant_connnect_to_daemon_port, new String[] {readLine},
                    e, Locale.getDefault(), className, thisMethod, null);
        }

        AMBIRasHelper.juTrcLog.text(location, className, thisMethod,
                new StringBuffer().append("Exiting ").append(thisMethod)
                .toString());
    }//end initialize()


    /**
     * Performs one request and reply on the current socket; any encoding, I/O or decoding failure
     * is rethrown as a communication error so sendAndReceive can retry.
     */
    private static NameTable sendAndReceiveOnce(NameTable outgoingObj)
            throws AMBIException {
        String thisMethod = "SendAndReceiveInternal(Names)";
        boolean isEntry = AMBIRasHelper.juTrcLog.isLogging();
        long location = 4380866641920L;
        XportHeader outgoingHeader = new XportHeader();
        XportHeader incomingHeader = null;

        NameTable incomingObj = null;

        byte dataToSend[];
        byte headerBuf[];
        DataOutputStream outStream = null;
        DataInputStream inStream = null;

        try {
            outStream = new DataOutputStream(socket.getOutputStream());
            ByteArrayOutputStream baout = new ByteArrayOutputStream();
            ASNSingleWrapper asnOutObj = outgoingObj.toAsn1();
            asnOutObj.writeTo(baout);

            dataToSend = baout.toByteArray();
            outgoingHeader.setSize(dataToSend.length);
            headerBuf = outgoingHeader.toByteArray();
            // Header and payload are joined and sent with one write; for a 200-byte payload the
            // payload is copied starting at offset headerBuf.length, giving headerBuf.length + 200
            // bytes.
            byte[] sendbuffer = new byte[headerBuf.length + dataToSend.length];
            System.arraycopy(headerBuf, 0, sendbuffer, 0, headerBuf.length);
            System.arraycopy(dataToSend, 0, sendbuffer, headerBuf.length,
                    dataToSend.length);
            outStream.write(sendbuffer, 0, sendbuffer.length);

            headerBuf = new byte[XportHeader.HEADER_LENGTH];
            inStream = new DataInputStream(socket.getInputStream());
            // Reads the fixed-length reply header, whose size field tells how many payload bytes
            // follow.
            inStream.read(headerBuf, 0, XportHeader.HEADER_LENGTH);

            incomingHeader = new XportHeader(headerBuf);
            dataToSend = new byte[incomingHeader.getSize()];
            // readFully blocks until exactly that many bytes arrive, or throws if the stream ends
            // first.
            inStream.readFully(dataToSend);
            ByteArrayInputStream bain = new ByteArrayInputStream(dataToSend);
            // The wrapper built for the request is also the object the reply is read into before
            // it becomes a new NameTable.
            asnOutObj.readFrom(bain);
            incomingObj = new NameTable(asnOutObj);

        } catch (Exception e) {
            // the header is only known once it has been received
            if (incomingHeader != null) {
                AMBIRasHelper.juTrcLog.text(location, className, thisMethod,
                        new StringBuffer().append("Data received from the AMBI Server is of length: ").append(
                        incomingHeader.getSize()).toString());
            }

            throw AMBIRasHelper.makeException(pdmjumsg.mju_xport_communication_error, null, e,
                    Locale.getDefault(), className, thisMethod, null);
        }

        return incomingObj;
    }//end SendAndReceiveOnce()

}//end class

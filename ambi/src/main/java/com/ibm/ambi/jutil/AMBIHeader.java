package com.ibm.ambi.jutil;


import com.ibm.ambi.nls.pdmjmmsg;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Locale;

/**
 * The security header put in front of the protected data of a message (version 2.0, layout in
 * IAMBIHeaderConstants): AMBI_HEADER_SIZE bytes holding
 * <pre>
 *  0  struct id "PDMQ"            4  version major, minor     6  encoding (1, or 2: integers reversed)
 *  7  protection type (4 sign, 8 seal)                        8  header length
 * 12  CCSID of the texts (1208)  16  flags (flag[0] = AMBI_HEADER_NULL_MSG_FLAG: no body)
 * 20  original size of the data  24  JMS format (8)          32  original format (8)
 * 40  dynamic queue information  41  reserved               56  dynamic queue name (48)
 * </pre>
 * Integers are 4 bytes, texts blank-padded.
 */
public class AMBIHeader implements IAMBIHeaderConstants
{
    private static final String CLASS_NAME = "com.ibm.ambi.jutil.AMBIHeader";

    private byte protType = 0;
    private byte[] flag = new byte[4];
    private int origSize = 0;
    private String jmsFormat = "";
    private String origFormat = "";
    private byte dynamicQueueInfo = 0;
    private String dynamicQueueName = "";

    /** A header for a message to protect. */
    public AMBIHeader()
    {
    }

    /**
     * The header at the start of a protected message.
     *
     * @param data the message data, header first
     * @exception AMBIException if the data does not start with a header
     */
    public AMBIHeader(byte[] data) throws AMBIException
    {
        final String methodName = "<AMBIHeader constructor>";
        AMBIRasHelper.juTrcLog.isLogging();
        AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME, methodName, "Entering " + methodName);

        try
        {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data, 0, AMBI_HEADER_SIZE));
            byte[] structId = new byte[AMBI_HEADER_STRUCTID_LENGTH];
            in.readFully(structId);
            in.skipBytes(2);
            boolean reversed = in.readByte() == AMBI_HEADER_ENCODING_REVERSED;
            protType = in.readByte();
            int length = readInt(in, reversed);
            if (data.length < AMBI_HEADER_SIZE || length != AMBI_HEADER_SIZE
                || !new String(structId, "ISO8859_1").equals(new String(AMBI_HEADER_STRUCTID, "ISO8859_1")))
                throw new AMBIException("not a security header");
            readInt(in, reversed);
            in.readFully(flag);
            origSize = readInt(in, reversed);
            jmsFormat = readText(in, AMBI_HEADER_DEFAULT_FIELD_LENGTH);
            origFormat = readText(in, AMBI_HEADER_DEFAULT_FIELD_LENGTH);
            dynamicQueueInfo = in.readByte();
            in.skipBytes(15);
            dynamicQueueName = readText(in, AMBI_HEADER_DYNAMIC_Q_LENGTH);
        }
        catch (Exception e)
        {
            throw AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_unprotect, null, e, Locale.getDefault(), CLASS_NAME, methodName, null);
        }

        AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME, methodName, "Exiting " + methodName);
    }

    public void setJMSFormat(String format) { jmsFormat = format; }
    public String getJMSFormat() { return jmsFormat; }
    public void setOrigFormat(String format) { origFormat = format; }
    public String getOrigFormat() { return origFormat; }
    public byte[] getFlag() { return (byte[]) flag.clone(); }
    public void setFlag(byte[] flag) { this.flag = (byte[]) flag.clone(); }
    public void setOrigSize(int size) { origSize = size; }
    public int getOrigSize() { return origSize; }
    public void setProtType(int type) { protType = (byte) type; }
    public int getProtType() { return protType; }
    public void setDynamicQueueName(String name) { dynamicQueueName = name; }
    public String getDynamicQueueName() { return dynamicQueueName; }
    public void setDynamicQueueInfo(byte info) { dynamicQueueInfo = info; }
    public byte getDynamicQueueInfo() { return dynamicQueueInfo; }

    /**
     * The header as the AMBI_HEADER_SIZE bytes put in front of the protected data.
     *
     * @exception AMBIException if a text does not fit its field
     */
    public byte[] toByteArray() throws AMBIException
    {
        final String methodName = "toByteArray";
        AMBIRasHelper.juTrcLog.isLogging();
        AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME, methodName, "Entering " + methodName);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream(AMBI_HEADER_SIZE);
        try
        {
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(AMBI_HEADER_STRUCTID);
            out.writeByte(AMBI_HEADER_VERSION_MAJOR);
            out.writeByte(AMBI_HEADER_VERSION_MINOR);
            out.writeByte(AMBI_HEADER_DEFAULT_ENCODING);
            out.writeByte(protType);
            out.writeInt(AMBI_HEADER_SIZE);
            out.writeInt(AMBI_HEADER_DEFAULT_CCSID);
            out.write(flag);
            out.writeInt(origSize);
            writeText(out, jmsFormat, AMBI_HEADER_DEFAULT_FIELD_LENGTH);
            writeText(out, origFormat, AMBI_HEADER_DEFAULT_FIELD_LENGTH);
            out.writeByte(dynamicQueueInfo);
            out.write(new byte[15]);
            writeText(out, dynamicQueueName, AMBI_HEADER_DYNAMIC_Q_LENGTH);
        }
        catch (Exception e)
        {
            throw AMBIRasHelper.makeException(pdmjmmsg.mjm_msg_error_msg_setting_ambiheader, new Object[] { jmsFormat }, e, Locale.getDefault(),
                                              CLASS_NAME, methodName, null);
        }

        AMBIRasHelper.juTrcLog.text(1082331758592L, CLASS_NAME, methodName, "Exiting " + methodName);
        return bytes.toByteArray();
    }

    private static int readInt(DataInputStream in, boolean reversed) throws java.io.IOException
    {
        int i = in.readInt();
        return reversed ? Integer.reverseBytes(i) : i;
    }

    private static String readText(DataInputStream in, int length) throws java.io.IOException
    {
        byte[] text = new byte[length];
        in.readFully(text);
        return new String(text, "UTF8").trim();
    }

    private static void writeText(DataOutputStream out, String text, int length) throws Exception
    {
        byte[] field = new byte[length];
        java.util.Arrays.fill(field, (byte) ' ');
        byte[] bytes = (text == null ? "" : text).getBytes("UTF8");
        if (bytes.length > length)
            throw new AMBIException("text longer than " + length + " bytes: " + text);
        System.arraycopy(bytes, 0, field, 0, bytes.length);
        out.write(field);
    }
}

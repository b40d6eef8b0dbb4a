package com.ibm.ambi.jasn1;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.tivoli.pd.jutil.PDException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *
 * An ASN "SEQUENCE" that can be written to an output stream and
 * read back from an input stream, preceded by a version header.
 */
public class ASNSequence extends ASNComposite
{
  public static final String sccsVersion4 = "@(#)29  1.4 src/com/tivoli/pd/jasn1/PDSequence.java, pd.jasn1, am417, 020821a 02/02/27 14:16:29\n";

  private static final String sequenceName = "PDSequence";
  
  /**
   * Created on the first strict-mode dump and reused afterwards.
   */
  private static HexDumpEncoder hexEncoder = null;

  /**
   * Writes the contents of the object to an output stream.  The
   * intended receiver is expected to call readFrom() to extract
   * the value into a newly allocated instance of their own.
   *
   * @exception PDException
   *
   * @see com.tivoli.pd.jutil.PDException
   */
  public final void writeTo(OutputStream os) throws PDException
  {
    // Version 2 is the default for both writing and reading.
    writeTo(os, AsnVersionHeader.VERSION);
  }

  /**
   * Writes the contents of the object to an output stream using
   * the specified version.  The
   * intended receiver is expected to call readFrom() to extract
   * the value into a newly allocated instance of their own.
   *
   * @exception PDException
   *
   * @see com.tivoli.pd.jutil.PDException
   */
  public final void writeTo(OutputStream os, int version) throws PDException
  {
    try
    {
      DerOutputStream dos = new DerOutputStream();
      // The version header goes straight to os, ahead of the DER body.
      AsnVersionHeader.writeVersion(os, version);
      encode(dos);
      // Collects the whole encoding first, so the body reaches os in a single write.
      byte[] buf = dos.toByteArray();
      os.write(buf);
      
      if (PDAsnBase.strictMode)
      {
	if (hexEncoder == null)
	{
	  hexEncoder = new HexDumpEncoder();
	}
	System.out.println(hexEncoder.encodeBuffer(buf));
      }
    }
    catch (IOException ex)
    {
      throw new PDException(ex.getMessage());
    }
  }  

  /**
   * Reads the contents of the object from an input stream using
   * version 2.
   *
   * @exception PDException
   *
   * @see com.tivoli.pd.jutil.PDException
   */
  public final void readFrom(InputStream is) throws PDException
  {
    readFrom(is, AsnVersionHeader.VERSION);
  }

  /**
   * Reads the contents of the object from an input stream using
   * the specified version.
   *
   * @exception PDException
   *
   * @see com.tivoli.pd.jutil.PDException
   */
  public final void readFrom(InputStream is, int version) throws PDException
  {
    byte[] buf = null;
    DerInputStream dis = null;

    try
    {
      // The encoding runs to the end of the stream, however many reads it takes to arrive.
      buf = is.readAllBytes();
    }
    catch (IOException ex)
    {
      throw new PDException(ex.getMessage());
    }
    
    try
    {
      // readVersion checks the header; decoding starts right after its HEADER_LENGTH bytes.
      AsnVersionHeader.readVersion(buf, version);
      int retLength = AsnVersionHeader.HEADER_LENGTH;
      dis = new DerInputStream(buf, retLength, buf.length - retLength);
    }
    catch (IOException ex)
    {
      // Input without a readable version header is decoded from its first byte.
      dis = new DerInputStream(buf);
    }
    
    try
    {
      decode(dis);
    }
    catch (IOException ex)
    {
      throw new PDException(ex.getMessage());
    }
  }
}

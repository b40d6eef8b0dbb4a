package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIHeader;

import javax.jms.Message;

/**
 * The data of a received protected message: the provider's bytes message, its security header and
 * the protected data that follows the header.
 */
public class AMBIMessageData
{
  private Message bytesMessage;
  private byte[] protectedData;
  private AMBIHeader header;

  public AMBIMessageData(Message bytesMessage, byte[] protectedData, AMBIHeader header)
  {
    this.bytesMessage = bytesMessage;
    this.protectedData = protectedData;
    this.header = header;
  }

  public Message getBytesMessage()
  {
    return bytesMessage;
  }

  public byte[] getProtectedData()
  {
    return protectedData;
  }

  public AMBIHeader getHeader()
  {
    return header;
  }
}

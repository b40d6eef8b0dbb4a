/*
 * A SEQUENCE of a UTF8 header followed by an ASNVector of w, each decoded w appended as a new
 * element.
 */
package com.ibm.ambi.jasn1;

public class n extends ASNSequence
{
  PDUTF8String header = new PDUTF8String();
  ASNVector   body;
  
  public n() throws ClassNotFoundException
  {
    addChild(header);
    body = new ASNVector("com.ibm.ambi.jasn1.w");
    addChild(body);
  }

  public PDUTF8String getHeader() { return header; }
  public ASNVector getBody() { return body; }
}

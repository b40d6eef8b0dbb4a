/*
 * A SEQUENCE wrapping one ASNVector whose decoding builds one n per incoming DER value.
 */
package com.ibm.ambi.jasn1;

public class ASNWrapper extends ASNSequence
{
  ASNVector items = new ASNVector("com.ibm.ambi.jasn1.n");

  public ASNWrapper() throws ClassNotFoundException
  {
    addChild(items);
  }

  public ASNVector getItems() { return items; }
}

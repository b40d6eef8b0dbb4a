/*
 * A SEQUENCE holding one ASNVector of ASNTriple; decoding creates a fresh ASNTriple per incoming
 * value.
 */
package com.ibm.ambi.jasn1;

public class ASNSingleWrapper extends ASNSequence
{
  ASNVector items = new ASNVector("com.ibm.ambi.jasn1.ASNTriple");

  public ASNSingleWrapper() throws ClassNotFoundException
  {
    addChild(items);
  }

  public ASNVector getItems() { return items; }
}

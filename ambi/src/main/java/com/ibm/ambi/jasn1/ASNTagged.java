/*
 * A SEQUENCE of an ASNVector followed by an ASNWrapper, in the order the constructor adds them.
 */
package com.ibm.ambi.jasn1;

public class ASNTagged extends ASNSequence
{
  ASNVector  item = new ASNVector("com.ibm.ambi.jasn1.bt");
  ASNWrapper tail;

  public ASNTagged() throws ClassNotFoundException
  {
    addChild(item);
    tail = new ASNWrapper();
    addChild(tail);
  }

  public ASNVector  getItem() { return item; }
  public ASNWrapper getTail() { return tail; }
}

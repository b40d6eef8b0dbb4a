/*
 * A SEQUENCE of a UTF8 head and two ASNVectors; the second nests ASNTriple, so triples form trees.
 */
package com.ibm.ambi.jasn1;

public class ASNTriple extends ASNSequence
{
  PDUTF8String head = new PDUTF8String();
  ASNVector   left;
  ASNVector   right;

  public ASNTriple() throws ClassNotFoundException
  {
    addChild(head);
    left = new ASNVector("com.ibm.ambi.jasn1.PDUTF8StringAlias");
    addChild(left);
    // Only loads the class; elements appear during decoding, so construction cannot recurse.
    right = new ASNVector("com.ibm.ambi.jasn1.ASNTriple");
    addChild(right);
  }

  public PDUTF8String getHead() { return head; }
  public ASNVector   getLeft() { return left; }
  public ASNVector   getRight() { return right; }
}

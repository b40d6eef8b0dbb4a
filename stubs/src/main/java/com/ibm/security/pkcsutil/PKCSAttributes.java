// Stand-in for the vendor JDK's PKCSAttributes: the type of the (always null) attribute arguments of SignedData and EnvelopedData.
package com.ibm.security.pkcsutil;

public class PKCSAttributes {
}

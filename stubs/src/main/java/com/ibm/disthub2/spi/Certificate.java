// Stand-in for the message broker's plug-in type: the certificate a client presents.
package com.ibm.disthub2.spi;

public interface Certificate
{
}

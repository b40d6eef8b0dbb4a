// Stand-in for the message broker's plug-in type: a principal as the broker sees it.
package com.ibm.disthub2.spi;

public interface Principal
{
    String getName();
}

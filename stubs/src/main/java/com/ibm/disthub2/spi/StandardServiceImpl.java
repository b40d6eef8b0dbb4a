// Stand-in for the message broker's base class of the services it loads.
package com.ibm.disthub2.spi;

public class StandardServiceImpl
{
    public StandardServiceImpl()
    {
    }
}

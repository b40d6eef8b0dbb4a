// Stand-in for the policy runtime's application-server definition (name, host, port).
package com.tivoli.pd.jadmin;

public abstract class PDAppSvrSpec
{
    final String name;
    final String host;
    final int port;

    PDAppSvrSpec(String name, String host, int port)
    {
        this.name = name;
        this.host = host;
        this.port = port;
    }
}

// Stand-in for the policy runtime's server address (host, port, rank) in a server list.
package com.tivoli.pd.jadmin;

import com.tivoli.pd.jutil.PDMessages;

import java.util.Locale;

public class PDSvrInfo
{
    private final String host;
    private final int port;
    private final int rank;

    public PDSvrInfo(String host, int port, int rank, Locale locale, PDMessages msgs)
    {
        this.host = host;
        this.port = port;
        this.rank = rank;
    }

    public String toString()
    {
        return host + ":" + port + ":" + rank;
    }
}

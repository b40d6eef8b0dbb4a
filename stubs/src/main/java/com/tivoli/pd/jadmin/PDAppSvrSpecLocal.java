// Stand-in for the policy runtime's definition of an application server that authorizes locally.
package com.tivoli.pd.jadmin;

import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessages;

import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

public class PDAppSvrSpecLocal extends PDAppSvrSpec
{
    /** Only name, host and port are kept; the rest is passed as given. */
    public PDAppSvrSpecLocal(String name, Object principal, char[] pwd, Object description, String host, int port,
            ArrayList policySvrs, ArrayList authzSvrs, boolean refresh, int cacheTime, URL dbDirectory, Locale locale,
            PDMessages msgs) throws PDException
    {
        super(name, host, port);
    }
}

// Stand-in for the policy runtime's definition of an application server that asks authorization servers.
package com.tivoli.pd.jadmin;

import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessages;

import java.util.ArrayList;
import java.util.Locale;

public class PDAppSvrSpecRemote extends PDAppSvrSpec
{
    /** Only name, host and port are kept; the rest is passed as given. */
    public PDAppSvrSpecRemote(String name, Object principal, char[] pwd, Object description, String host, int port,
            ArrayList policySvrs, ArrayList authzSvrs, Locale locale, PDMessages msgs) throws PDException
    {
        super(name, host, port);
    }
}

// Stand-in for the policy server's domain lookup: the stand-in server has one domain, the local one.
package com.tivoli.pd.jadmin;

import com.tivoli.pd.jutil.PDException;

public class PDDomain
{
    /** Default, the name of a policy server's first (local) domain. */
    public static String getLocalDomainName() throws PDException
    {
        return "Default";
    }
}

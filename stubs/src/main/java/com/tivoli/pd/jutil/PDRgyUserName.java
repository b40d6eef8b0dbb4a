// Stand-in for the policy runtime's registry name of a user (its DN is kept; cn and sn are passed as given).
package com.tivoli.pd.jutil;

public class PDRgyUserName
{
    private final String dn;

    public PDRgyUserName(String dn, String cn, String sn)
    {
        this.dn = dn;
    }

    public String getRgyName()
    {
        return dn;
    }
}

// Stand-in for the policy runtime's registry name of a group (DN).
package com.tivoli.pd.jutil;

public class PDRgyGroupName
{
    private final String dn;

    public PDRgyGroupName(String dn)
    {
        this.dn = dn;
    }

    public String getRgyName()
    {
        return dn;
    }
}

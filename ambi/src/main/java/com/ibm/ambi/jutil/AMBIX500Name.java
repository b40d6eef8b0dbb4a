package com.ibm.ambi.jutil;

import com.ibm.ambi.nls.pdmjumsg;
import java.util.Locale;

/**
 * An X.500 distinguished name, compared in the one form DistinguishedName gives it, so that
 * "CN=bob, O=Example, C=US" matches "CN=bob,O=Example,C=US".
 */
public class AMBIX500Name
{
    private static final String CLASS_NAME = "com.ibm.ambi.jutil.AMBIX500Name";

    private String name;

    public AMBIX500Name(String dn) throws AMBIException
    {
        try
        {
            name = DistinguishedName.normalize(dn);
        }
        catch (Exception e)
        {
            throw AMBIRasHelper.makeException(pdmjumsg.mju_policy_failed_to_create_ambix500Name_object, new Object[] {dn}, e,
                Locale.getDefault(), CLASS_NAME, "AMBIX500Name(String)", null);
        }
    }

    /** True if both name the same entry. */
    public boolean matches(AMBIX500Name other)
    {
        return name.equals(other.name);
    }

    public String toString()
    {
        return name;
    }
}

package com.ibm.ambi.jutil;

import javax.security.auth.x500.X500Principal;

/**
 * A distinguished name in the one form that identifies a user everywhere: the RFC 2253 string,
 * for example "CN=alice,O=Example,C=US". The user DN and the DN of a message signer are both
 * given in this form, so authorization can compare them as strings.
 */
public class DistinguishedName
{
    private String name;

    /**
     * @param dn a distinguished name in any form X.500 names are written in, e.g. the subject
     *        name of a certificate
     */
    public DistinguishedName(String dn)
    {
        name = normalize(dn);
    }

    /**
     * Returns the given distinguished name in the RFC 2253 form.
     */
    public static String normalize(String dn)
    {
        return new X500Principal(dn).getName();
    }

    public String toString()
    {
        return name;
    }
}

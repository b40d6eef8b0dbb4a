// Stand-in for the policy runtime's principal: a user of the policy server's store, authenticated
// by password, by name, or by the credentials (PAC) getPAC gave out.
package com.tivoli.pd.jazn;

import com.tivoli.pd.jadmin.PolicyStore;
import com.tivoli.pd.jutil.PDException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public class PDPrincipal
{
    private final String name;

    /** The context's own identity: its application server. */
    public PDPrincipal(PDAuthorizationContext ctx) throws PDException
    {
        name = ctx.appSvrName;
    }

    public PDPrincipal(PDAuthorizationContext ctx, String user) throws PDException
    {
        if (PolicyStore.load(ctx.cfgFile).get("user." + user + ".password") == null)
            throw PolicyStore.error(0, "User " + user + " does not exist.");
        name = user;
    }

    /** The password must match and the account be valid. */
    public PDPrincipal(PDAuthorizationContext ctx, String user, char[] pwd) throws PDException
    {
        PolicyStore s = PolicyStore.load(ctx.cfgFile);
        String p = s.get("user." + user + ".password");
        if (p == null || pwd == null || !p.equals(new String(pwd)) || !"true".equals(s.get("user." + user + ".valid")))
            throw PolicyStore.error(0, "Authentication of " + user + " failed.");
        name = user;
    }

    /** creds: what getPAC returned, base64 of "user:tag". */
    public PDPrincipal(PDAuthorizationContext ctx, byte[] creds) throws PDException
    {
        String user = null;
        try
        {
            String pac = new String(Base64.getDecoder().decode(creds), StandardCharsets.UTF_8);
            user = pac.substring(0, pac.lastIndexOf(':'));
            if (!pac.equals(pac(user, PolicyStore.load(ctx.cfgFile).get("user." + user + ".password"))))
                user = null;
        }
        catch (IllegalArgumentException | StringIndexOutOfBoundsException e)
        {
            user = null;
        }
        if (user == null)
            throw PolicyStore.error(0, "The credentials are not valid.");
        name = user;
    }

    public String getName()
    {
        return name;
    }

    public byte[] getPAC(PDAuthorizationContext ctx) throws PDException
    {
        String p = PolicyStore.load(ctx.cfgFile).get("user." + name + ".password");
        if (p == null)
            throw PolicyStore.error(0, "User " + name + " does not exist.");
        return Base64.getEncoder().encode(pac(name, p).getBytes(StandardCharsets.UTF_8));
    }

    /** "user:" and a digest of user and password, so that only the store can make it. */
    private static String pac(String user, String password) throws PDException
    {
        if (password == null)
            return null;
        try
        {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((user + ":" + password).getBytes(StandardCharsets.UTF_8));
            return user + ":" + Base64.getEncoder().encodeToString(d);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new PDException(e);
        }
    }
}

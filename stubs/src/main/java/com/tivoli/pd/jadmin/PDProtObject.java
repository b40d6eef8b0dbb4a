// Stand-in for the policy server's protected-object administration: objects and the ACL attached to each.
package com.tivoli.pd.jadmin;

import com.tivoli.pd.jutil.PDContext;
import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessages;

public class PDProtObject
{
    /** Unused arguments are passed as given (the callers pass true, null, null). */
    public static void createProtObject(PDContext ctx, String name, String description, boolean policyAttachable,
            Object type, Object attributes, PDMessages msgs) throws PDException
    {
        // Each call edits the local properties store and saves it, rather than sending the change
        // to a policy server as the real API does.
        PolicyStore s = PolicyStore.admin(ctx);
        if (s.get("object." + name) != null)
            throw PolicyStore.error(348131929, "Protected object " + name + " already exists.");
        s.put("object." + name, description);
        s.save();
    }

    public static void deleteProtObject(PDContext ctx, String name, PDMessages msgs) throws PDException
    {
        PolicyStore s = PolicyStore.admin(ctx);
        if (s.get("object." + name) == null)
            throw PolicyStore.error(268808650, "Protected object " + name + " does not exist.");
        s.remove("object." + name);
        s.remove("object." + name + ".acl");
        s.save();
    }

    public static void attachAcl(PDContext ctx, String name, String acl, PDMessages msgs) throws PDException
    {
        PolicyStore s = PolicyStore.admin(ctx);
        if (s.get("object." + name) == null)
            throw PolicyStore.error(268808650, "Protected object " + name + " does not exist.");
        if (s.get("acl." + acl) == null)
            throw PolicyStore.error(268808648, "ACL " + acl + " does not exist.");
        s.put("object." + name + ".acl", acl);
        s.save();
    }
}

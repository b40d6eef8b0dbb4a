// Stand-in for the policy server's protected-object-space administration.
package com.tivoli.pd.jadmin;

import com.tivoli.pd.jutil.PDContext;
import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessages;

public class PDProtObjectSpace
{
    public static void createProtObjectSpace(PDContext ctx, String name, String description, PDMessages msgs)
            throws PDException
    {
        // Stores the space in the local properties file, not on a policy server as the real API
        // does.
        PolicyStore s = PolicyStore.admin(ctx);
        if (s.get("objectspace." + name) != null)
            throw PolicyStore.error(268808652, "Object space " + name + " already exists.");
        s.put("objectspace." + name, description);
        s.save();
    }

    /** The objects below it go with it. */
    public static void deleteProtObjectSpace(PDContext ctx, String name, PDMessages msgs) throws PDException
    {
        PolicyStore s = PolicyStore.admin(ctx);
        if (s.get("objectspace." + name) == null)
            throw PolicyStore.error(0, "Object space " + name + " does not exist.");
        s.remove("objectspace." + name);
        for (String o : s.names("object." + name + "/", ""))
            s.remove("object." + name + "/" + o);
        s.save();
    }
}

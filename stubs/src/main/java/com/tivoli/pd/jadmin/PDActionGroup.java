// Stand-in for the policy server's action-group administration.
package com.tivoli.pd.jadmin;

import com.tivoli.pd.jutil.PDContext;
import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessages;

public class PDActionGroup
{
    /**
     * Writes the group to the local properties store, not to a policy server as the real API does.
     */
    public static void createActionGroup(PDContext ctx, String name, PDMessages msgs) throws PDException
    {
        PolicyStore s = PolicyStore.admin(ctx);
        if (s.get("actiongroup." + name) != null)
            throw PolicyStore.error(268808660, "Action group " + name + " already exists.");
        s.put("actiongroup." + name, "");
        s.save();
    }

    /** Its actions go with it. */
    public static void deleteActionGroup(PDContext ctx, String name, PDMessages msgs) throws PDException
    {
        PolicyStore s = PolicyStore.admin(ctx);
        if (s.get("actiongroup." + name) == null)
            throw PolicyStore.error(0, "Action group " + name + " does not exist.");
        s.remove("actiongroup." + name);
        for (String a : s.names("action." + name + ".", ".description"))
        {
            s.remove("action." + name + "." + a + ".description");
            s.remove("action." + name + "." + a + ".type");
        }
        s.save();
    }
}

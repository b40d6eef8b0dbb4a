// Stand-in for the policy server's group administration.
package com.tivoli.pd.jadmin;

import com.tivoli.pd.jutil.PDContext;
import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessages;
import com.tivoli.pd.jutil.PDRgyGroupName;

public class PDGroup
{
    /** Unused arguments are passed as given (the callers pass null). */
    public static void createGroup(PDContext ctx, String name, PDRgyGroupName rgyName, Object description,
            Object container, PDMessages msgs) throws PDException
    {
        PolicyStore s = PolicyStore.admin(ctx);
        if (s.get("group." + name + ".members") != null)
            throw PolicyStore.error(348132088, "Group " + name + " already exists.");
        s.put("group." + name + ".dn", rgyName.getRgyName());
        s.put("group." + name + ".members", "");
        s.save();
    }

    /** Takes a registry group in; a group the store already holds stays as it is. */
    public static void importGroup(PDContext ctx, String name, PDRgyGroupName rgyName, Object container,
            PDMessages msgs) throws PDException
    {
        PolicyStore s = PolicyStore.admin(ctx);
        if (s.get("group." + name + ".members") == null)
        {
            s.put("group." + name + ".dn", rgyName.getRgyName());
            s.put("group." + name + ".members", "");
            s.save();
        }
    }

    /**
     * fromRegistry is ignored in this stub, which removes the group's keys either way; the policy
     * runtime's call removes the group from the user registry too only when it is true.
     */
    public static void deleteGroup(PDContext ctx, String name, boolean fromRegistry, PDMessages msgs) throws PDException
    {
        PolicyStore s = PolicyStore.admin(ctx);
        if (s.get("group." + name + ".members") == null)
            throw PolicyStore.error(348132396, "Group " + name + " does not exist.");
        s.remove("group." + name + ".dn");
        s.remove("group." + name + ".members");
        s.save();
    }
}

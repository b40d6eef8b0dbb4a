// Stand-in for the policy server's user administration: users with password, valid flag and groups.
package com.tivoli.pd.jadmin;

import com.tivoli.pd.jutil.PDContext;
import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessages;
import com.tivoli.pd.jutil.PDRgyUserName;

import java.util.ArrayList;
import java.util.List;

public class PDUser
{
    /** The account starts not valid; unused arguments are passed as given (the callers pass null, false, true). */
    public static void createUser(PDContext ctx, String id, PDRgyUserName rgyName, Object description, char[] pwd,
            ArrayList groups, boolean noPwdPolicy, boolean ssoUser, PDMessages msgs) throws PDException
    {
        PolicyStore s = PolicyStore.admin(ctx);
        if (s.get("user." + id + ".password") != null)
            throw PolicyStore.error(348132087, "User " + id + " already exists.");
        for (Object g : groups)
            if (s.get("group." + g + ".members") == null)
                throw PolicyStore.error(348132396, "Group " + g + " does not exist.");
        s.put("user." + id + ".password", new String(pwd));
        s.put("user." + id + ".dn", rgyName.getRgyName());
        s.put("user." + id + ".valid", "false");
        for (Object g : groups)
            addMember(s, (String) g, id);
        s.save();
    }

    /** Takes a user the registry already holds into the group given. */
    public static void importUser(PDContext ctx, String id, PDRgyUserName rgyName, String group, boolean ssoUser,
            PDMessages msgs) throws PDException
    {
        PolicyStore s = PolicyStore.admin(ctx);
        if (s.get("user." + id + ".password") == null)
            throw PolicyStore.error(0, "User " + id + " is not in the registry.");
        if (group != null)
        {
            if (s.get("group." + group + ".members") == null)
                throw PolicyStore.error(348132396, "Group " + group + " does not exist.");
            addMember(s, group, id);
        }
        s.save();
    }

    public static void setAccountValid(PDContext ctx, String id, boolean valid, PDMessages msgs) throws PDException
    {
        PolicyStore s = PolicyStore.admin(ctx);
        if (s.get("user." + id + ".password") == null)
            throw PolicyStore.error(0, "User " + id + " does not exist.");
        s.put("user." + id + ".valid", String.valueOf(valid));
        s.save();
    }

    /**
     * fromRegistry is ignored in this stub: the password, dn and valid keys and every group
     * membership go either way, while the policy runtime also removes the registry user only when
     * it is true.
     */
    public static void deleteUser(PDContext ctx, String id, boolean fromRegistry, PDMessages msgs) throws PDException
    {
        PolicyStore s = PolicyStore.admin(ctx);
        if (s.get("user." + id + ".password") == null)
            throw PolicyStore.error(0, "User " + id + " does not exist.");
        s.remove("user." + id + ".password");
        s.remove("user." + id + ".dn");
        s.remove("user." + id + ".valid");
        for (String g : s.groupsOf(id))
        {
            List<String> m = s.members(g);
            m.remove(id);
            s.setMembers(g, m);
        }
        s.save();
    }

    private static void addMember(PolicyStore s, String group, String id)
    {
        List<String> m = s.members(group);
        if (!m.contains(id))
            m.add(id);
        s.setMembers(group, m);
    }
}

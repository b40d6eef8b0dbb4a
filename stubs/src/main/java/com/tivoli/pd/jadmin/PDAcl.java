// Stand-in for the policy server's ACL administration: named ACLs of group entries.
package com.tivoli.pd.jadmin;

import com.tivoli.pd.jutil.PDContext;
import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessages;

import java.util.HashMap;
import java.util.Iterator;

public class PDAcl
{
    private final String name;
    private final HashMap groupEntries = new HashMap();

    /** Reads the ACL name from the store. */
    public PDAcl(PDContext ctx, String name, PDMessages msgs) throws PDException
    {
        PolicyStore s = PolicyStore.admin(ctx);
        if (s.get("acl." + name) == null)
            throw PolicyStore.error(268808648, "ACL " + name + " does not exist.");
        this.name = name;
        for (String g : s.names("acl." + name + ".group.", ""))
            groupEntries.put(g, new PDAclEntryGroup(ctx, g, s.get("acl." + name + ".group." + g), msgs));
    }

    /** Group name to PDAclEntryGroup. */
    public HashMap getPDAclEntriesGroup()
    {
        return groupEntries;
    }

    /** Adds or replaces the entry of the entry's group. */
    public void setPDAclEntryGroup(PDContext ctx, PDAclEntryGroup entry, PDMessages msgs) throws PDException
    {
        PolicyStore s = PolicyStore.admin(ctx);
        s.put("acl." + name + ".group." + entry.group, entry.getPermission());
        s.save();
        groupEntries.put(entry.group, entry);
    }

    /** groupEntries: group name to PDAclEntryGroup; unused arguments are passed as given (the callers pass null). */
    public static void createAcl(PDContext ctx, String name, String description, Object userEntries, HashMap groupEntries,
            Object anyOther, Object unauthenticated, Object attributes, PDMessages msgs) throws PDException
    {
        PolicyStore s = PolicyStore.admin(ctx);
        if (s.get("acl." + name) != null)
            throw PolicyStore.error(348131929, "ACL " + name + " already exists.");
        s.put("acl." + name, description);
        // Only the group entries reach the store; the user, any-other and unauthenticated entries
        // and the attributes are dropped, whereas the real call also puts them on the new ACL.
        for (Iterator i = groupEntries.values().iterator(); i.hasNext();)
        {
            PDAclEntryGroup e = (PDAclEntryGroup) i.next();
            s.put("acl." + name + ".group." + e.group, e.getPermission());
        }
        s.save();
    }

    public static void deleteAcl(PDContext ctx, String name, PDMessages msgs) throws PDException
    {
        PolicyStore s = PolicyStore.admin(ctx);
        if (s.get("acl." + name) == null)
            throw PolicyStore.error(268808648, "ACL " + name + " does not exist.");
        s.remove("acl." + name);
        for (String g : s.names("acl." + name + ".group.", ""))
            s.remove("acl." + name + ".group." + g);
        s.save();
    }
}

// Stand-in for the policy runtime's access check: an action such as [PDMQ]P on a protected object,
// answered from the ACL attached to the object or its nearest parent in the policy server's store.
package com.tivoli.pd.jazn;

import com.tivoli.pd.jadmin.PolicyStore;
import com.tivoli.pd.jutil.PDException;

import java.util.HashMap;
import java.util.Map;

public class PDPermission
{
    private final String resource;
    private final String action;

    public PDPermission(String resource, String action)
    {
        this.resource = resource;
        this.action = action;
    }

    /** True when an entry of the ACL for a group of the principal holds every action asked for. */
    public boolean implies(PDAuthorizationContext ctx, PDPrincipal principal) throws PDException
    {
        PolicyStore s = PolicyStore.load(ctx.cfgFile);
        String acl = null;
        for (String o = resource; acl == null && o.length() > 0; o = o.substring(0, Math.max(o.lastIndexOf('/'), 0)))
            acl = s.get("object." + o + ".acl");
        if (acl == null)
            return false;
        Map<String, String> wanted = actions(action);
        for (String group : s.groupsOf(principal.getName()))
        {
            String perms = s.get("acl." + acl + ".group." + group);
            if (perms != null && holds(actions(perms), wanted))
                return true;
        }
        return false;
    }

    private static boolean holds(Map<String, String> granted, Map<String, String> wanted)
    {
        for (Map.Entry<String, String> w : wanted.entrySet())
            for (char c : w.getValue().toCharArray())
                if (granted.getOrDefault(w.getKey(), "").indexOf(c) < 0)
                    return false;
        return true;
    }

    /** "T[PDMQ]PS" gives {"": "T", "PDMQ": "PS"}: letters before any [group] are of the primary action group. */
    private static Map<String, String> actions(String s)
    {
        Map<String, String> m = new HashMap<String, String>();
        String group = "";
        for (int i = 0; i < s.length(); i++)
        {
            if (s.charAt(i) == '[')
            {
                int e = s.indexOf(']', i);
                group = s.substring(i + 1, e);
                i = e;
            }
            else
                m.merge(group, String.valueOf(s.charAt(i)), String::concat);
        }
        return m;
    }
}

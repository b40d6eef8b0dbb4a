// Stand-in for the policy server's action administration: one-letter actions within an action group.
package com.tivoli.pd.jadmin;

import com.tivoli.pd.jutil.PDContext;
import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessages;

public class PDAction
{
    /**
     * msgs is never filled in this stub, whereas the real administration calls use it to return
     * their messages.
     */
    public static void createAction(PDContext ctx, String name, String description, String type, String group,
            PDMessages msgs) throws PDException
    {
        PolicyStore s = PolicyStore.admin(ctx);
        if (s.get("actiongroup." + group) == null)
            throw PolicyStore.error(0, "Action group " + group + " does not exist.");
        if (s.get("action." + group + "." + name + ".description") != null)
            throw PolicyStore.error(268808960, "Action " + name + " already exists in action group " + group + ".");
        s.put("action." + group + "." + name + ".description", description);
        s.put("action." + group + "." + name + ".type", type);
        s.save();
    }

    public static void deleteAction(PDContext ctx, String name, String group, PDMessages msgs) throws PDException
    {
        PolicyStore s = PolicyStore.admin(ctx);
        if (s.get("action." + group + "." + name + ".description") == null)
            throw PolicyStore.error(268808944, "Action " + name + " does not exist in action group " + group + ".");
        s.remove("action." + group + "." + name + ".description");
        s.remove("action." + group + "." + name + ".type");
        s.save();
    }
}

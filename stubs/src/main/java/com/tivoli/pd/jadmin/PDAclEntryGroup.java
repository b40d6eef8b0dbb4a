// Stand-in for the policy server's ACL entry that grants a group its permissions.
package com.tivoli.pd.jadmin;

import com.tivoli.pd.jutil.PDContext;
import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessages;

public class PDAclEntryGroup extends PDAclEntry
{
    final String group;

    public PDAclEntryGroup(PDContext ctx, String group, String permission, PDMessages msgs) throws PDException
    {
        super(permission);
        this.group = group;
    }
}

// Stand-in for the policy server's ACL entry: a permission string such as T[PDMQ]PS.
package com.tivoli.pd.jadmin;

public abstract class PDAclEntry
{
    final String permission;

    PDAclEntry(String permission)
    {
        this.permission = permission;
    }

    public String getPermission()
    {
        return permission;
    }
}

package com.ibm.ambi.jutil;

/**
Describes a protected resource: its type and whether it is a temporary resource.
*/

public abstract class AMBIProtectedResourceInfo implements  IAMBIProtectedResourceInfoConstants
{

    /**
     * get type method of AMBIProtectedResourceInfo.
     *
     * @return Type of resource.
     */
    public int getType()
    {
        return type;
    }

    /**
     * TemporaryResource method of AMBIProtectedResourceInfo.
     *
     * @return true for a temporary resource, false for a protected resource.
     */
    public boolean isTemporaryResource()
    {
        return temporaryResource;
    }

    /**
     * A subclass must set these, otherwise the type is 0 and the resource reads as not temporary.
     */
    protected int type = 0;
    protected boolean temporaryResource = false;
}

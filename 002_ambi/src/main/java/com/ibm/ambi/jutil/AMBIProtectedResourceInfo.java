/*
 * Abstract base holding an integer type code and a temporary flag, which subclasses set directly.
 */
package com.ibm.ambi.jutil;

abstract public class AMBIProtectedResourceInfo implements IAMBIProtectedResourceInfoConstants {
    public int  getType() {return this.type; }
    /**
     * Stays 0 unless a subclass assigns it.
     */
    protected int type =  0;
    public boolean isTemporaryResource() { return this.temporary; };
    protected boolean  temporary = false;
}

package com.ibm.ambi.jutil;

/**
 * AMBIProtectedResourceInfo
 *
 * This class represents resource information for a protected resource.
 *
 */
public abstract class AMBIProtectedResourceInfo implements IAMBIProtectedResourceInfoConstants
{
    /** 
     * resource type.  implemented by subclasses
     */
    protected int type = RESOURCE_UNIDENTIFIED_TYPE;
    
    /** 
     * temporary resource
     */
    protected boolean temporary = false;
   

    /** 
     * getType
     *
     * This method returns the resource type
     *  
     * @return int representing type
     **/
    public int getType()
    {
        // Stays RESOURCE_UNIDENTIFIED_TYPE (0) unless a subclass constructor assigns it; the queue
        // resource sets RESOURCE_TYPE_QUEUE (1).
        return type;
    } /* getType */
    
    
    /** 
     * isTemporaryResource
     *
     * This method returns the boolean flag indicating if the resource is dynamically created
     *  
     * @return boolean value true if this is a temporary resource
     **/
    public boolean isTemporaryResource()
    {
    	// no tracing
    	return temporary;
    } // isTemporaryResource


} // AMBIProtectedResourceInfo

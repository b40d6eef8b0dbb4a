package com.ibm.ambi.jutil;


/**
 * Class hides the complexity of content caching based on dynamic Protected Resources.
 */
public class DynamicProtectedResourceEntry {
    /*
     * Attribute to store the Resource Information that is used to update the cache
     */
    private AMBIProtectedResourceInfo resourceInfo = null;
    /*
     * Reference count for how many holders currently have this resource open
     */
    private int refCount = 1;
    private static final String CLASS_NAME = "com.ibm.ambi.jutil.e";
    private static final long TRACE_ID = 8778913153024L;
    /**
     * Construct the structure needed to cache based on results from dynamic protected resources. 
     */
    public DynamicProtectedResourceEntry(AMBIProtectedResourceInfo resolvedProtectedResource) {
        final String myName = "AMBIDynamicProtectedResourceEntry(resolvedProtectedResource)";
        boolean logging = AMBIRasHelper.juTrcLog.isLogging();
        final long entryExitId = 1082331758592L;
        AMBIRasHelper.juTrcLog.text( entryExitId, CLASS_NAME, myName, "Entering " + myName );
        // The argument text is built only when tracing is on. The entry and exit lines are always
        // passed to the logger.
        if (logging){
            StringBuffer argList = new StringBuffer();
            argList.append( "Input args: resolvedProtectedResource " );
            argList.append( resolvedProtectedResource );
            AMBIRasHelper.juTrcLog.text( TRACE_ID, CLASS_NAME, myName, new String( argList ));
        }
        // The given info is stored as is, and null is accepted.
        resourceInfo = resolvedProtectedResource;
        AMBIRasHelper.juTrcLog.text( entryExitId, CLASS_NAME, myName, "Exiting " + myName );
    }
    /**
     * Give access to AMBIProtected Resource Infomation
     */
    public AMBIProtectedResourceInfo getResourceInfo(){
	return resourceInfo;
    }
    /**
     * Increments reference count
     */
    public void incrementRefCount(){
	// The count is not synchronized, so holders on different threads must serialize their
	// increment and decrement calls.
	refCount++;
    }
    /**
     * Decrement reference count 
     */
    public void decrementRefCount(){
	refCount--;
    }
    /**
     * Determine if current reference count is just for this session
     */
    public boolean isSingleReference(){
	// refCount starts at 1 for the creating holder. This is true when at most that holder remains,
	// and also when extra decrements have pushed the count below one, since the count has no lower
	// bound.
	if ( refCount <= 1){
	    return true;
	}else{
	  return false;
	}
    }
}

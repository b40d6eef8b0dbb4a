/*
 * Lazily creates one process-wide UserInfoProvider2 and returns it as KeyCredentials. The method
 * is synchronized, so concurrent first callers build at most one provider.
 */
package com.ibm.ambi.jutil;


public class UserInfoFactory{
    private static final String CLASS_NAME = "com.ibm.ambi.AMBIUserInfoFactory";
    private static final long TRACE_ID = 8778913153024L;
    private static UserInfoProvider2 instance = null;
	
    /**
     * 
     * @return the shared user info provider
     * @throws AMBIException 
     */
    public synchronized static KeyCredentials getInstance() throws AMBIException{
	final String myName = "getInstance";
	AMBIRasHelper.juTrcLog.isLogging();
	final long entryExitId = 1082331758592L;
	AMBIRasHelper.juTrcLog.text( entryExitId, CLASS_NAME, myName, "Entering " + myName );

	if (instance == null){
	    AMBIRasHelper.juTrcLog.text(TRACE_ID, CLASS_NAME , myName, "Initializing User Info Provider");
	    // If the constructor throws, instance stays null and the next call tries again.
	    instance = new UserInfoProvider2();
	}
	AMBIRasHelper.juTrcLog.text( entryExitId, CLASS_NAME, myName, "Exiting " + myName );
	return(instance);
    }
}

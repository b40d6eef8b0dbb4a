/*
 * Keeps a reference-counted map from a protected resource to the resource it was resolved to.
 * Lookups use the key's equals and hashCode, which for queue resources compare only the queue
 * manager and queue names. addProtectedResource creates an entry or raises the count of an
 * existing one; removeProtectedResource lowers the count and deletes the entry once it holds a
 * single reference; findResolvedProtectedResource returns the stored resolved resource or null.
 * All three methods synchronize on the table instance, so each containsKey followed by get or
 * remove runs without interleaving. Every method traces through AMBIRasHelper.juTrcLog, so
 * AMBIRasHelper.init must have run first.
 */
package com.ibm.ambi.jutil;

import com.ibm.ambi.nls.pdmjumsg;
import java.util.Hashtable;
import java.util.Locale;

/**
 * AMBITemporaryProtectedResourceTable
 *
 * This class represents the table of dynamically created resources and the
 * resources they have been resolved to.
 *
 */
public class AMBITemporaryProtectedResourceTable
{
    private static final String thisClass = "com.ibm.ambi.jutil.AMBITemporaryProtectedResourceTable";

    /**
     * Trace ID
     */
    private static final long TID = 8778913153024L;

    
    /**
     * Table of resolved resource information.
     */
    private Hashtable resources = new Hashtable();

    /**
     * Method to cache a resolved resource.  If the protected resource is already in the
     * table, its reference count is incremented; otherwise a new entry holding the resolved
     * resource is added.
     *
     * @param  protectedResource                 protected resource information
     * @param  resolvedProtectedResource         resolved protected resource information
     *
     **/
    public synchronized void addProtectedResource(
        AMBIProtectedResourceInfo protectedResource, 
        AMBIProtectedResourceInfo resolvedProtectedResource) throws AMBIException
    {
        final String thisMethod = "addProtectedResource(protectedResource, resolvedProtectedResource)";
        // The logging flag is read once, so the argument text is built only when tracing is on.
        boolean logging = AMBIRasHelper.juTrcLog.isLogging();
        final long entryExitType = 1082331758592L;

        AMBIRasHelper.juTrcLog.text(entryExitType, thisClass, thisMethod, 
        	"Entering "+thisMethod);
        if (logging)
        {
            StringBuffer trcTxt = new StringBuffer("Input args: ");
            trcTxt.append("protectedResource = ");
            trcTxt.append(protectedResource);    
            trcTxt.append("; resolvedProtectedResource = ");
            trcTxt.append(resolvedProtectedResource);                            
            AMBIRasHelper.juTrcLog.text(TID, thisClass, thisMethod,
                                   trcTxt.toString());
        }
        
        try
        {
    		// When the key is already present, the resolvedProtectedResource argument is ignored.
    		// For example, adding the same queue twice with two different resolved queues keeps
    		// the first resolved queue and only raises the count.
    		if (resources.containsKey(protectedResource))
    		{
    			DynamicProtectedResourceEntry trpre = (DynamicProtectedResourceEntry)resources.get(protectedResource);
    			trpre.incrementRefCount();
    		}
    		else
    		{
    			// The starting reference count is set by DynamicProtectedResourceEntry.
    			DynamicProtectedResourceEntry trpre = new DynamicProtectedResourceEntry(resolvedProtectedResource);
                // Hashtable rejects null keys and values with NullPointerException, as containsKey
                // above does for a null key. That exception is caught below and surfaces as an
                // AMBIException.
                resources.put(protectedResource, trpre);
    		}

        }
        catch (Exception ex)
        {
            // The caught exception is passed as the wrapped cause, and no audit text is given.
            throw AMBIRasHelper.makeException(pdmjumsg.mju_ambi_resolution_error_adding_protected_resource_to_table,
                                              null,
                                              ex,
                                              Locale.getDefault(),
                                              thisClass,
                                              thisMethod,
                                              null);
        }
        
        // The exit trace is written only on success, because every failure path throws before
        // reaching it.
        AMBIRasHelper.juTrcLog.text(entryExitType, thisClass, thisMethod, 
        	"Exiting "+thisMethod);

        return;
    } //addProtectedResource


    /**
     * Method to remove a resolved resource mapping.  If the entry for the protected resource
     * holds a single reference, it is removed from the table; otherwise its reference count
     * is decremented.
     *
     * @param protectedResource             The protected resource to lookup
     *                           
     **/
    public synchronized void removeProtectedResource(AMBIProtectedResourceInfo protectedResource)
        throws AMBIException
    {
        String thisMethod = "removeProtectedResourceToTable(protectedResource)";
        boolean logging = AMBIRasHelper.juTrcLog.isLogging();
        final long entryExitType = 1082331758592L;

        AMBIRasHelper.juTrcLog.text(entryExitType, thisClass, thisMethod, 
                                "Entering "+thisMethod);
        if (logging)
        {
            StringBuffer trcTxt = new StringBuffer("Input args: ");
            trcTxt.append("protectedResource = ");
            trcTxt.append(protectedResource);       
            AMBIRasHelper.juTrcLog.text(TID, thisClass, thisMethod,
                                    trcTxt.toString());
        }
        DynamicProtectedResourceEntry trpre;

        try
        {
            // An unknown key is treated as an error here, unlike in findResolvedProtectedResource,
            // which returns null.
            if (resources.containsKey(protectedResource))
            {
                AMBIRasHelper.juTrcLog.text(TID, thisClass, thisMethod,
                	"Protected resource found on temporary resource list");
                trpre = (DynamicProtectedResourceEntry)resources.get(protectedResource);
                // For example, after two adds of the same key, the first remove lowers the count,
                // the second deletes the entry, and a third throws the not-found exception.
                if (trpre.isSingleReference())
                {
                    resources.remove(protectedResource);
                }
                else
                {
                    trpre.decrementRefCount();
                }
            }
            else
            {
            	// This exception is thrown inside the try block, so the AMBIException catch below
            	// rethrows it unchanged instead of letting the generic catch wrap it a second
            	// time.
            	throw AMBIRasHelper.makeException(pdmjumsg.mju_ambi_resolution_error_protected_resource_not_found_table,
                                              null,
                                              null,
                                              Locale.getDefault(),
                                              thisClass,
                                              thisMethod,
                                              "Internal error: protected resource not found in the resolution table");
            }
        }
        catch (AMBIException ex)
        {
            // Don't dbl wrap AMBIExceptions
            throw ex;
        }
        catch (Exception ex)
        {
            // Other runtime failures, such as a null key, are wrapped with the removal-error
            // message and the audit text.
            throw AMBIRasHelper.makeException(pdmjumsg.mju_ambi_resolution_error_removing_protected_resource_to_table,
                                              null,
                                              ex,
                                              Locale.getDefault(),
                                              thisClass,
                                              thisMethod,
                                              "Internal error occurred when removing protected resource from the resolution table.");
        }

        AMBIRasHelper.juTrcLog.text(entryExitType, thisClass, thisMethod, 
        	"Exiting "+thisMethod);

        return;
    } /* removeProtectedResource */


    /**
     * Method to find a resolved resource mapping.  This method finds the resource information
     * for the resource that the temporary resource was resolved to.
     *
     * @param protectedResource             The protected resource to lookup
     *
     * @return                              The resolved protected resource if found in the table, null otherwise.
     *                           
     **/
    public synchronized AMBIProtectedResourceInfo findResolvedProtectedResource(
        AMBIProtectedResourceInfo protectedResource)
        throws AMBIException
    {
        String thisMethod = "findResolvedProtectedResource(protectedResource)";
        boolean logging = AMBIRasHelper.juTrcLog.isLogging();
        final long entryExitType = 1082331758592L;

        AMBIRasHelper.juTrcLog.text(entryExitType, thisClass, thisMethod, 
            "Entering "+thisMethod);
        if (logging)
        {
            StringBuffer trcTxt = new StringBuffer("Input args: ");
            trcTxt.append("protectedResource = ");
            trcTxt.append(protectedResource);     
            AMBIRasHelper.juTrcLog.text(TID, thisClass, thisMethod,
                                    trcTxt.toString());
        }
        
        // The result stays null when the key is absent, so callers must check for null instead of
        // catching an exception.
        AMBIProtectedResourceInfo retResource = null;

        try
        {

            if (resources.containsKey(protectedResource))
            {
                AMBIRasHelper.juTrcLog.text(TID, thisClass, thisMethod,
                	"Protected resource found on temporary resource list");
                DynamicProtectedResourceEntry trpre = (DynamicProtectedResourceEntry)resources.get(protectedResource);
                // A lookup leaves the reference count unchanged; only add and remove change it.
                retResource = trpre.getResourceInfo();
            }

        }
        catch (Exception ex)
        {
            // Lookup failures such as a null key are wrapped with the caught exception as their
            // cause.
            throw AMBIRasHelper.makeException(pdmjumsg.mju_ambi_resolution_error_finding_protected_resource_in_table,
                                              null,
                                              ex,
                                              Locale.getDefault(),
                                              thisClass,
                                              thisMethod,
                                              "Internal error occurred when finding protected resource in the resolution table.");
        }
        
        AMBIRasHelper.juTrcLog.text(entryExitType, thisClass, thisMethod, 
            "Exiting "+thisMethod);

        return retResource;
    } // findResolvedProtectedResource
}

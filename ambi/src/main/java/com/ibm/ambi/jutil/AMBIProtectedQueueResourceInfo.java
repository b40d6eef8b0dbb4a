package com.ibm.ambi.jutil;

/**
 * AMBIProtectedQueueResourceInfo
 *
 * This class represents resource information for a Websphere MQ queue.
 */
public class AMBIProtectedQueueResourceInfo extends AMBIProtectedResourceInfo
{
    /**
     * Class name passed as the source-class argument of every trace entry written by this class.
     */
    private static final String thisClass = "com.ibm.ambi.jutil.AMBIProtectedQueueResourceInfo";

    /** 
     * Trace ID for this class
     */
    private static final long TID = 8778913153024L;

    /** 
     * name of the queue manager hosting the queue
     */
    protected String queueManagerName = null;

    
    /** 
     * queue name
     */
    protected String queueName = null;

    
    /** 
     * AMBIProtectedQueueResourceInfo
     *
     * This constructor creates a AMBIProtectedQueueResourceInfo object.
     *
     * @param qMgrName   queue manager name
     * @param qName      queue name
     **/
    public AMBIProtectedQueueResourceInfo(String qMgrName, String qName)
   
    {
        final String thisMethod = "AMBIProtectedQueueResourceInfo(qMgrName, qName)";
        // Read once so the argument text below is built only when tracing is on; the entry and
        // exit lines are passed to the logger either way.
        boolean logging = AMBIRasHelper.juTrcLog.isLogging();
        final long entryExitType = 1082331758592L;

        AMBIRasHelper.juTrcLog.text(entryExitType, thisClass, thisMethod,
        	"Entering "+thisMethod);
        if (logging)
        {
            StringBuffer trcTxt = new StringBuffer("Input args: ");
            trcTxt.append("qMgrName ").append(qMgrName);
            trcTxt.append("; qName ");
            trcTxt.append(qName);           
            AMBIRasHelper.juTrcLog.text(TID, thisClass, thisMethod,
                                   trcTxt.toString());
        }

        // Both names are stored as given, with no check for null or empty.
        queueManagerName = qMgrName;
        queueName = qName;
        // Set here so that both constructors produce a queue type, since the three-argument form
        // delegates to this one.
        type = RESOURCE_TYPE_QUEUE;
        
        AMBIRasHelper.juTrcLog.text(entryExitType, thisClass, thisMethod,
    	"Exiting "+thisMethod);

    } /* AMBIProtectedQueueResourceInfo */
    
    /** 
     * AMBIProtectedQueueResourceInfo
     *
     * This constructor creates a temporary AMBIProtectedQueueResourceInfo object.
     *
     * @param qMgrName   queue manager name
     * @param qName      queue name
     * @param isTempQueue resource is a temporary queue
     **/
    public AMBIProtectedQueueResourceInfo(String qMgrName, String qName,
                                          boolean isTempQueue)
    {
        // Must come first, so this constructor's entry trace follows the complete entry and exit
        // pair of the two-argument constructor.
        this(qMgrName, qName);
        final String thisMethod = "AMBIProtectedQueueResourceInfo(qMgrName, qName, isTempQueue)";
        boolean logging = AMBIRasHelper.juTrcLog.isLogging();
        final long entryExitType = 1082331758592L;

        AMBIRasHelper.juTrcLog.text(entryExitType, thisClass, thisMethod,
        	"Entering "+thisMethod);
        if (logging)
        {
            StringBuffer trcTxt = new StringBuffer("Input args: ");
            trcTxt.append("isTempQueue ").append(isTempQueue);
            AMBIRasHelper.juTrcLog.text(TID, thisClass, thisMethod,
                                   trcTxt.toString());
        }

        // Only this constructor sets the flag; the two-argument form keeps the inherited default
        // of false.
        temporary = isTempQueue;
        type = RESOURCE_TYPE_QUEUE;
        
        AMBIRasHelper.juTrcLog.text(entryExitType, thisClass, thisMethod,
    	"Exiting "+thisMethod);
    } /* AMBIProtectedQueueResourceInfo */

    /** 
     * getQueueManagerName
     *
     * This method returns a the queue manager name
     *
     * @return String representing the queue manager name
     **/
    public String getQueueManagerName()
    {
    	// no tracing
        return queueManagerName;
    } /* getQueueManagerName */


    /** 
     * getQueueName
     *
     * This method returns a the queue name
     *
     * @return String representing the queue name
     **/
    public String getQueueName()
    {
        // no tracing
        return queueName;
    } /* getQueueName */


    /** 
     * equals
     *
     * This method tests for equality between 2 AMBIProtectedQueueResourceInfo objects.
     *
     * This method overrides the java.lang.Object equals method.
     *
     * @param otherObject   the object to be compared with this object
     *
     * @return boolean value indicating if the objects are equal (true)
     *         or not equal (false)
     **/
    public boolean equals(Object otherObject)
    {
        // no tracing
        
        boolean result = false;
        if (!(otherObject instanceof AMBIProtectedQueueResourceInfo))
        {
            return result;
        }
        AMBIProtectedQueueResourceInfo otherProtResInfo = (AMBIProtectedQueueResourceInfo) otherObject;

        // Only the two names are compared; the temporary flag and type are ignored, so a temporary
        // and a permanent queue with the same names are equal. Hashtable keys in
        // AMBITemporaryProtectedResourceTable depend on this agreeing with hashCode. A null name
        // equals only a null name, as both hash as "null".
        if ((java.util.Objects.equals(otherProtResInfo.getQueueManagerName(), queueManagerName)) &&
            (java.util.Objects.equals(otherProtResInfo.getQueueName(), queueName)))
        {
            result = true;
        }
        return result;
    } /* equals */


    /** 
     * hashCode
     *
     * This method overrides the java.lang.Object hashCode method.
     *
     * This method is implemented as the hashcode of the following 
     * string:
     *
     * <code>qmgrname:queuename</code>
     *
     * @return hash code as an int
     **/
    public int hashCode()
    {
        // no tracing
        StringBuffer buffer = new StringBuffer().append(queueManagerName);
        // Equal names give equal strings and so equal hashes, e.g. "QM1" and "Q.A" hash the string
        // "QM1:Q.A". A null name is appended as "null".
        buffer.append(":");
        buffer.append(queueName);
        return buffer.toString().hashCode();
    } /* hashCode */


    /** 
     * toString
     *
     * This method returns resource info as a string for debugging purposes.
     *
     * @return String object
     **/
    public String toString()
    {
        // no tracing
        StringBuffer returnString = new StringBuffer("[ qMgr = ");
        // Example output: "[ qMgr = QM1; queue = Q.A ]".
        returnString.append(queueManagerName);
        returnString.append("; queue = ");
        returnString.append(queueName);
        returnString.append(" ]");
        
        return returnString.toString();
    } /* toString */
}

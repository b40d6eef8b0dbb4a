/*
 * Connects the message broker's Authorization service interface to AMBI permission checks. The
 * constructor reads ambijeb.properties from AMBIHOME's etc directory and builds a topic prefix and
 * three action strings once, so construction must succeed before any check runs. Each check method
 * appends the subject to that prefix and asks a factory-supplied IAMBIAuthorization whether the
 * principal holds the matching action. Any AMBIException during a check becomes a denial. The
 * consolidated-permission methods only write a trace line, so the consolidatedPerms argument of
 * the checks is only logged.
 */
package com.ibm.ambi.jeb;

import com.ibm.ambi.jcfg.AMBIConfig;
import com.ibm.ambi.jservices.AMBIAuthorizationFactory;
import com.ibm.ambi.jservices.IAMBIAuthorization;
import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIPath;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.nls.pdmjcmsg;
import com.ibm.ambi.nls.pdmjemsg;
import com.ibm.disthub2.spi.Authorization;
import com.ibm.disthub2.spi.Principal;
import com.ibm.disthub2.spi.StandardServiceImpl;
import com.tivoli.pd.jras.pdjlog.jlog.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

public class AMBIAuthorization extends StandardServiceImpl implements Authorization
{

    private static final String cls = "com.ibm.ambi.AMBIAuthorization";
    private static final long DUMP = 8778913153024L;

    // Start the Authorization class with the ras 'init'
    static
    {
	// Runs once when the class loads, so the jeTrcLog and jmTrcLog loggers used by the constructor
	// and every method are set up before first use.
	AMBIRasHelper.init("ambijeb");
    }


    File configurationFile = null;
    String objectSpace = null;
    String actionGroup = null;
    String publishAction = null;
    String subscribeAction = null;
    String persistAction = null;
    /**
     * Set by the constructor and only read afterwards; for example an object-space of "/ambi"
     * gives the prefix "/ambi/Topic/", to which each check appends its subject.
     */
    String topicSpace = null;


    /**
     * The constructor either throws AMBIException or leaves every string field set from the
     * configuration file, which the check methods depend on.
     */
    public AMBIAuthorization() throws AMBIException
    {
	// Permissions are checked against objectSpace + "/Topic/" + topic,
	// with the actions [actionGroup]R (persist), [actionGroup]P (publish)
	// and [actionGroup]S (subscribe). These parts are built once here.

    	final String methodName = "<AMBIAuthorization constructor>";

    	long flow = 257698037760L;

    	Locale locale = Locale.getDefault();

    	AMBIRasHelper.jeTrcLog.text(flow, cls, methodName, "Entering " + methodName);

	AMBIConfig config = null;
	try
	{
    	    // Any failure to resolve the path is rethrown as an AMBIException carrying the
    	    // unresolved path text, so a missing AMBIHOME stops construction here.
    	    configurationFile = AMBIPath.getPath("AMBIHOME" + "/" + "etc" + System.getProperty("file.separator") + "ambijeb" + ".properties");
	}
	catch (Exception ex)
	{
	    String[] substitutions = new String[1];
	    substitutions[0] = "AMBIHOME" + "/" + "etc" + System.getProperty("file.separator") + "ambijeb" + ".properties";
	    throw AMBIRasHelper.makeException(pdmjemsg.mje_principal_invalid_cfgfile, substitutions, ex, locale, cls, methodName, null);
	}
    	try
    	{
            // An IOException while opening or reading the configuration is reported with the
            // resolved file name, which is different from the message used for path failures
            // above.
            config=new AMBIConfig(configurationFile.toURL());
    	}
    	catch(IOException cfgE)
    	{
	    String[] substitutions = new String[1];
	    substitutions[0] = configurationFile.toString();
	    throw AMBIRasHelper.makeException(pdmjcmsg.mjc_jrteconfig_props, substitutions, cfgE, locale, cls, methodName, null);
    	}
    	objectSpace = config.getValue("object-space");
    	actionGroup = config.getValue("action-group");
       	// For an action-group value of "abc" the three actions become "[abc]R", "[abc]P" and
       	// "[abc]S".
       	persistAction = new StringBuffer("[").append(actionGroup).append("]R").toString();
       	publishAction = new StringBuffer("[").append(actionGroup).append("]P").toString();
       	subscribeAction = new StringBuffer("[").append(actionGroup).append("]S").toString();

        StringBuffer buffer = new StringBuffer(objectSpace);
    	buffer.append("/Topic/");
    	topicSpace = new String(buffer);
    }


    /**
     * Always returns null, so the consolidatedPerms that callers later pass to the check methods
     * carries no data and only shows up in the trace.
     */
    public Object createConsolidatedPerms()
    {
        final String methodName = "createConsolidatedPerms";
    	
        long flow = 257698037760L;
	Object consolidatedPerms = null;
        
    	AMBIRasHelper.jeTrcLog.text(flow, cls, methodName, (new StringBuffer("Inside ").append(methodName)).toString());

	// Not implemented.

        return consolidatedPerms;
    }

    public void resetConsolidatedPerms(Object consolidatedPerms)
    {
        final String methodName = "resetConsolidatedPerms";

        long flow = 257698037760L;

    	AMBIRasHelper.jeTrcLog.text(flow, cls, methodName, (new StringBuffer("Inside ").append(methodName)).toString());

	// Not implemented.
        
        return;
    }

    /**
     * Ignores the enumeration; no permissions are gathered.
     */
    public void consolidatePermissions(Enumeration perms, Object consolidatedPerms)
    {
        final String methodName = "consolidatePermissions";

        long flow = 257698037760L;

    	AMBIRasHelper.jeTrcLog.text(flow, cls, methodName, (new StringBuffer("Inside ").append(methodName)).toString());

	// Not implemented.
        
        return;
    }

    /**
     * pPrincipal must be an AMBIPrincipal, because the cast is outside the AMBIException catch and
     * another type would escape as a ClassCastException. It must also be non-null when tracing is
     * on, because getName is called on it for the trace.
     */
    public boolean checkPersistencePermission(Principal pPrincipal, String subject, Object consolidatedPerms)
    {
        final String methodName = "checkPersistencePermission";

        // The logging flag is read from jeTrcLog but decides whether the input arguments go to
        // jmTrcLog.
        boolean logging = AMBIRasHelper.jeTrcLog.isLogging();
        Logger trcLog = AMBIRasHelper.jeTrcLog;
        long flow = 257698037760L;
	boolean rc = false;
	IAMBIAuthorization ambiAuthzn = null;

	StringBuffer buffer = new StringBuffer(topicSpace);
	buffer.append(subject);
	String topic = new String(buffer);

    	trcLog.text(flow, cls, methodName, (new StringBuffer("Entering ").append(methodName)).toString());

       	if (logging)
       	{
	    AMBIRasHelper.jmTrcLog.text(flow, cls, methodName, "Input args: principal = " + pPrincipal.getName() +
   							 "; topic = " + topic +
							 "; consolidatedPerms = " + consolidatedPerms);
	}

	try
	{
	    // A new factory call with empty Properties is made on each check. No authorization object
	    // is kept between calls.
	    ambiAuthzn = AMBIAuthorizationFactory.getInstance(new Properties());
	    rc = ambiAuthzn.checkPermission(topic, persistAction, (AMBIPrincipal) pPrincipal);
    	    trcLog.text(flow, cls, methodName, "Exiting " + methodName + ", return value: " + rc);
	}
	catch (AMBIException ex)
	{
	    // A failure from the factory or from checkPermission denies the request, and the exit
	    // trace line is skipped in that case.
	    rc = false;
	}

        return rc;
    }

    /**
     * Same flow as the persistence check, but with the publish action string.
     */
    public boolean checkPublishPermission(Principal pPrincipal, String subject, Object consolidatedPerms)
    {
        final String methodName = "checkPublishPermission";

        boolean logging = AMBIRasHelper.jeTrcLog.isLogging();
        Logger trcLog = AMBIRasHelper.jeTrcLog;
        long flow = 257698037760L;
	boolean rc = false;

	IAMBIAuthorization ambiAuthzn = null;

	StringBuffer buffer = new StringBuffer(topicSpace);
	buffer.append(subject);
	String topic = new String(buffer);

    	trcLog.text(flow, cls, methodName, (new StringBuffer("Entering ").append(methodName)).toString());

       	if (logging)
       	{
	    AMBIRasHelper.jmTrcLog.text(flow, cls, methodName, "Input args: principal = " + pPrincipal.getName() +
   							 "; topic = " + topic +
							 "; consolidatedPerms = " + consolidatedPerms);
	}

	try
	{
	    ambiAuthzn = AMBIAuthorizationFactory.getInstance(new Properties());
	    rc = ambiAuthzn.checkPermission(topic, publishAction, (AMBIPrincipal) pPrincipal);
    	    trcLog.text(flow, cls, methodName, "Exiting " + methodName + ", return value: " + rc);
    	}
	catch (AMBIException ex)
	{
	    rc = false;
	}

        return rc;
    }

    /**
     * Same flow as the persistence check, but with the subscribe action string.
     */
    public boolean checkSubscribePermission(Principal pPrincipal, String subject, Object consolidatedPerms)
    {
        final String methodName = "checkSubscribePermission";

        boolean logging = AMBIRasHelper.jeTrcLog.isLogging();
        Logger trcLog = AMBIRasHelper.jeTrcLog;
        long flow = 257698037760L;
	boolean rc = false;

	IAMBIAuthorization ambiAuthzn = null;

	StringBuffer buffer = new StringBuffer(topicSpace);
	buffer.append(subject);
	String topic = new String(buffer);

    	trcLog.text(flow, cls, methodName, (new StringBuffer("Entering ").append(methodName)).toString());

       	if (logging)
       	{
	    AMBIRasHelper.jmTrcLog.text(flow, cls, methodName, "Input args: principal = " + pPrincipal.getName() +
   							 "; topic = " + topic +
							 "; consolidatedPerms = " + consolidatedPerms);
	}

    	trcLog.text(flow, cls, methodName, "Entering " + methodName);

	try
	{
	    ambiAuthzn = AMBIAuthorizationFactory.getInstance(new Properties());
    	    // For an action group "abc" and subject "news", this asks whether the principal holds
    	    // "[abc]S" on "/ambi/Topic/news", using the example prefix above.
    	    rc = ambiAuthzn.checkPermission(topic, subscribeAction, (AMBIPrincipal) pPrincipal);
    	    trcLog.text(flow, cls, methodName, "Exiting " + methodName + ", return value: " + rc);
	}
	catch (AMBIException ex)
	{
	    rc = false;
	}

        return rc;
    }
}

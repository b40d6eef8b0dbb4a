package com.ibm.ambi.jeb;

import com.ibm.ambi.jcfg.AMBIConfig;
import com.ibm.ambi.jservices.AMBIAuthorizationFactory;
import com.ibm.ambi.jservices.IAMBIAuthorization;
import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIPath;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.disthub2.spi.Certificate;
import com.ibm.disthub2.spi.Principal;
import com.ibm.disthub2.spi.PrincipalDirectory;
import com.ibm.disthub2.spi.StandardServiceImpl;
import com.tivoli.pd.jazn.PDPrincipal;
import com.tivoli.pd.jras.pdjlog.jlog.Gate;
import com.tivoli.pd.jras.pdjlog.jlog.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

public class AMBIPrincipalDirectory extends StandardServiceImpl implements PrincipalDirectory
{
    private static final String cls = "com.ibm.ambi.AMBIPrincipalDirectory";
    private static final long DUMP = 8778913153024L;
    private static String pathSeparator = System.getProperty("file.separator");
    private static String authn_mech = null;
    File configurationFile = null;


    // Start the Access Class with the ras 'init'
    static
    {
        AMBIRasHelper.init("ambijeb");
    }


    public AMBIPrincipalDirectory(Boolean authenticate)
    {
	// The authenticate flag is not used.

	final String methodName = "<AMBIPrincipalDirectory constructor>";

	Logger trcLog = (Logger) AMBIRasHelper.jeTrcLog;
	long flow = 257698037760L; 

	Locale locale = Locale.getDefault();

	trcLog.text(flow, cls, methodName, "Entering " + methodName); 

	AMBIConfig config = null;
	try
	{
	    configurationFile = AMBIPath.getPath("AMBIHOME" + "/" + "etc" + System.getProperty("file.separator") + "ambijeb" + ".properties");
	}
	catch (Exception ex)
	{
	    String[] substitutions = new String[1];
	    substitutions[0] = new String(configurationFile.toString());
	    AMBIRasHelper.makeException(885440712, substitutions, ex, locale, cls, methodName, null);
	}
	try
	{
	    config=new AMBIConfig(configurationFile.toURL());
	}
	catch(IOException cfgE)
	{
	    String[] substitutions = new String[1];
	    substitutions[0] = new String(configurationFile.toString());
	    AMBIRasHelper.makeException(885432650, substitutions, cfgE, locale, cls, methodName, null);
	}
	authn_mech = config.getValue("authn-mech");

        trcLog.text(flow, cls, methodName, "Exiting " + methodName);

	return;
    }

    /**
     * Gets user with the specified userId
     **/
    public Principal getUser(String userId)
    {
        final String methodName = "getUser";

        boolean logging = ((Gate) AMBIRasHelper.jeTrcLog).isLogging();
	Logger trcLog = (Logger) AMBIRasHelper.jeTrcLog;
	long flow = 257698037760L; 

	AMBIPrincipal rc = null;

    	trcLog.text(flow, cls, methodName, "Entering " + methodName); 

       	if (logging)
       	{
	    String rq = "Input args: userId = " + userId;
            trcLog.text(flow, cls, methodName, rq);
	}

    	try
    	{
    	    rc = AMBIAuthorizationFactory.getInstance(new Properties()).getPrincipal(userId);	    
    	}
	catch (AMBIException ex)
	{
	    rc = null;
	}

	trcLog.text(flow, cls, methodName, "Exiting " + methodName);

        return rc;

    } /// getUser

    /**
     * Passwords are not made available; always returns null.
     **/
    public String getPassword(String userId)
    {
        final String methodName = "getPassword";

        boolean logging = ((Gate) AMBIRasHelper.jeTrcLog).isLogging();
	Logger trcLog = (Logger) AMBIRasHelper.jeTrcLog;
	long flow = 257698037760L; 

	String rc = null;

    	trcLog.text(flow, cls, methodName, "Entering " + methodName); 

       	if (logging)
       	{
	    String rq = "Input args: userId = " + userId;
            trcLog.text(flow, cls, methodName, rq);
	}

    	trcLog.text(flow, cls, methodName, "Exiting " + methodName);

        return rc;
    }

    /**
     * Checks the password, or the credentials when authn-mech is "credentials".
     **/
    public boolean checkPassword(String userId, String password)
    {
        final String methodName = "checkPassword";
	boolean rc = false;
	IAMBIAuthorization ambiAuthzn = null;
    
        boolean logging = ((Gate) AMBIRasHelper.jeTrcLog).isLogging();
	Logger trcLog = (Logger) AMBIRasHelper.jeTrcLog;
	long flow = 257698037760L; 

    	trcLog.text(flow, cls, methodName, "Entering " + methodName); 

       	if (logging)
       	{
            String rq = "Input args: userId = " + userId; 
            trcLog.text(flow, cls, methodName, rq);
       	}

	try
	{
	    ambiAuthzn = AMBIAuthorizationFactory.getInstance(new Properties());

            if (authn_mech.equalsIgnoreCase("credentials")) 
	    {
		// password has the original credentials
		ambiAuthzn.getPrincipal(password.getBytes());
	    }
	    else
	    {
		// userId and password should both be valid
		ambiAuthzn.getPrincipal(userId, password.toCharArray());
	    }

	    rc = true;
	}
	catch (AMBIException ex)
	{
	    rc = false;
	}

	trcLog.text(flow, cls, methodName, "Exiting " + methodName);

        return rc;
    }

    /**
     * All protocols are allowed.
     * @param address The remote address trying to connect.
     * @param protocol The protocol being checked.
     * @return boolean always true.
     */
    public boolean checkProtocol(String address, short protocol)
    {
        final String methodName = "checkProtocol";

	Logger trcLog = (Logger) AMBIRasHelper.jeTrcLog;
       	long flow = 257698037760L; 

    	trcLog.text(flow, cls, methodName, (new StringBuffer("Inside ").append(methodName)).toString()); 

        return true;
    }


    /**
     * The certificate is not checked here.
     * @param subjectCertificate The certification sent by the remote party
     * @param address The address of the remote 
     * @return boolean always true.
     */
    public boolean verifyCertificate(Certificate subjectCertificate, String address)
    {
        final String methodName = "verifyCertificate";

	Logger trcLog = (Logger) AMBIRasHelper.jeTrcLog;
	long flow = 257698037760L; 

    	trcLog.text(flow, cls, methodName, (new StringBuffer("Inside ").append(methodName)).toString()); 

        return true;

    } ///verifyCertificate

    /**
     * Checks whether user with the specified userId is in the directory
     **/
    public boolean inDirectory(String userId)
    {
        final String methodName = "inDirectory";

        boolean logging = ((Gate) AMBIRasHelper.jeTrcLog).isLogging();
	Logger trcLog = (Logger) AMBIRasHelper.jeTrcLog;
	long flow = 257698037760L; 

	// Return true if the entity is in the user registry
	PDPrincipal pPrincipal = null;

    	trcLog.text(flow, cls, methodName, "Entering " + methodName); 

       	if (logging)
       	{
	    String rq = "Input args: userId = " + userId;
	    trcLog.text(flow, cls, methodName, rq);
    	}

	try
	{
	    pPrincipal = AMBIAuthorizationFactory.getInstance(new Properties()).getPrincipal(userId);
	}
	catch (AMBIException ex)
	{
	}

    	trcLog.text(flow, cls, methodName, "Exiting " + methodName);

	if (pPrincipal != null)
	{
	    String principalName = pPrincipal.getName();
	    return userId.equals(principalName);
	}

        return false;
    }
}

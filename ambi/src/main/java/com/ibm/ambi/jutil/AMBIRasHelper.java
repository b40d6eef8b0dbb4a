package com.ibm.ambi.jutil;

import com.ibm.ambi.nls.pdmjumsg;
import com.tivoli.pd.jras.PDMsgService;
import com.tivoli.pd.jras.pdjlog.PDJLogManager;
import com.tivoli.pd.jras.pdjlog.PDJMessageLogger;
import com.tivoli.pd.jras.pdjlog.PDJTraceLogger;
import com.tivoli.pd.jutil.PDBasicContext;
import com.tivoli.pd.jutil.PDMessage;
import com.tivoli.pd.jutil.PDMessages;

import java.io.File;
import java.io.FileInputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;

/**
 * AMBIRasHelper
 *
 * This class simply makes RAS functions more accessible.
 * All java code should access these functions.
 *
 */
public class AMBIRasHelper
{
    /** 
     * class name (for Logger)
     */
    private static final String thisClass = "com.ibm.ambi.jutil.AMBIRasHelper";

    /**
     * boolean indicating that RAS has been initialized
     */
    private static boolean initialized = false;

    /** 
     * Basic JRTE context.
     */
    private static PDBasicContext context = null;

    
    /** 
     * Message Logger
     */
    public static PDJMessageLogger msgLog = null;

    
    /** 
     * Default trace logger.
     */
    public static PDJTraceLogger trcLog = null;

    
    /** 
     * Trace logger; set to the default trace logger by init.
     */
    public static PDJTraceLogger jmTrcLog = null;

    
    /** 
     * Trace logger; set to the default trace logger by init.
     */
    public static PDJTraceLogger juTrcLog = null;

    
    /** 
     * Trace logger; set to the default trace logger by init.
     */
    public static PDJTraceLogger jpTrcLog = null;

    
    /** 
     * Trace logger; set to the default trace logger by init.
     */
    public static PDJTraceLogger jsTrcLog = null;
    
    /** 
     * Trace logger; set to the default trace logger by init.
     */
    public static PDJTraceLogger jcTrcLog = null;
    
    /** 
     * Trace logger; set to the default trace logger by init.
     */
    public static PDJTraceLogger jeTrcLog = null;    
    
    /** 
     * Properties key that is set to the application name.
     */
    public static String KEY_APPSVR_SVRNAME = "appsvr-servername";
    
    /** 
     * Prefix of the properties keys whose names and values
     * need to be updated with the server name.
     */
    public static String KEY_LOG_PREFIX = "baseGroup";
    
    /** 
     * The key pattern in the properties file that needs to be
     * substituted with the server name.
     */
    public static String KEY_SVR_VAR = "<appSvrName>";
    
    /** 
     * Static initializer; registers a shutdown hook that shuts RAS down.
     */
    static
    {
        // Runs once, when the class is loaded. The runtime is held in a final local so the
        // anonymous action can capture it, and the hook is registered inside doPrivileged so the
        // registration runs with this class's own permissions.
        final Runtime rt = Runtime.getRuntime();
        AccessController.doPrivileged( 
            new PrivilegedAction()
            {
                private final Runtime runtime;
                {
                    runtime = rt;
                }
                public Object run()
                {
                    try
                    {
                        // Any failure here, such as the IllegalStateException from a VM that is
                        // already shutting down, is swallowed so class loading never fails. In
                        // that case RAS is closed only by an explicit shutdown call.
                        runtime.addShutdownHook(new ShutdownHook(new AMBIRasHelper()));
                    }
                    catch (Exception ex)
                    {
                    }
                    
                    return null;
                }
            }
        );
        
    } // static initializer

    /**
     * Constructor declared private since we only want to be called by static
     * initializer
     */
    private AMBIRasHelper()
    {
    } /* AMBIRasHelper */
    
    
    /**
     * Runs at VM exit. shutdown does nothing if init never succeeded, so the hook is harmless
     * before initialization.
     */
    static class ShutdownHook extends Thread
    {
        private final AMBIRasHelper rh;

        ShutdownHook(AMBIRasHelper rh)
        {
            this.rh = rh;
        }

        public void run()
        {
            AMBIRasHelper.shutdown();
        }
    } /* ShutdownHook */

    /** 
     * Initialize the RAS helper object.  This method must be called 
     * before any other methods in this class are called.
     **/
    public static synchronized void init()
    {
        // A null name makes init fall back to the system property and then to the default name.
        init(null);
    } /* init(null) */

    /** 
     * Initialize the RAS helper object.  This method must be called 
     * before any other methods in this class are called.
     * 
     * @param applicationName e.g. AMBI_FOO_BAR. 
     */
    public static synchronized void init(String applicationName)
    {
        init(applicationName, false);
    } /* init(applicationName) */
    
    /** 
     * Initialize the RAS helper object.  This method must be called 
     * before any other methods in this class are called.
     * 
     * @param applicationName e.g. AMBI_FOO_BAR.
     * @param configOverride set to true to ignore AMBIJLog.properties
     */
    public static synchronized void init(String applicationName, boolean configOverride)
    {
        final String thisMethod = "init(applicationName, configApp)";
    	long TID = 1082331758592L;

        // Later calls return at once, so the first successful call's name and override flag stay
        // in effect until shutdown clears the flag. The methods are synchronized so that two
        // threads cannot both build a context.
        if ( initialized )
        {
            return;
        }

        // Initialize message catalog services (AMBIMsgService).
        AMBIMsgService.init();

        try
        {
            //
            // get the application name from the argument, the
            // system property, or use the default.
            //
            
            String bgname = null;
            if (applicationName != null)
            {
                bgname = applicationName;
            }
            else
            {
                // If the system property is unset, the property key string itself,
                // "AMBI_APPLICATION_NAME", becomes the name.
                bgname = System.getProperty(IAMBIEnvConstants.APPLICATION_NAME);
                if (bgname == null)
                    bgname = IAMBIEnvConstants.APPLICATION_NAME;
            }
            
            // look for AMBIJLog.properties
            
            StringBuffer tmpSB = new StringBuffer(System.getProperty("java.home"));
            // Builds <java.home>/ambi/AMBIJLog.properties, e.g.
            // "/opt/java/jre/ambi/AMBIJLog.properties".
            tmpSB.append(File.separator);
            tmpSB.append("ambi");
            tmpSB.append(File.separator);
            tmpSB.append("AMBIJLog.properties");
            String propFile = new String(tmpSB);
            
            // With the override set, or with no file, a default context is used and the file is
            // never read.
            if (configOverride == true || !new File(propFile).exists())
            {
                context = new PDBasicContext();
            }
            else
            {
            	java.util.Properties properties = new java.util.Properties();
            	// A read failure here goes to the catch below, which makes init throw.
            	try (FileInputStream in = new FileInputStream(new File(propFile))) {
            	    properties.load(in);
            	}
            	
            	// Must run before the context is built, because the context is created from the
            	// rewritten properties.
            	applyServerName(properties, bgname);
            	
            	context = new PDBasicContext(properties);
            }
            
            // Obtain trace loggers.
            AMBIRasHelper.trcLog = context.getTraceLogger();
            // Every component logger shares the one trace logger, so a trace setting made on one
            // applies to all.
            AMBIRasHelper.jmTrcLog = AMBIRasHelper.trcLog;
            AMBIRasHelper.juTrcLog = AMBIRasHelper.trcLog;
            AMBIRasHelper.jpTrcLog = AMBIRasHelper.trcLog;
            AMBIRasHelper.jsTrcLog = AMBIRasHelper.trcLog;
            AMBIRasHelper.jcTrcLog = AMBIRasHelper.trcLog;
            AMBIRasHelper.jeTrcLog = AMBIRasHelper.trcLog;

            // Obtain message logger.
            AMBIRasHelper.msgLog = context.getMessageLogger();

        }
        catch (Exception ex)
        {
            // Fallback: a default context is built only so that the failure can be traced and a
            // message logged. init throws in every case, and initialized stays false, so a later
            // call retries. Only trcLog and msgLog are reassigned here.
            try {
                // log to basic event log and throw a run time exception
                context = new PDBasicContext();
                AMBIRasHelper.trcLog = context.getTraceLogger();
                AMBIRasHelper.trcLog.text(TID, thisClass, thisMethod,
                    "The following exception occurred during registration of AMBIJLog.properties with the AMJrte: " + ex);
                AMBIRasHelper.msgLog = context.getMessageLogger();
                AMBIRasHelper.msgLog.message(thisClass, thisMethod, pdmjumsg.mju_ras_error_pdadmin_initialize);
            } catch (Exception e) {
                // If the fallback also fails, its exception text is thrown instead of the
                // original.
                throw new RuntimeException(e.toString());
            }
            throw new RuntimeException(ex.toString());
        }

        // Set only after all loggers are assigned, so an exception anywhere above leaves it false.
        initialized = true;
    } // init

    /** 
     * Shuts the RAS helper object down.
     **/
    public static synchronized void shutdown()
    {
        // if jrte not initialized then do nothing
        if (!initialized)
        {
            // Calling shutdown before init, or calling it twice, does nothing.
            return;
        }

        // Terminate the context prior to unloading.
        try
        {
            // Close errors are ignored so that the flag below is still cleared and a later init
            // can build a fresh context.
            context.close();
        }
        catch (Exception ex)
        {
            // ignored
            ;
        }

        initialized = false;
    }

    /** 
     * Build a AMBIException.
     *
     * @param msgid         The message ID for the exception text.
     * @param msgInserts    The array of message inserts for text replacements.
     * @param wrappedExc    Previously thrown exception to wrap.
     * @param locale        The output locale for the message.
     * @param sourceClass   The source class where the exception was thrown.
     * @param sourceMethod  The source method where the exception was thrown.
     * @param auditonly     The audit only string to log.
     *
     * @return AMBIException object to be thrown.
     */
    public static synchronized AMBIException makeException(int msgid,
                                            Object[] msgInserts,
                                            Throwable wrappedExc,
                                            Locale locale,
                                            String sourceClass,
                                            String sourceMethod,
                                            String auditonly)
    {
        // Synchronized on the class, so it shares a lock with init and shutdown.
        AMBIException retExc = null;

        try
        {
            // Three cases. With no wrapped exception, a fresh message list is used. For a wrapped
            // AMBIException, its messages are extended and its own cause is reused rather than
            // nesting it. Any other throwable becomes the cause.
            if (wrappedExc == null)
            {
                PDMessages msgs = new PDMessages();
                addMessage(msgs, msgid, msgInserts, locale);
                retExc = new AMBIException(msgs);
            }
            else
            {
                if (wrappedExc instanceof AMBIException)
                {
                    // The wrapped AMBIException is not kept as the cause; only its messages and
                    // its cause carry over.
                    PDMessages msgs = ((AMBIException) wrappedExc).getMessages();
                    if (msgs == null)
                    {
                        msgs = new PDMessages();
                    }
                    addMessage(msgs, msgid, msgInserts, locale);
                    Throwable cause = ((AMBIException) wrappedExc).getCause();
                    if (cause == null)
                    {
                        retExc = new AMBIException(msgs);
                    }
                    else
                    {
                        retExc = new AMBIException(msgs, cause);
                    }
                }
                else
                {
                    PDMessages msgs = new PDMessages();
                    addMessage(msgs, msgid, msgInserts, locale);
                    retExc = new AMBIException(msgs, wrappedExc);
                }
            }
        }
        catch (MissingResourceException ex)
        {
            // A resource specific exception when text is not found for msgid.
            trcLog.text(17179869184L, sourceClass, sourceMethod,
                        "MissingResourceException generated getting text " + " for msgCode: " +
                        Integer.toHexString(msgid));
            // When no text exists for msgid, a substitute message is built that carries msgid in
            // hex, e.g. 255 gives "ff".
            String mapMsg = PDMsgService.getString(pdmjumsg.mju_ras_unknown_msgcode,
                                                   locale, new Object[] { Integer.toHexString(msgid) });
            PDMessages msgs = new PDMessages();
            msgs.add(new PDMessage(msgid, mapMsg, 2L));
            if (wrappedExc == null)
            {
                retExc = new AMBIException(msgs);
            }
            else
            {
                retExc = new AMBIException(msgs, wrappedExc);
            }
        }
        catch (Exception ex)
        {
            trcLog.text(17179869184L, sourceClass, sourceMethod,
                        "Exception generated getting text for msgCode: " +
                        Integer.toHexString(msgid));
            // On any other failure the result wraps only that failure; the message id and the
            // wrapped exception are not carried into it.
            retExc = new AMBIException(ex);
        }

        // Every exception built here is logged before it is returned, whether or not message text
        // was found.
        PDJLogManager.logPDException(context, sourceClass, sourceMethod, retExc, auditonly);

        return retExc;
    }
    
    /** 
     * Add a message to the message collection we are constructing
     *
     * @param msgs          The message collection to add to.
     * @param msgid         The message ID for the exception text.
     * @param msgInserts    The array of message inserts for text replacements.
     * @param locale        The output locale for the message.
     */
    private static void addMessage(PDMessages msgs, int msgid, Object[] msgInserts, Locale locale)
    {
        // A null insert array selects the lookup form that takes no inserts.
        if (msgInserts == null)
        {
            msgs.add(new PDMessage(msgid, PDMsgService.getString(msgid, locale), 2L));
        }
        else
        {
            msgs.add(new PDMessage(msgid, PDMsgService.getString(msgid, locale, msgInserts), 2L));
        }
    }
    
    /** 
     * This method sets the server name in the properties and substitutes
     * it into the names and values of the keys starting with KEY_LOG_PREFIX.
     * 
     * @param properties        java.util.Properties instances     
     * @param bgname            base group name
     **/
    private static void applyServerName(
        java.util.Properties properties,
        String bgname)
    {
        // Any existing value is replaced by the application name.
        properties.remove(KEY_APPSVR_SVRNAME);
        properties.setProperty(KEY_APPSVR_SVRNAME, bgname);
        
        //
        // get enumerator and update the matching properties
        //
        for (   Enumeration e = properties.propertyNames(); 
                e.hasMoreElements();)
        {
            // Only keys starting with "baseGroup" are rewritten. With bgname "APP1", the key
            // "baseGroup.<appSvrName>.file" with value "<appSvrName>.log" becomes
            // "baseGroup.APP1.file" with value "APP1.log".
            String key = (String)e.nextElement();
            
            if (key.startsWith(KEY_LOG_PREFIX))
            {
                String newKey = replaceOccurrences(key, KEY_SVR_VAR, bgname);
                String value = properties.getProperty(key);
                String newValue = substituteServerName(value, bgname);                
            
                // The old key is removed before the put. When the key holds no pattern, newKey
                // equals key, and the put restores it with the substituted value.
                properties.remove(key);

                properties.put(newKey, newValue);
            }
        }
        
    }

    /** 
     * This method replaces occurrences of a substring in a string
     * with another substring.
     *
     * @param name           original string
     * @param arg            substring to replace
     * @param opt            replacement string
     *
     * @return the substituted string
     **/
    private static String replaceOccurrences(String name, String arg, String opt)
    {
        StringBuffer sb = new StringBuffer(name);

        // Indices come from the unmodified name, e.g. "a<appSvrName>b<appSvrName>" with "X" gives
        // "aXbX".
        int i = name.lastIndexOf(arg);
           
        // replace from the end so earlier indices stay valid
        while (i != -1)
        {
            sb.replace(i, i + arg.length(), opt);
            // When i is 0, lastIndexOf is called with -1 and returns -1, which ends the loop.
            i = name.lastIndexOf(arg, i - 1);
        }

        return new String(sb);
    }
     
     /** 
      * This method looks for the <appSvrName> pattern
      * in the string and if found replaces it appropriately.
      *
      * @param name           string to search
      * @param opt            string to replace <appSvrName>
      *
      * @return the substituted string
      **/
     private static String substituteServerName(
         String name,
         String opt)
     {
         // Empty values and values without the pattern are returned unchanged.
         String result = name;
         
         //
         // see if one needs to do something
         //
         
         if (name.length() > 0 && name.indexOf(KEY_SVR_VAR) != -1)
         {
             result = replaceOccurrences(name, KEY_SVR_VAR, opt);
         }

         return result;
     }

} // class AMBIRasHelper

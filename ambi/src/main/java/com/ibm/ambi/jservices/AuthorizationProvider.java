package com.ibm.ambi.jservices;

import com.ibm.ambi.jeb.AMBIPrincipal;
import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIPath;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.nls.pdmjemsg;
import com.ibm.ambi.nls.pdmjsmsg;
import com.tivoli.pd.jazn.PDAuthorizationContext;
import com.tivoli.pd.jazn.PDPermission;
import com.tivoli.pd.jazn.PDPrincipal;
import com.tivoli.pd.jutil.PDException;

import java.io.File;
import java.util.Locale;
import java.util.Properties;

/*
   This class is responsible for Access Manager Authorization.  When
   the class is loaded, it creates its authorization context from the
   configuration found in the file:  AMBIHOME/etc/ambijeb.properties.
*/


public class AuthorizationProvider implements IAMBIAuthorization {

   // The context of which this policy server authorization
   // will use to get PDPrincipals and know what policy
   // server authorization to use.
   public static PDAuthorizationContext context 
      = null;
   
   // A flag indicating whether this has been initialized.
   public static boolean initialized = false;
   
   
   /**
    * Every trace record and exception built in this class is tagged with this string, not with the
    * class's runtime name.
    */
   private static final String CLASS_NAME = "com.ibm.ambi.AMBIAuthorizationProvider";

   private static final long TRACE_ID = 8778913153024L;

   /**
    * Set only by initialize(). It stays null if the path lookup throws, which is why the first
    * catch falls back to configFileName.
    */
   private static File configFile = null;

   static {
      // This runs once, at class load. Any failure is rethrown as a RuntimeException holding only
      // the message text, so the class cannot be used after a failed load.
      try {
         initialize();
      }
      catch (Exception e) {
         
         // Cannot continue!
         throw new RuntimeException(e.toString());
      }
   }

  /**
   * AMBI Authorization Provider constructor.
   *
   * @param props -- The AMBI configuration properties.  Ignored here.
   */
   public AuthorizationProvider(Properties props) {
      //No validation...
      final String METHOD_NAME = "<AMBIAuthorizationProvider constructor>";
      final long traceLevel = 1082331758592L;
      
      AMBIRasHelper.jsTrcLog.isLogging();
      AMBIRasHelper.jsTrcLog.text(traceLevel, CLASS_NAME, METHOD_NAME, 
                    "Entering " + METHOD_NAME);
      AMBIRasHelper.jsTrcLog.text(traceLevel, CLASS_NAME, METHOD_NAME, 
                    "Exiting " + METHOD_NAME);
   }

   /**
    * Establish the context in which this AMBIAuthorizationProvider will operate,
    * using the ambijeb.properties configuration file.
    */
    private static void initialize() throws AMBIException {
      final String METHOD_NAME = "createContext";
      boolean traceOn = AMBIRasHelper.jsTrcLog.isLogging();
      final long traceLevel = 1082331758592L;
      String configFileName = null;
      
      AMBIRasHelper.jsTrcLog.text(traceLevel, CLASS_NAME, METHOD_NAME, 
                    "Entering " + METHOD_NAME);

      // Only the static block calls this method, so this guard matters only if another caller is
      // added.
      if (initialized) {
         return;
      }

      try {
         // The assignment sits inside the argument so configFileName is still set for the error
         // message when getPath throws. "/etc" is fixed while the next separator follows the
         // platform: on Windows this gives AMBIHOME/etc\ambijeb.properties.
         configFile = AMBIPath.getPath(
            configFileName = "AMBIHOME" + "/etc" 
            + System.getProperty("file.separator") + "ambijeb" + ".properties");
         // The trace string is built only when logging is on.
         if (traceOn) {
            StringBuffer traceStr = new StringBuffer("Config File = ");
            traceStr.append(configFile.toString());
            AMBIRasHelper.jsTrcLog.text(traceLevel, CLASS_NAME, METHOD_NAME, traceStr.toString()) ;
         }
      }
      catch (Exception e) {
         // The path lookup may have failed before configFile was set.
         throw AMBIRasHelper.makeException(
                            pdmjsmsg.mjs_princ_invalid_cfgfile,
                            new String[]{configFile != null ? configFile.toString() : configFileName},
                            e, Locale.getDefault(), 
                            CLASS_NAME, METHOD_NAME, null);
      }

      try {
         // Exceptions thrown in this try are caught below, so callers see the 885498357 or
         // 885498356 code only as the cause of an 885498358 exception.
         if (!configFile.exists()) {
            throw AMBIRasHelper.makeException(
               pdmjsmsg.mjs_princ_cfgfile_does_not_exist,
               new String[]{configFile.toString()},
               null, Locale.getDefault(),
               CLASS_NAME, METHOD_NAME, null);
         }
      
         // This test is separate from the exists() test so a directory at the path gets its own
         // message code.
         if (!configFile.isFile()) {
            throw AMBIRasHelper.makeException(
               pdmjsmsg.mjs_princ_invalid_cfgfile,
               new String[]{configFile.toString()},
               null, Locale.getDefault(),
               CLASS_NAME, METHOD_NAME, null);
         }
         // This is reached only when the path names an existing regular file. Any failure building
         // the context is wrapped with the same code as the file checks.
         context = new PDAuthorizationContext(configFile.toURL());
      }
      catch (Exception e) {
         throw AMBIRasHelper.makeException(
                            pdmjsmsg.mjs_princ_authorization_ctxt_failed,
                            new String[]{configFile.toString()},
                            e, Locale.getDefault(), 
                            CLASS_NAME, METHOD_NAME, null);
      }

      // The infrastructure is now setup, so 
      // allow PD* calls (e.g., checkPermission) to use the context.
      initialized = true;
      
      AMBIRasHelper.jsTrcLog.text(traceLevel, CLASS_NAME, METHOD_NAME, 
                    "Exiting " + METHOD_NAME);
   }
   
   /**
    * Authenticate a user based on their user identifier and set credentials
    * that can be used for later authorization.
    * <br><b>Example</b><pre>
    * provider.getPrincipal(&quot;bob&quot;);
    * </pre>
    * 
    * @param uname  The user name identifying the user to authenticate
    *               and authorize access to.
    * @return An AMBIPrincipal which is now configured to maintain the user
    * credentials for future credential based authorization checks.
    */
    public AMBIPrincipal getPrincipal(String uname) throws AMBIException {
        final String METHOD_NAME = "getPrincipal";
        AMBIRasHelper.jsTrcLog.isLogging();
        final long traceLevel = 1082331758592L;

       try {
            // An instance exists only if the static block succeeded, so context is non-null here.
            AMBIPrincipal principal = new AMBIPrincipal(context, uname);

            AMBIRasHelper.jsTrcLog.text(traceLevel, CLASS_NAME, METHOD_NAME, 
                          "Exiting " + METHOD_NAME);

            return principal;
        } catch(PDException pde) {
           
           // The user name is the only message argument.
           throw AMBIRasHelper.makeException(
                              pdmjsmsg.mjs_princ_get_princ_failed,
                              new String[]{uname},
                              pde, Locale.getDefault(), 
                              CLASS_NAME, METHOD_NAME, null);
        }
    }
    
   /**
    * Authenticate a user based on their user identifier and set credentials
    * that can be used for later authorization.
    * <br><b>Example</b><pre>
    * provider.getPrincipal(&quot;bob&quot;, &quot;myPassword&quot;);
    * </pre>
    * 
    * @param uname  The user name identifying the user to authenticate.
    * @param password The user's password to be used during authentication.
    * @return An AMBIPrincipal which is now configured to maintain the user
    * credentials for future credential based authorization checks.
    */
    public AMBIPrincipal getPrincipal(String uname, char [] password) throws AMBIException {
        final String METHOD_NAME = "getPrincipal";
        AMBIRasHelper.jsTrcLog.isLogging();
        final long traceLevel = 1082331758592L;

        // The service caller is authenticating for the uname given.
        // Return a handle to this connection/session for credential caching.
        try {
            // The password array is passed on as given. It is not cleared here and not put in any
            // message.
            AMBIPrincipal principal = new AMBIPrincipal(context, uname, password);

            AMBIRasHelper.jsTrcLog.text(traceLevel, CLASS_NAME, METHOD_NAME, 
                          "Exiting " + METHOD_NAME);
            return principal;
        } catch(PDException pde) {
            throw AMBIRasHelper.makeException(
                               pdmjsmsg.mjs_princ_get_princ_failed,
                               new String[]{uname},
                               pde, Locale.getDefault(), 
                               CLASS_NAME, METHOD_NAME, null);
        }
    }

      /**
       * Caller is identified by existing credentials.  This operation 
       * creates an Principal encapsulation of these credentials so 
       * that credential checks can be made in the future.
       * 
       * @param credentials Existing credentials for the caller.
       * @return An AMBIPrincipal which is now configured to maintain the user
       * credentials for future credential based authorization checks.
       */
      public AMBIPrincipal getPrincipal(byte [] credentials)
         throws AMBIException {
         final String METHOD_NAME = "getPrincipal";
         AMBIRasHelper.jsTrcLog.isLogging();
         final long traceLevel = 1082331758592L;

         try {
         // The service caller is authenticating via the passed credentials.
         // Return a handle to this connection/session.
         AMBIPrincipal principal = new AMBIPrincipal(context, credentials);
         
         AMBIRasHelper.jsTrcLog.text(traceLevel, CLASS_NAME, METHOD_NAME, 
                       "Exiting " + METHOD_NAME);
         
         return principal;
         }
         catch (PDException pde) {
         
         // There are no message arguments, so the raw credential bytes never appear in the error
         // text.
         throw AMBIRasHelper.makeException(
            pdmjsmsg.mjs_princ_get_princ_failed,
            null,
            pde, Locale.getDefault(), 
            CLASS_NAME, METHOD_NAME, null);
         }
    }
    
      /**
       * Checks whether the user represented by the given AMBIPrincipal is granted
       * access to the protected resource and given action requested by the user 
       * access.
       * 
       * @param resourceName Name of the protected resource that the user is trying to access.
       * @param action Action that the user wishes to perform on the requested resource.
       * @param callerPrincipal Caller's credentials returned by the {@link #getPrincipal(String) getPrincipal}
       * method. This method is likely to issue multiple access checks on the same caller. Rather than
       * re-authenticate the caller for each access check, the caller's authentication information is
       * retained in the callerPrincipal class, allowing subsequent access checks to use the same 
       * authentication information.
       * 
       * @return A boolean value indicating if the AMBiPrincipal is allowed
       * to perform the requested action on the requested resource.
       */
      public boolean checkPermission(String resourceName, String action,
                                     AMBIPrincipal callerPrincipal) throws AMBIException {

         final String METHOD_NAME = "checkPermission";
         AMBIRasHelper.jsTrcLog.isLogging();
         // Both checkPermission and getCreds trace at this level, not the level used by the
         // getPrincipal methods.
         final long traceLevel = 257698037760L;

         try {
            boolean retValue = false;
            // A new permission is built on every call, and the decision comes entirely from
            // implies() with the shared context.
            PDPermission permission = new PDPermission(resourceName, action);
            
            retValue = permission.implies(context, callerPrincipal);
            
            AMBIRasHelper.jsTrcLog.text(traceLevel, CLASS_NAME, METHOD_NAME, 
                          "Exiting " + METHOD_NAME + ", return value: " +
                          retValue);
            
            return retValue;
         }
         catch (PDException pde) {
         
            throw AMBIRasHelper.makeException(
               pdmjsmsg.mjs_auth_permission_failed,
               null,
               pde, Locale.getDefault(), 
               CLASS_NAME, METHOD_NAME, null);
         }
      }
      
      /**
       * Given an AMBIPrincipal representing a user, returns the authenticated
       * credential for that user.
       * 
       * @param principal AMBIPrincipal representing a user
       * @return A byte array corresponding to the user's credential
       */
      public byte [] getCreds(AMBIPrincipal principal) throws AMBIException {
         
         final String METHOD_NAME = "getCreds";
         AMBIRasHelper.jsTrcLog.isLogging();
         final long traceLevel = 257698037760L;

         try {

            // The cast requires the principal to be a PDPrincipal. Any other AMBIPrincipal throws
            // ClassCastException, which the PDException catch does not translate.
            byte[] pac = ((PDPrincipal)principal).getPAC(context);

            AMBIRasHelper.jsTrcLog.text(traceLevel, CLASS_NAME, METHOD_NAME, 
                          "Exiting " + METHOD_NAME);

            return pac;
         }
         catch (PDException pde) {
            throw AMBIRasHelper.makeException(
               pdmjemsg.mje_principal_user_not_found_or_pwd_incorrect,
               null,
               pde, Locale.getDefault(), 
               CLASS_NAME, METHOD_NAME, null);
         }
      }
}

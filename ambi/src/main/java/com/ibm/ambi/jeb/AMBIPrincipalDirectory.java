/*
 * Provides a principal directory whose user lookups and password checks go through the AMBI
 * authorization service from AMBIAuthorizationFactory. The constructor reads authn-mech from
 * ambijeb.properties under AMBIHOME/etc and records, in two static flags, whether passwords,
 * credentials or both are accepted. checkPassword reads those flags to choose how to authenticate.
 * getUser and inDirectory look a user up by ID and treat any lookup failure as no user. Passwords
 * are never returned, every protocol is allowed and no certificate is accepted.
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
import com.ibm.disthub2.spi.Certificate;
import com.ibm.disthub2.spi.Principal;
import com.ibm.disthub2.spi.PrincipalDirectory;
import com.ibm.disthub2.spi.StandardServiceImpl;
import com.tivoli.pd.jazn.PDPrincipal;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

public class AMBIPrincipalDirectory extends StandardServiceImpl implements PrincipalDirectory {

    private static final long DUMP = 0x7FC00000000L;

    private final static String cls = "com.ibm.ambi.AMBIPrincipalDirectory";

    private static String pathSeparator = System.getProperty("file.separator");

    /**
     * Set when authn-mech lists credentials. It is static, so every instance shares it, and the
     * constructor only ever sets it, never clears it.
     */
    private static boolean authn_credentials = false;

    /**
     * Set when authn-mech lists password, or by the constructor when neither mechanism is listed.
     */
    private static boolean authn_password = false;

    static {
        // Runs once when the class is initialized, before any constructor or method here uses
        // AMBIRasHelper's trace log.
        AMBIRasHelper.init("ambijeb");
    }

    File configurationFile = null;

    public AMBIPrincipalDirectory(Boolean doCompression) throws AMBIException {
        final String method = "<AMBIPrincipalDirectory constructor>";

        AMBIRasHelper.jeTrcLog.isLogging();

        AMBIRasHelper.jeTrcLog.text(0x3C00000000L, cls, method, "Entering " + method);

        // Locate the properties file
        try {
             // Any exception while resolving the path is reported as an invalid configuration
             // file, with the unresolved path as the message argument.
             configurationFile = AMBIPath.getPath("AMBIHOME/etc" + System.getProperty("file.separator") + "ambijeb" + ".properties");
        }
        catch (Exception e) {
            String[] args = new String[1];
            args[0] = "AMBIHOME/etc" + System.getProperty("file.separator") + "ambijeb" + ".properties";
            throw AMBIRasHelper.makeException(pdmjemsg.mje_principal_invalid_cfgfile, args, e, Locale.getDefault(), cls,
                    method, null);
        }

        AMBIConfig amc = null;
        try {
            // An IOException while reading the file is reported as a configuration properties
            // error that names the resolved file.
            amc = new AMBIConfig(configurationFile.toURL());
        }
        catch (IOException e) {
            String[] args = new String[1];
            args[0] = configurationFile.toString();
            throw AMBIRasHelper.makeException(pdmjcmsg.mjc_jrteconfig_props, args, e, Locale.getDefault(), cls,
                    method, null);
        }

        String authn_mech = amc.getValue("authn-mech");

        // A missing authn-mech means password only.
        if (authn_mech == null) {
            authn_mech = "password";
        }

        // Splits the value on commas by hand, then trims each piece and compares it ignoring case;
        // unknown names are ignored. For "password, Credentials", the first comma at 8 gives
        // "password". The search then resumes at 9 and finds no comma, so the rest, "
        // Credentials", trims to "credentials" and both flags are set.
        int amIndex = authn_mech.indexOf(',');
        int beginIndex = 0;
        String am;
        for (;;) {
            if (amIndex == -1) {
                am = authn_mech.substring(beginIndex);
            }
            else {
                am = authn_mech.substring(beginIndex, amIndex);
            }

            am = am.trim();
            if (am.equalsIgnoreCase("password")) {
                authn_password = true;
            } else if (am.equalsIgnoreCase("credentials")) {
                authn_credentials = true;
            }

            if (amIndex == -1)
                break;
            beginIndex = amIndex + 1;
            amIndex = authn_mech.indexOf(',', beginIndex);
        }

        // A value that names neither mechanism, such as "token", falls back to password.
        if (!authn_password && !authn_credentials) {
            authn_password = true;
        }

        AMBIRasHelper.jeTrcLog.text(0x3C00000000L, cls, method, "Exiting " + method);
    }

    /**
     * Gets user with the specified userId
     **/
    public Principal getUser(String userId) {
        final String method = "getUser";
        boolean isTracing = AMBIRasHelper.jeTrcLog.isLogging();

        AMBIRasHelper.jeTrcLog.text(0x3C00000000L, cls, method, "Entering " + method);
        if (isTracing) {
            StringBuffer msg = new StringBuffer("Input args: userId = ");
            msg.append(userId);

            AMBIRasHelper.jeTrcLog.text(0x3C00000000L, cls, method, new String(msg));
        }

        IAMBIAuthorization ambiAuth = null;
        AMBIPrincipal user = null;
        try {
            // Each call asks the factory for an instance with empty properties. An AMBIException
            // from the factory or from the lookup leaves user null, so an unknown user and a
            // failed service both give null.
            ambiAuth = AMBIAuthorizationFactory.getInstance(new Properties());
            user = ambiAuth.getPrincipal(userId);
        }
        catch (AMBIException e) {
        }

        AMBIRasHelper.jeTrcLog.text(0x3C00000000L, cls, method, "Exiting " + method);
        return user;
    }

    /**
     * Passwords are not made available; always returns null.
     **/
    public String getPassword(String userId) {
        final String method = "getPassword";
        boolean isTracing = AMBIRasHelper.jeTrcLog.isLogging();

        AMBIRasHelper.jeTrcLog.text(0x3C00000000L, cls, method, "Entering " + method);
        if (isTracing) {
            StringBuffer msg = new StringBuffer("Input args: userId = ");
            msg.append(userId);

            AMBIRasHelper.jeTrcLog.text(0x3C00000000L, cls, method, new String(msg));
        }

        String password = null;
        AMBIRasHelper.jeTrcLog.text(0x3C00000000L, cls, method, "Exiting " + method);
        return password;
    }

    /**
     * Checks the password, or the credentials, as authn-mech lists them (password when it lists neither).
     **/
    public boolean checkPassword(String userId, String password) {
        final String method = "checkPassword";
        boolean isTracing = AMBIRasHelper.jeTrcLog.isLogging();

        AMBIRasHelper.jeTrcLog.text(0x3C00000000L, cls, method, "Entering " + method);
        if (isTracing) {
            StringBuffer msg = new StringBuffer("Input args: userId = ");
            msg.append(userId);

            AMBIRasHelper.jeTrcLog.text(0x3C00000000L, cls, method, new String(msg));
        }

        // Success means no AMBIException was thrown; the principal that getPrincipal returns is
        // discarded.
        boolean result = true;
        IAMBIAuthorization ambiAuth = null;
        try {
            ambiAuth = AMBIAuthorizationFactory.getInstance(new Properties());

            if (authn_password && authn_credentials) {
                AMBIException firstAmbi = null;

                try {
                    // With both mechanisms enabled, the length picks which one to try first. A
                    // value over 32 characters is tried as credential bytes, and anything shorter
                    // as a user ID and password. The other form is tried only when the first
                    // throws, so a 40-character value goes to credentials first.
                    if (password.length() > 32) {
                        try {
                            ambiAuth.getPrincipal(password.getBytes());
                        }
                        catch (AMBIException amb) {
                            firstAmbi = amb;
                            ambiAuth.getPrincipal(userId, password.toCharArray());
                        }
                    }
                    else {
                        try {
                            ambiAuth.getPrincipal(userId, password.toCharArray());
                        }
                        catch (AMBIException amb) {
                            firstAmbi = amb;
                            ambiAuth.getPrincipal(password.getBytes());
                        }
                    }
                }
                catch (AMBIException ambe) {
                    // When both attempts fail, the exception from the first attempt is kept rather
                    // than the fallback's. The outer catch then turns it into false either way.
                    if (firstAmbi != null)
                        ambe = firstAmbi;
                    throw ambe;
                }
            }
            else if (authn_credentials) {
                // Credentials only: the password string's bytes in the default charset are the
                // credential, and userId is not passed.
                ambiAuth.getPrincipal(password.getBytes());
            }
            else {
                // Password only, which is also the case when authn-mech was missing or named
                // neither mechanism.
                ambiAuth.getPrincipal(userId, password.toCharArray());
            }
        }
        catch (AMBIException e) {
            result = false;
        }

        AMBIRasHelper.jeTrcLog.text(0x3C00000000L, cls, method, "Exiting " + method);
        return result;
    }

    /**
     * All protocols are allowed.
     * @return boolean always true.
     */
    public boolean checkProtocol(String protocol, short acks) {
        final String method = "checkProtocol";
        AMBIRasHelper.jeTrcLog.isLogging();

        AMBIRasHelper.jeTrcLog.text(0x3C00000000L, cls, method, "Inside " + method);

        return true;
    }

    /**
     * The certificate is not checked here, so it is not accepted.
     * @param certificate The certification sent by the remote party
     * @return boolean always false.
     */
    public boolean verifyCertificate(Certificate certificate, String userId) {
        final String method = "verifyCertificate";
        AMBIRasHelper.jeTrcLog.isLogging();

        AMBIRasHelper.jeTrcLog.text(0x3C00000000L, cls, method, "Inside " + method);

        return false;
    }

    /**
     * Checks whether user with the specified userId is in the directory
     **/
    public boolean inDirectory(String userID) {
        final String method = "inDirectory";
        boolean isTracing = AMBIRasHelper.jeTrcLog.isLogging();

        AMBIRasHelper.jeTrcLog.text(0x3C00000000L, cls, method, "Entering " + method);
        if (isTracing) {
            StringBuffer msg = new StringBuffer("Input args: userId = ");
            msg.append(userID);

            AMBIRasHelper.jeTrcLog.text(0x3C00000000L, cls, method, new String(msg));
        }

        PDPrincipal user = null;
        try {
            IAMBIAuthorization ambiAuth = AMBIAuthorizationFactory.getInstance(new Properties());
            // A lookup failure leaves user null, so the method answers false.
            user = ambiAuth.getPrincipal(userID);
        }
        catch (AMBIException e) {
        }

        AMBIRasHelper.jeTrcLog.text(0x3C00000000L, cls, method, "Exiting " + method);

        // A user counts as present only when a principal is found and its name equals userID
        // exactly, case included. A principal returned under a different name counts as absent.
        return user != null ? userID.equals(user.getName()) : false;
    }

}

/*
 * Maps configuration-relative path strings to File objects, using install locations read once from
 * AMBI.properties. getPath first calls loadConfig. On its first successful run, loadConfig records
 * the OS family, java.home and the file separator, loads the properties file from under the Java
 * home, and caches the AMBI home, MQ home and AMBI var directories in static fields. getPath then
 * replaces a recognised leading prefix with the matching cached directory and, on Windows, turns
 * forward slashes into the platform separator.
 */
package com.ibm.ambi.jutil;

import com.ibm.ambi.nls.pdmjumsg;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;
import java.util.Locale;
import java.util.Properties;

/**
 * Internal API
 * Class AMBIPath
 */
public class AMBIPath implements IAMBIPathConstants
{
  private static final String className = "com.ibm.ambi.AMBIPath";
  private static final long traceId = 0x7FC00000000L;

  /**
   * Return a File object, given a String that contains a PATH
   */
  public static File getPath(String s)
    throws AMBIException
  {
    // This must run first, because every base directory used below is null until loading succeeds.
    // A failure throws AMBIException and caches nothing, so the next call tries again.
    loadConfig();

    String path = null;

    // s must not be null. The first six characters are dropped and the rest is appended to the MQ
    // home directory.
    if (s.startsWith(MQ_HOME)) {

      path = mqHome + s.substring(6);

      if(!windows) {
        return new File(path);
      }
      else {
        return new File(path.replace('/', fileSeparator.charAt(0)));
      }
    }
    else if (s.startsWith("JAVAHOME")) {

      // Drops exactly the eight-character JAVAHOME prefix, so on Windows "JAVAHOME/lib/x.jar" with
      // a Java home of C:\jre becomes C:\jre\lib\x.jar.
      path = javaHome + s.substring(8);

      if(!windows) {
        return new File(path);
      }
      else {
        return new File(path.replace('/', fileSeparator.charAt(0)));
      }
    }
    else if (s.startsWith(AMBIVARBASE)) {

      // Seven leading characters are dropped. On Windows the var directory is the AMBI home, as
      // set in loadConfig.
      path = ambiVar + s.substring(7);

      if(!windows) {
        return new File(path);
      }
      else {
        return new File(path.replace('/', fileSeparator.charAt(0)));
      }
    }

    // Any string matching none of the prefixes above is taken as relative to the AMBI home after
    // its first eight characters are dropped. A string shorter than eight characters makes
    // substring throw StringIndexOutOfBoundsException.
    path = ambiHome + s.substring(8);

    if(!windows) {
        return new File(path);
    }
    else {
      if (ambiHome == null) {
        return null;
      } else {
        return new File(path.replace('/', fileSeparator.charAt(0)));
      }
    } // end-if: windows
  }

  /**
   * Synchronized so that concurrent first calls load the file only once. Later calls return at the
   * initialized check.
   */
  private static synchronized void loadConfig()
    throws AMBIException
  {
    final String methodName = "readAMBIConfigInfo";

    if (initialized)
      return;

    fileSeparator = File.separator;

    String[] sysProps = null;

    try {
      PrivilegedExceptionAction privilegedExceptionAction = new PrivilegedExceptionAction() {
          public Object run()
            {
                String [] properties = new String[2];
                properties[0] = System.getProperty( "os.name" );
                properties[1] = System.getProperty( "java.home" );

                return properties;
            }
          };
       sysProps = (String []) AccessController.doPrivileged( privilegedExceptionAction );
    }
    catch ( Exception exc )
    {
        throw AMBIRasHelper.makeException(
                                            pdmjumsg.mju_cfg_ambi_cfg_err_getting_system_properties,
                                            sysProps,
                                            exc,
                                            Locale.getDefault(),
                                            className,
                                            methodName,
                                            null
                                         );
    } // catch

    // Any os.name starting with Windows selects separator replacement in getPath and the ambiVar
    // fallback below.
    windows = sysProps[0].startsWith("Windows");
    javaHome = sysProps[1];

    Properties properties = new Properties();

    try {
      /*
       * do privileged action to get FileInputStream of AMBI Properties file
       */
      PrivilegedExceptionAction privilegedExceptionAction = new PrivilegedExceptionAction() {
          public Object run()
          throws FileNotFoundException
              {
                  // Relies on javaHome and fileSeparator having been set above. The file read is
                  // <java.home>/ambi/AMBI.properties.
                  return new FileInputStream(getJavaHome() + getFileSeparator() + "ambi" +
                                                getFileSeparator() + "AMBI.properties");
              }
          };

      FileInputStream fileInputStream =
         (FileInputStream)AccessController.doPrivileged(privilegedExceptionAction);

      /*
       * read configuration from file.
       */
      try {
        properties.load(fileInputStream);
      } finally {
        // Closes the stream whether or not load succeeds. A load or close failure is reported by
        // the outer catch as configuration info not found.
        fileInputStream.close();
      }
    }
    catch (Exception exc)
    {
        throw AMBIRasHelper.makeException(
                    pdmjumsg.mju_cfg_ambi_cfg_info_not_found,
                    new String[]{javaHome},
                    exc,
                    Locale.getDefault(),
                    className,
                    methodName,
                    null
                 );
    }


    ambiHome = properties.getProperty(AMBI_HOME_PROP);
    mqHome = properties.getProperty(MQ_HOME_PROP);

    // The AMBI home and MQ home properties are both mandatory.
    if (ambiHome == null)
      throw AMBIRasHelper.makeException(
                   pdmjumsg.mju_cfg_ambi_cfg_property_not_found,
                   new String[]{AMBI_HOME_PROP, javaHome},
                   null,
                   Locale.getDefault(),
                   className,
                   methodName,
                   null
          );

    if (mqHome == null)
      throw AMBIRasHelper.makeException(
                   pdmjumsg.mju_cfg_ambi_cfg_property_not_found,
                   new String[]{MQ_HOME_PROP, javaHome},
                   null,
                   Locale.getDefault(),
                   className,
                   methodName,
                   null
          );

    // Only non-Windows systems need a separate var directory property.
    if (!windows) {

      ambiVar = properties.getProperty(AMBI_VAR_PROP);

      if (ambiVar == null) {
        throw AMBIRasHelper.makeException(
                   pdmjumsg.mju_cfg_ambi_cfg_property_not_found,
                   new Object[]{AMBI_VAR_PROP},
                   null,
                   Locale.getDefault(),
                   className,
                   methodName,
                   null
          );
      }
    }
    else {
      ambiVar = ambiHome;
    } //  if !windows

    // Set last, so a load that threw part way leaves initialized false and everything is reloaded
    // on the next call.
    initialized = true;
  } // loadConfig

  static String getJavaHome()
  {
    return javaHome;
  }
  static String getFileSeparator()
  {
     return fileSeparator;
  }

  // configuration state

  private static boolean windows = false;
  private static String fileSeparator;
  private static String ambiHome;
  private static String mqHome;
  private static String ambiVar;
  private static String javaHome;

  private static boolean initialized = false;     // Initialized flag

} // AMBIPath

package com.ibm.ambi.jcfg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Utility functions for determining the level and 
 * configuration state of a JRTE install in a WebSphere environment.
 */
public class AMJarUtil implements IAMJarUtilConstants {

  private static final String CONFIG_STANDALONE
      = "standalone";
  private static final String CONFIG_ADMIN
      = "admin";
  private static final String CONFIG_FULL
      = "full";
  private static final String CONFIG_TYPE_KEY
      = "config_type";

  private static final String IMPLEMENTATION_VERSION_KEY 
      = "Implementation-Version";

  private static final String PDJRTE_JAR_PATH
      = "/java/export/pdjrte/PD.jar";
  private static final String EXT_PD_JAR_PATH
      = "/lib/ext/PD.jar";
  private static final String PD_PROPERTIES_PATH
      = "/PolicyDirector/PD.properties";
  private static final String PDJRTE_MAPPING_PATH
      = "/PolicyDirector/etc/pdjrte_mapping";

  private static boolean isWindows = false;
  static {
    String osName = System.getProperty("os.name");
    if (osName.startsWith("Windows")) {
      isWindows = true;
    }
  }

  /**
   * Checks whether a particular JRTE note is up to an
   * arbitrary version level.
   *
   * @param pdHome PDHOME to check
   * @param websphereHome WebSphere root install directory
   * @param version Specify a version such as "5.1.0.0"
   *
   * @return Appropriate return value; see the RETURN_PDJAR_* and
   *          RETURN_PDJRTE_* constants in IAMJarUtilConstants.
   */
  public static int checkVersion(
    String pdHome,
    String websphereHome,
    String version)
    throws IOException {
    // No PD.jar gives NOTINSTALLED, and a version at least the requested one gives CURRENT.
    // Otherwise the result is PDJRTE_NOTCURRENT if pdHome's pdjrte_paths lists this WebSphere
    // home, else WEBSPHERE_NOTCURRENT.
    int rc = RETURN_CONFIGURATION_UNKNOWN;

    File jar = new File(websphereHome + EXT_PD_JAR_PATH);
    if (!jar.exists() || websphereHome == null) {

      // The file is not installed at all.
      rc = RETURN_PDJAR_NOTINSTALLED;
    } else {

      // Locked means pdHome holds java/export/pdjrte/PD.jar and its etc/pdjrte_paths file lists
      // websphereHome.
      boolean isLocked = !isPathOutdated(pdHome, websphereHome);

      if (isVersionAtLeast(jar, version)) {
        rc = RETURN_PDJAR_CURRENT;
      } else if (!isLocked) {
        rc = RETURN_PDJAR_WEBSPHERE_NOTCURRENT;
      } else {
        rc = RETURN_PDJRTE_NOTCURRENT;
      }
    }

    return rc;
  }

  /**
   * Checks whether a particular JRTE note is at least up to
   * an arbitrary level with a particular config type.
   *
   * @param pdHome PDHOME to check
   * @param websphereHome WebSphere root install directory
   * @param version Specify a version such as "5.1.0.0"
   * @param configType One of RETURN_CONFIGURATION_STANDALONE,
   *              RETURN_CONFIGURATION_ADMIN, or 
   *              RETURN_CONFIGURATION_FULL
   *
   * @return true if the configuration is at least the specified
   *          level and has the specified config type.
   */
  public static boolean isMinimumLevel(
    String pdHome,
    String websphereHome,
    String version,
    int configType)
    throws IOException {
    // Short-circuits, so the configuration type is read only when the jar version is current.
    return checkVersion(
        pdHome,
        websphereHome,
        version) == RETURN_PDJAR_CURRENT
        && getConfigurationMode(
            pdHome,
            websphereHome) == configType;
  }

  /**
   * Gets the current configuration mode.
   *
   * @param pdHome PDHOME to check
   * @param websphereHome WebSphere root install directory
   *
   * @return One of RETURN_CONFIGURATION_XXX.
   */
  public static int getConfigurationMode(
    String pdHome,
    String websphereHome) {
    // The match is exact and case-sensitive. A read failure, a missing config_type or any other
    // value gives UNKNOWN.
    int rc = RETURN_CONFIGURATION_UNKNOWN;
    String configType = null;
    try {
      configType = readConfigurationType(pdHome, websphereHome);
    } catch (IOException e) {
      // ignore, will return RETURN_CONFIGURATION_UNKNOWN
    }
    if (configType != null) {
      if (configType.equals(CONFIG_STANDALONE)) {
        rc = RETURN_CONFIGURATION_STANDALONE;
      }
      if (configType.equals(CONFIG_ADMIN)) {
        rc = RETURN_CONFIGURATION_ADMIN;
      }
      if (configType.equals(CONFIG_FULL)) {
        rc = RETURN_CONFIGURATION_FULL;
      }
    }
    return rc;
  }

  private static boolean hasPdjrteJar(String pdHome) {
    boolean pdjarFound = false;
    // A null pdHome counts as no PDJRTE install, so isPathOutdated returns true.
    if (pdHome != null) {
      File pdjrteJar = new File(pdHome + PDJRTE_JAR_PATH); 
      pdjarFound = pdjarFound || pdjrteJar.exists();
    }
    return pdjarFound;
  }

  private static boolean isListedInPaths(String pdHome,	String wasHome)
      throws IOException {
    boolean listed = false;
    // The file holds one path per line. Both sides are canonicalized, so /opt/was and /opt/was/.
    // match, and the first match ends the scan.
    File f = new File(pdHome + "/etc/pdjrte_paths");
    if (f.exists()) {
      BufferedReader reader = new BufferedReader(new FileReader(f));
      String wasClassPath = new File(wasHome).getCanonicalPath();
      String line = null;
      while ((line = reader.readLine()) != null) {
        boolean match = wasClassPath.equals(
          new File(line).getCanonicalPath());
        if (match) {
          listed = true;
          break;
        }
      }
      reader.close();
    }
    return listed;
  }

  private static String readImplementationVersion(File jar) throws IOException {
    JarFile jarFile = null;

    jarFile = new JarFile(jar);
    try {
      Manifest m = jarFile.getManifest();
      // Null when the jar has no manifest or the manifest has no Implementation-Version.
      if (m == null) {
        return null;
      }
      Attributes attrs = m.getMainAttributes();
      return attrs.getValue(IMPLEMENTATION_VERSION_KEY);
    } finally {
      jarFile.close();
    }
  }

  // NOTE:  This assumes the Implementation-Version of the jar file
  // looks like n.n.n...
  private static boolean isVersionAtLeast(File jar, String version) 
      throws IOException {
    boolean result = false;
    String s = readImplementationVersion(jar);
    // A jar without an Implementation-Version is not at any level.
    if (s == null) {
      return false;
    }
    StringTokenizer stok1 = new StringTokenizer(s, ".");
    StringTokenizer stok2 = new StringTokenizer(version, ".");

    try {
      while (stok1.hasMoreTokens() && stok2.hasMoreTokens()) {
        String t1 = stok1.nextToken();
        String t2 = stok2.nextToken();

        int i1 = Integer.parseInt(t1);
        int i2 = Integer.parseInt(t2);

        if (i1 < i2) {
          return false;
        } else if (i1 > i2) {
          return true;
        }

        result = true;
      }
    } catch (NumberFormatException e) {
      result = false;
    }

    return result;
  }

  private static String readConfigurationType(String pdHome, String wasHome)
      throws FileNotFoundException, IOException {

    String propPath = null;

    if (isPathOutdated(pdHome, wasHome)) {
      String mappingPath = wasHome + PDJRTE_MAPPING_PATH;
      if (new File(mappingPath).exists()) { 
        Properties props = new Properties();
        FileInputStream pros = new FileInputStream(mappingPath);
        props.load(pros);

        propPath = props.getProperty(wasHome);

        pros.close();
      }
    }

    if (propPath == null) {
      propPath = wasHome + PD_PROPERTIES_PATH;
    }

    Properties props = new Properties();
    // A missing PD.properties throws FileNotFoundException, which getConfigurationMode turns into
    // UNKNOWN.
    FileInputStream pros = new FileInputStream(propPath);
    props.load(pros);

    // Find out if this is a standalone, admin, or full configuration
    String s = props.getProperty(CONFIG_TYPE_KEY);

    pros.close();

    // Null when config_type is absent.
    return s;
  }  

  // True unless pdHome holds a PDJRTE install whose pdjrte_paths file
  //  lists wasHome.
  private static boolean isPathOutdated(String pdHome, String wasHome)
      throws IOException {
    boolean isPathOutdated = true;
    if (hasPdjrteJar(pdHome)) {
      isPathOutdated = !isListedInPaths(pdHome, wasHome);
    }
    return isPathOutdated;
  }
}

/*
 * Command-line tool that sets up a JRE for AMBI use, or takes that setup down again, and registers
 * or unregisters an application server with the policy server. run turns the arguments into a
 * table of AMBICfgOption entries and checks the required options in a fixed order. It fills in
 * defaults, builds the config and keystore file URLs, checks that the JRE holds a PD.jar of the
 * needed level, and then calls config or unconfig. config creates jre/ambi with its property files
 * unless the JRE is listed in one of two path-list files, records the JRE in the JEB list, and
 * calls configureAppServer. unconfig unregisters the server, deletes jre/ambi unless the JMS list
 * shares it, and drops the JEB entry. Most state lives in static fields that run fills and passes
 * on; msgs gathers messages from the admin calls.
 */
package com.ibm.ambi.jeb;

import com.ibm.ambi.jcfg.AMJarUtil;
import com.ibm.ambi.jutil.AMBICfgOption;
import com.ibm.ambi.jutil.AMBICmdParser;
import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIFile;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.nls.pdmjcmsg;
import com.tivoli.pd.jadmin.PDAppSvrConfig;
import com.tivoli.pd.jadmin.PDAppSvrSpec;
import com.tivoli.pd.jadmin.PDAppSvrSpecLocal;
import com.tivoli.pd.jadmin.PDAppSvrSpecRemote;
import com.tivoli.pd.jadmin.PDDomain;
import com.tivoli.pd.jras.PDMsgService;
import com.tivoli.pd.jras.PDMsgTable;
import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessage;
import com.tivoli.pd.jutil.PDMessages;
import com.tivoli.pd.jutil.PDProperties;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;

/**
 * run writes the static fields and passes them as arguments to config or unconfig. Those methods
 * also reset ambi_var_path, ambi_install_path and pd_home, so they must run after run has resolved
 * its options.
 */
public class AMBIJrteConfig {
  /**
   * File URL of the application server properties file, taken from -cfg_file or defaulting to
   * <pdmq.home>/etc/<broker_name>.properties; config and unconfig both get it.
   */
  private static URL configURL;

  /**
   * File URL of the keystore; only config sets a keystore file, so for unconfig this is null.
   */
  private static URL keystoreURL;

  /**
   * Class name
   */

  private static final String cls = "com.ibm.ambi.jeb.AMBIJrteConfig";

  /*
   * Trace variables for debugging.
   */

  private static final long DUMP = 8778913153024L;

  /*
   * Variable to hold JRE home path
   */
  protected static String jre;

  /** A specified list of replica appsvrs */
  private static ArrayList aSvrs;

  public static final String AM_ETC_JRTE_PATHS = "/etc/pdjrte_paths";

  /**
   * Appended to the pdmq.home value to name a second list of JRE paths. A JRE listed there already
   * has its jre/ambi setup, so config skips rebuilding it and unconfig leaves it in place.
   */
  public static final String JMS_ETC_JRTE_PATHS = "/etc/pdmqjms_paths";

  /**
   * Appended to the pdmq.home value to name the list of JREs this tool has configured, one path
   * per line; addJrtePath appends to it and removeJrtePath rewrites it.
   */
  public static final String JEB_ETC_JRTE_PATHS = "/etc/pdmqjeb_paths";

  /**
   * configureAppServer compares -mode with this ignoring case; any other value, including the
   * LOCAL default, leads to a local server spec.
   */
  public static final String REMOTE = "remote";

  public static final String LOCAL = "local";

  /**
   * config reads the config_type key from PD properties and stops when the value is missing or
   * "standalone".
   */
  public static final String CFGTYPE = "config_type";

  /**
   * Holds the platform's file separator ("/" or "\"), not the path-list separator; every path here
   * is joined with it, and one trailing copy is trimmed from -jre.
   */
  private static String pathSeparator = System.getProperty("file.separator");

  /** A specified domain */
  private static String domain = null;

  /** A specified appsvr administration name */
  private static String adminName = null;

  /**
   * Passed as a char array to each admin API call; run refuses to go on without -admin_pwd, so it
   * is never null when used.
   */
  private static String adminPwd = null;

  /** A specified list of primary appsvrs */
  private static ArrayList pSvrs;

  /**
   * Taken from -broker_name; it names the server registration and the default keystore
   * (<var>/jkeytab/<name>.ks) and config file (<pdmq.home>/etc/<name>.properties).
   */
  private static String appsvrName = null;

  private static int type;

  /** Directory URL */
  private static URL directoryURL;

  /**
   * run sets this to 1 and passes it to config, which hands it on as the slaMgrPort argument.
   */
  private static int cfgaction;

  /**
   * Taken from -host, else the local host name; if the lookup fails, only a message is printed and
   * this stays null.
   */
  private static String appHost = null;

  /** Application server port. */
  private static int appPort;

  /**
   * The -action value, matched ignoring case against "config" and "unconfig".
   */
  private String action;

  /**
   * Store the AMBI var path.
   */

  protected String ambi_var_path;

  /**
   * Raw -jre value before run drops one trailing separator into jre.
   */
  protected String temp_jre;

  protected String temp_ambi_install_dir;

  /**
   * Raw -ambi_var_path value; when it is null, run falls back to a platform default for
   * ambi_var_path.
   */
  protected String temp_ambi_var_dir;

  /*
   * Installation path of the AMBI server
   */

  private static String ambi_install_path = System.getProperty("pdmq.home");

  /* Check if running on Windows */
  private static String osname = System.getProperty("os.name");

  /**
   * Selects platform defaults: on Windows the var path is the install path and pd_home comes from
   * pd.home; elsewhere they are /var/pdmq (or -ambi_var_path) and a fixed directory.
   */
  private static boolean isWindows = osname.startsWith("Windows");

  private static Locale locale = Locale.getDefault();

  /**
   * Message sink shared by every admin API call; processMsgs prints and empties it after config or
   * unconfig.
   */
  private static PDMessages msgs = new PDMessages();

  /**
   * Maps each option name to its AMBICfgOption. option() removes entries as they are read, so the
   * entries left over are options the chosen action does not accept.
   */
  private Hashtable cmdHash;

  /*
   * Store Policy Director Home path.
   */
  String pd_home = null;

  private static String curr_jvm_pd = null;

  /**
   * Initialize the trace and First Failure Logging.
   */
  static {
    // Every method uses AMBIRasHelper.jcTrcLog, so this must run before any of them.
    AMBIRasHelper.init("pdmqjebcfg", true);
  }

  /**
   * JRTE Configuration Tool Start Point.
   */

  public static void main(String[] args) throws AMBIException {
    // An instance is needed because run, config and unconfig keep per-run state in instance fields
    // such as cmdHash, action and ambi_var_path.
    AMBIJrteConfig ambiJrteConfig = new AMBIJrteConfig();
    ambiJrteConfig.run(args);
  } /* main */

  AMBIJrteConfig() {
  }

  /**
   * Parses and checks the options, then runs config or unconfig. Usage errors, failed actions and
   * successful actions end the JVM with exit codes 1, 1 and 0. A bad file URL or a failed PD.jar
   * level check is thrown to the caller instead.
   */
  protected void run(String[] args) throws AMBIException {
    final String methodName = "run";

    boolean logging = AMBIRasHelper.jcTrcLog.isLogging();

    long dbg = 257698037760L;

    // Used by the PD.jar level check below; config later overwrites it with a platform-specific
    // value.
    this.pd_home = System.getProperty("pd.home");

    AMBIRasHelper.jcTrcLog.text(dbg, cls, methodName, new StringBuffer("Entering ").append(
            methodName).toString());

    /* The options whose help texts the jrteconfig message block holds, named as AMBIJebConfig names them */

    String[] names = { "-action", "-jre", "-ambi_var_path", "-admin_id", "-admin_pwd", "-mode",
        "-policysvr", "-authzsvr", "-host", "-port", "-domain", "-cfg_file", "-broker_name",
        "-key_file" };
    // Parallel to names: helpIds[i] is the help text of names[i], so an added option needs an
    // entry at the same index in both arrays.
    int[] helpIds = { pdmjcmsg.mjc_jrteconfig_helpflag_action, pdmjcmsg.mjc_jrteconfig_helpflag_jre, pdmjcmsg.mjc_jrteconfig_helpflag_ambi_var_path, pdmjcmsg.mjc_jrteconfig_helpflag_admin_id, pdmjcmsg.mjc_jrteconfig_helpflag_admin_pwd, pdmjcmsg.mjc_jrteconfig_helpflag_mode, pdmjcmsg.mjc_jrteconfig_helpflag_plcysvrs,
        pdmjcmsg.mjc_jrteconfig_helpflag_authsvrs, pdmjcmsg.mjc_jrteconfig_helpflag_host, pdmjcmsg.mjc_jrteconfig_helpflag_port, pdmjcmsg.mjc_jrteconfig_helpflag_domain, pdmjcmsg.mjc_jrteconfig_helpflag_cfgfile, pdmjcmsg.mjc_jrteconfig_helpflag_broker_name, pdmjcmsg.mjc_jrteconfig_helpflag_keyfile };
    cmdHash = new Hashtable();
    for (int i = 0; i < names.length; i++) {
      cmdHash.put(names[i], new AMBICfgOption(names[i], 1, PDMsgTable.getString(helpIds[i])));
    }

    // Parser results are answered as AMBIJebConfig answers them.
    if (args.length == 0) {
      // With no arguments at all, usage is shown and the exit code is 1, before the parser runs.
      print_usage();
      System.exit(1);
    }
    // The parser fills the cmdHash entries. A help request exits with 0, a usage or question
    // request prints usage and exits with 0, and invalid or duplicate arguments print a message
    // and usage and exit with 1; any other code goes on.
    int rc = AMBICmdParser.parse(args, cmdHash);
    if (rc == AMBICmdParser.RETURN_PARSE_HELP_OPTION) {
      System.exit(0);
    } else if (rc == AMBICmdParser.RETURN_PARSE_USAGE_OR_QUESTION_OPTION) {
      print_usage();
      System.exit(0);
    } else if (rc == AMBICmdParser.RETURN_PARSE_INVALID_ARGS || rc == AMBICmdParser.RETURN_PARSE_DUPLICATE_ARG) {
      // Invalid arguments are reported with the smallest_mjc_message_id message; duplicates have
      // their own message.
      System.out.println(PDMsgTable.getString(rc == AMBICmdParser.RETURN_PARSE_INVALID_ARGS ? pdmjcmsg.smallest_mjc_message_id : pdmjcmsg.mjc_cfg_duplicate_arg));
      print_usage();
      System.exit(1);
    }

    /* Required options, checked in the order AMBIJebConfig checks them */

    action = option("-action");
    boolean isConfig = "config".equalsIgnoreCase(action);
    String svrs = null;
    int failMsg = 0;
    // Each test also assigns its field, and the chain stops at the first failure, so later options
    // are never read. Example: "-action config -admin_id a" with no -jre reports
    // jre_path_not_provided, even though -admin_pwd is also missing.
    if (action == null) {
      failMsg = pdmjcmsg.mjc_cfg_no_action_specified;
    } else if (!isConfig && !"unconfig".equalsIgnoreCase(action)) {
      failMsg = pdmjcmsg.mjc_cfg_invalid_action;
    } else if ((temp_jre = option("-jre")) == null) {
      failMsg = pdmjcmsg.mjc_cfg_jre_path_not_provided;
    } else if ((adminName = option("-admin_id")) == null) {
      failMsg = pdmjcmsg.mjc_cfg_admin_id_not_provided;
    } else if ((adminPwd = option("-admin_pwd")) == null) {
      failMsg = pdmjcmsg.mjc_cfg_admin_pwd_not_provided;
    } else if ((appsvrName = option("-broker_name")) == null) {
      failMsg = pdmjcmsg.mjc_cfg_broker_name_not_provided;
    } else if ((svrs = option("-policysvr")) == null) {
      failMsg = pdmjcmsg.mjc_cfg_policysvr_not_provided;
    } else if ((pSvrs = AMBIJebConfig.getPDSvrs(svrs)) == null) {
      failMsg = pdmjcmsg.mjc_cfg_invalid_policysvr_provided;
    } else if (isConfig && (svrs = option("-authzsvr")) == null) {
      failMsg = pdmjcmsg.mjc_cfg_authsvr_not_provided;
    } else if (isConfig && (aSvrs = AMBIJebConfig.getPDSvrs(svrs)) == null) {
      failMsg = pdmjcmsg.mjc_cfg_invalid_authsvr_provided;
    }

    /* Optional options and their defaults; unconfig takes only -mode, -domain and -cfg_file */

    String mode = option("-mode");
    if (mode == null) {
      mode = LOCAL;
    }
    domain = option("-domain");
    String cfgfile = option("-cfg_file");
    String ksfile = null;
    // The config-only options are read only when nothing has failed yet. With unconfig,
    // -ambi_var_path, -key_file, -port and -host stay in cmdHash and show up as extras.
    if (failMsg == 0 && isConfig) {
      temp_ambi_var_dir = option("-ambi_var_path");
      if (temp_ambi_var_dir != null) {
        ambi_var_path = temp_ambi_var_dir;
      } else {
        ambi_var_path = isWindows ? ambi_install_path : "/var/pdmq";
      }
      ksfile = option("-key_file");
      if (ksfile == null) {
        // Default keystore, for example var path /var/pdmq and broker b1 on Unix give
        // /var/pdmq/jkeytab/b1.ks.
        ksfile = ambi_var_path + pathSeparator + "jkeytab" + pathSeparator + appsvrName + ".ks";
      }
      String port = option("-port");
      try {
        // A missing -port gives 9696; text that is not a number becomes 0, so it fails the same
        // check as a zero or negative port.
        appPort = (port == null) ? 9696 : Integer.parseInt(port);
      } catch (NumberFormatException e) {
        appPort = 0;
      }
      // A bad port prints its own message and then sets the generic invalid-arguments failure, so
      // usage is shown as well.
      if (appPort <= 0) {
        PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_invalid_port, Locale.getDefault(), null);
        failMsg = pdmjcmsg.mjc_cfg_invalid_config_args;
      }
      appHost = option("-host");
      if (appHost == null) {
        try {
          appHost = InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
          PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_no_host_found);
        }
      }
    } else if (failMsg == 0 && domain == null) {
      try {
        domain = PDDomain.getLocalDomainName();
      } catch (PDException e) {
        PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_domain);
      }
    }
    // Has to come after every option() call, because it looks at the entries still left in
    // cmdHash.
    String extras = AMBIJebConfig.checkForExtraOptions(cmdHash);
    if (failMsg == 0 && extras != null) {
      PDMsgService.printString(pdmjcmsg.mjc_cfg_extraoptions, new Object[] { action, extras });
      failMsg = pdmjcmsg.smallest_mjc_message_id;
    }
    // Every validation failure ends here: the chosen message, then usage, then exit code 1.
    if (failMsg != 0) {
      System.out.println(PDMsgTable.getString(failMsg));
      print_usage();
      System.exit(1);
    }

    // One trailing separator is dropped from the JRE path, as AMBIJebConfig does.
    if ((temp_jre.length() >= 2) && (temp_jre.endsWith(pathSeparator))) {
      jre = temp_jre.substring(0, temp_jre.length() - 1);
    } else {
      jre = temp_jre;
    }
    if (cfgfile == null) {
      // Default config file; for example pdmq.home /opt/pdmq and broker b1 give
      // /opt/pdmq/etc/b1.properties.
      cfgfile = ambi_install_path + pathSeparator + "etc" + pathSeparator + appsvrName
              + ".properties";
    }
    try {
      // The file URL has an empty host and the raw path as its file part; the path is not escaped.
      configURL = new URL("file", "", cfgfile);
      keystoreURL = (ksfile == null) ? null : new URL("file", "", ksfile);
    } catch (MalformedURLException e) {
      throw AMBIRasHelper.makeException(pdmjcmsg.mjc_jrteconfig_url, new String[] { cfgfile }, e,
              Locale.getDefault(), cls, methodName, null);
    }
    // The trace records the admin name but leaves the password out.
    if (logging) {
      StringBuffer dbgMsg = new StringBuffer("Input args: action = ").append(action).append(
              "; jre = ").append(jre).append("; Admin Name = ").append(adminName).append(
              "; Application Server = ").append(appsvrName).append("; mode = ").append(mode)
              .append("; domain = ").append(domain).append("; config file = ").append(configURL);
      AMBIRasHelper.jcTrcLog.text(DUMP, cls, methodName, new String(dbgMsg));
    }

    /* The JRE must hold the policy runtime at the level AMBIJebConfig asks for */

    boolean level = false;
    try {
      // Needs the JRE to hold a PD.jar at the current level; an IOException leaves level false, so
      // an unreadable PD.jar also fails.
      level = AMJarUtil.isMinimumLevel(pd_home, jre, AMJarUtil.PDJAR_CURRENT_VERSION, AMJarUtil.RETURN_CONFIGURATION_FULL);
    } catch (IOException e) {
      // A PD.jar that cannot be read fails the check.
    }
    // This check comes before any file or server change, and the exception is not caught in run,
    // so it leaves run without calling System.exit.
    if (!level) {
      throw AMBIRasHelper.makeException(pdmjcmsg.mjc_jrteconfig_AMBIJrte_config_failed, new String[] { jre }, null,
              Locale.getDefault(), cls, methodName, null);
    }

    cfgaction = 1;
    try {
      // An AMBIException from either action prints the pending messages, the matching failure text
      // and the exception details, then exits with 1.
      if (isConfig) {
        config(jre, adminName, adminPwd, appsvrName, appHost, appPort, mode, pSvrs, aSvrs,
                keystoreURL, configURL, domain, cfgaction, ambi_var_path);
      } else {
        unconfig(jre, adminName, adminPwd, appsvrName, pSvrs, configURL, domain, mode);
      }
    } catch (AMBIException e) {
      processMsgs(msgs);
      System.out.println(PDMsgTable.getString(isConfig ? pdmjcmsg.mjc_jrteconfig_config_fail : pdmjcmsg.mjc_jrteconfig_unconfig_fail));
      handlePDException(e);
      System.exit(1);
    }
    // Messages collected during a successful action are printed before the success text.
    processMsgs(msgs);
    PDMsgService.printString(isConfig ? pdmjcmsg.mjc_jrteconfig_config_ok : pdmjcmsg.mjc_jrteconfig_unconfig_ok);

    AMBIRasHelper.jcTrcLog.text(dbg, cls, methodName, new StringBuffer("Exiting ").append(
            methodName).toString());
    System.exit(0);
  } /* run */

  /**
   * Returns the value of a command line option, or null when it was not given. The option is
   * taken out of cmdHash, so the options left set afterwards are the ones the action does not
   * take.
   */
  private String option(String name) {
    AMBICfgOption opt = (AMBICfgOption) cmdHash.remove(name);
    return (opt != null && opt.isSet()) ? opt.getValue() : null;
  }

  private void print_usage() {

    System.out.println(PDMsgTable.getString(pdmjcmsg.mjc_jrteconfig_usage));

  }

  /**
   * This function is used to remove old JRTE path from the jrte_paths file configured earlier.
   * 
   * @param jrteConfigureFile
   * @param jrtePath
   * 
   */

  private static void removeJrtePath(String jrteConfigureFile, String jrtePath) throws AMBIException {

    // Rewrites the list file without every line whose canonical path equals the JRE's canonical
    // path, so "/opt/jre/" in the file matches "/opt/jre". A missing file returns at once. If no
    // other lines are left, the file is deleted, even when the JRE was not in it. Otherwise the
    // file is rewritten only when a match was found, with each kept line ending in "\n". Any read
    // or canonicalization error becomes an AMBIException carrying the check_jrte_configured
    // message.
    final String methodName = "removeJrtePath";
    File jrte_config = new File(jrteConfigureFile);
    File jreFile = new File(jrtePath);
    int iCounter = 0;

    boolean logging = AMBIRasHelper.jcTrcLog.isLogging();
    boolean found = false;
    if (!(jrte_config.exists()))
      return;
    try {
      BufferedReader br = new BufferedReader(new FileReader(jrte_config));
      StringBuffer sb = new StringBuffer();
      String absPath = null;
      File f = null;

      String str = br.readLine();
      while (str != null) {
        f = new File(str);
        String jrtePath1 = null;
        String jrtePath2 = null;
        try {
          jrtePath1 = jreFile.getCanonicalPath();
          jrtePath2 = f.getCanonicalPath();
        } catch (IOException ioe) {
          throw AMBIRasHelper.makeException(pdmjcmsg.mjc_jrteconfig_check_jrte_configured, null, ioe, Locale.getDefault(), cls,
                  methodName, null);
        }
        if (jrtePath1.equals(jrtePath2)) {
          found = true;
        } else
          sb.append(str).append("\n");
        str = br.readLine();
      }
      br.close();
      // The empty check comes before the found check, so a file that held only this JRE, or no
      // lines at all, is deleted rather than left empty.
      if (sb.length() == 0) {
        jrte_config.delete();
        return;
      }
      if (found == true) {
        PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(
                jrte_config.getAbsolutePath(), false)));
        pw.print(sb);
        pw.flush();
        pw.close();

        if (logging) {
          StringBuffer dbgMsg = new StringBuffer(jrtePath.concat(" removed from the ").concat(
                  jrteConfigureFile).concat(" file."));
          AMBIRasHelper.jcTrcLog.text(DUMP, cls, methodName, new String(dbgMsg));
        }
      } else {
        PDMsgService.getString(pdmjcmsg.mjc_cfg_file_cannot_be_copied, new String[] { jrtePath });
        if (logging) {
          StringBuffer dbgMsg = new StringBuffer(jrtePath.concat(" is not configured. "));
          AMBIRasHelper.jcTrcLog.text(DUMP, cls, methodName, new String(dbgMsg));
        }

      }

    } catch (Exception e) {
      throw AMBIRasHelper.makeException(pdmjcmsg.mjc_jrteconfig_check_jrte_configured, null, e, Locale.getDefault(), cls, methodName, null);
    }

  } /* removeJrtePath */

  /**
   * This function is used to add the JRTE path to the jrte_paths file.
   * 
   * @param jrteConfigureFile
   * @param jrtePath
   * 
   */

  private static void addJrtePath(String jrteConfigureFile, String jrtePath) throws AMBIException {

    // Appends the path as given, not canonicalized, plus "\n", creating the list file first if
    // needed. It does not look for duplicates; config calls it only after checkJrteConfigured has
    // returned false.
    final String methodName = "addJrtePath";
    File jrte_config = new File(jrteConfigureFile);
    File jreFile = new File(jrtePath);
    int iCounter = 0;

    boolean logging = AMBIRasHelper.jcTrcLog.isLogging();

    PrintWriter pw = null;
    try {

      if (jrte_config.exists() == false) {
        jrte_config.createNewFile();
        if (logging) {
          StringBuffer dbgMsg = new StringBuffer(
                  "Created <ambi_install_path>/etc/".concat(jrteConfigureFile).concat(" file. "));
          AMBIRasHelper.jcTrcLog.text(DUMP, cls, methodName, new String(dbgMsg));
        }
      }

      // The file exists by this point, so the writer opens in append mode and keeps the earlier
      // entries.
      pw = new PrintWriter(new BufferedWriter(new FileWriter(jrte_config.getAbsolutePath(),
              jrte_config.exists())));

      pw.print(jrtePath.concat("\n"));
    } catch (Exception e) {
      throw AMBIRasHelper.makeException(pdmjcmsg.mjc_jrteconfig_check_jrte_configured, null, e, Locale.getDefault(), cls, methodName, null);
    } finally {
      // The writer is flushed and closed even when writing failed, before the exception leaves the
      // method.
      if (pw != null) {
        pw.flush();
        pw.close();
      }
    }

    if (logging) {
      StringBuffer dbgMsg = new StringBuffer(jrtePath.concat(" added to the ").concat(
              jrteConfigureFile).concat(" file."));
      AMBIRasHelper.jcTrcLog.text(DUMP, cls, methodName, new String(dbgMsg));
    }

  } /* addJrtePath */

  /**
   * This function is used to check if JRTE is already configured
   * 
   * 
   * @param jrteConfigureFile
   * @param jrtePath
   * 
   */

  private static boolean checkJrteConfigured(String jrteConfigureFile, String jrtePath) throws AMBIException {

    // Returns true as soon as a line's canonical path equals the JRE's canonical path, and false
    // when the file is missing or has no match. A failure to read the file or canonicalize a path
    // is thrown as an AMBIException.
    final String methodName = "checkJrteConfigured";
    File jrte_config = new File(jrteConfigureFile);
    File jreFile = new File(jrtePath);
    int iCounter = 0;

    boolean logging = AMBIRasHelper.jcTrcLog.isLogging();

    if (jrte_config.exists() == false) {
      String[] args = { jrteConfigureFile };
      if (logging) {
        StringBuffer dbgMsg = new StringBuffer("jrte paths file does not exist.");
        AMBIRasHelper.jcTrcLog.text(DUMP, cls, methodName, new String(dbgMsg));
      }
      return false;
    }
    try {
      BufferedReader br = new BufferedReader(new FileReader(jrte_config));
      StringBuffer sb = new StringBuffer();
      String absPath = null;
      File f = null;

      String str = br.readLine();
      while (str != null) {
        f = new File(str);
        String jrtePath1 = null;
        String jrtePath2 = null;
        try {
          jrtePath1 = jreFile.getCanonicalPath();
          jrtePath2 = f.getCanonicalPath();
        } catch (IOException ioe) {
          throw AMBIRasHelper.makeException(pdmjcmsg.mjc_jrteconfig_check_jrte_configured, null, ioe, Locale.getDefault(), cls,
                  methodName, null);
        }

        if (jrtePath1.equals(jrtePath2)) {
          br.close();
          return true;
        }
        str = br.readLine();
      }
      br.close();
      return false;

    } catch (Exception e) {
      throw AMBIRasHelper.makeException(pdmjcmsg.mjc_jrteconfig_check_jrte_configured, null, e, Locale.getDefault(), cls, methodName, null);
    }

  }

  /**
   * This function is used to configure AMBI on JRTE.
   * 
   * @param jrtePath
   * @param adminId
   * @param adminPwd
   * @param appSvrName
   * @param domName
   * @throws AMBIException
   * 
   */

  public void config(String jrtePath, String adminId, String adminPwd, String appSvrName,
          String appHost, int appPort, String authType, ArrayList pSvrs, ArrayList aSvrs,
          URL keyStoreURL, URL configURL, String domName, int slaMgrPort, String amblQualPath)
          throws AMBIException {

    // Sets up the JRE for AMBI and then registers the application server. A JRE already in the JEB
    // list skips the file steps. A JRE in the JMS list skips the checks and property files but
    // still gets a JEB entry. Every case goes on to the domain lookup and configureAppServer.
    final String methodName = "config()";

    /* Check if JRTE path given as an argument are avaliable and usable */

    long dbg = 257698037760L;
    File jre_home = null;
    File ambi_install_home = null;
    File ambi_var_home = null;

    boolean logging = AMBIRasHelper.jcTrcLog.isLogging();

    // On Windows the var path is always the install path; elsewhere it is the path run resolved
    // from -ambi_var_path or /var/pdmq.
    if (isWindows) {
      ambi_var_path = new String(ambi_install_path);
    } else {// Unix Like
      ambi_var_path = amblQualPath;

    }

    // Both branches reload the shared static install path from pdmq.home, so a value changed
    // elsewhere is replaced here.
    if (isWindows) {
      this.ambi_install_path = System.getProperty("pdmq.home");
    } else {// Unix Like
      this.ambi_install_path = System.getProperty("pdmq.home");

    }

    /* Define Policy Director Home Path */

    if (isWindows) {
      this.pd_home = System.getProperty("pd.home");
    } else {// Unix Like
      this.pd_home = "/opt/PolicyDirector";

    }

    /* Print Entry into the configuration method */

    AMBIRasHelper.jcTrcLog.text(dbg, cls, methodName, new StringBuffer("Entering ").append(
            methodName).toString());

    if (logging) {
      StringBuffer dbgMsg = new StringBuffer("AMBIJrte configuration started.");
      AMBIRasHelper.jcTrcLog.text(DUMP, cls, methodName, new String(dbgMsg));
    }

    jre_home = new File(jrtePath);

    if (!jre_home.exists()) {
      String[] args = new String[1];
      args[0] = jrtePath;
      throw AMBIRasHelper.makeException(pdmjcmsg.mjc_cfg_path_does_not_exist, args, null, Locale.getDefault(), cls,
              methodName, null);
    }
    if (logging) {
      StringBuffer dbgMsg = new StringBuffer("JRE path exists ".concat(jrtePath));
      AMBIRasHelper.jcTrcLog.text(DUMP, cls, methodName, new String(dbgMsg));
    }

    ambi_install_home = new File(ambi_install_path);

    String config_type = "";

    // Only a readable, non-null config_type other than "standalone" lets config go on: a read
    // error, a missing key and "standalone" each throw with their own message.
    try {
      PDProperties pdp = new PDProperties();
      config_type = pdp.getValue("config_type");
    } catch (PDException e) {
      throw AMBIRasHelper.makeException(pdmjcmsg.mjc_jrteconfig_AMJrte_not_configured, null, e, Locale.getDefault(), cls, methodName,
              null);
    }

    if (config_type == null) {
      String[] args = new String[2];
      args[0] = "config_type";
      args[1] = "PD.properties";
      throw AMBIRasHelper.makeException(pdmjcmsg.mjc_jrteconfig_props_read_failed, args, null, Locale.getDefault(), cls,
              methodName, null);
    }

    if (config_type.equalsIgnoreCase("standalone")) {
      String[] args = new String[1];
      args[0] = jrtePath;
      throw AMBIRasHelper.makeException(pdmjcmsg.mjc_jrteconfig_AMBIJrte_config_failed, args, null, Locale.getDefault(), cls,
              methodName, null);
    }

    /* Check if JRTE was already configured */

    File jeb_config = null;

    String jeb_configure_file = new StringBuffer().append(this.ambi_install_path).append(
            JEB_ETC_JRTE_PATHS).toString();

    jeb_config = new File(jeb_configure_file);

    // Already listed in the JEB file: only the "already configured" notice is printed, and the app
    // server registration still follows.
    if (checkJrteConfigured(jeb_configure_file, jrtePath) == false) {

      boolean common_config = false;

      File jms_config = null;

      String jms_configure_file = new StringBuffer().append(this.ambi_install_path).append(
              JMS_ETC_JRTE_PATHS).toString();

      jms_config = new File(jms_configure_file);

      // A JRE listed in the JMS file already has jre/ambi, so the access checks, the directory and
      // the property files are skipped.
      if (checkJrteConfigured(jms_configure_file, jrtePath) == false) {

        common_config = false;

      } else {
        common_config = true;
      }

      if (common_config == false) {

        // All read/write checks on the JRE, install and var directories run before anything is
        // written.
        if (!jre_home.canRead() || !jre_home.canWrite()) {
          String[] args = new String[1];
          args[0] = jrtePath;
          throw AMBIRasHelper.makeException(pdmjcmsg.mjc_cfg_insufficient_access, args, null, Locale.getDefault(), cls,
                  methodName, null);
        }

        if (!ambi_install_home.exists()) {
          String[] args = new String[1];
          args[0] = this.ambi_install_path;
          throw AMBIRasHelper.makeException(pdmjcmsg.mjc_cfg_path_does_not_exist, args, null, Locale.getDefault(), cls,
                  methodName, null);
        }
        if (!ambi_install_home.canRead() || !ambi_install_home.canWrite()) {
          String[] args = new String[1];
          args[0] = this.ambi_install_path;
          throw AMBIRasHelper.makeException(pdmjcmsg.mjc_cfg_insufficient_access, args, null, Locale.getDefault(), cls,
                  methodName, null);
        }
        if (logging) {
          StringBuffer dbgMsg = new StringBuffer("AMBI install path exists ".concat(
                  this.ambi_install_path));
          AMBIRasHelper.jcTrcLog.text(DUMP, cls, methodName, new String(dbgMsg));
        }

        // Only non-Windows systems check the var directory, because on Windows it is the install
        // directory that was just checked.
        if (!isWindows) {

          ambi_var_home = new File(this.ambi_var_path);
          if (!ambi_var_home.exists()) {
            String[] args = new String[1];
            args[0] = this.ambi_var_path;
            throw AMBIRasHelper.makeException(pdmjcmsg.mjc_cfg_path_does_not_exist, args, null, Locale.getDefault(), cls,
                    methodName, null);
          }
          if (!ambi_var_home.canRead() || !ambi_var_home.canWrite()) {
            String[] args = new String[1];
            args[0] = this.ambi_var_path;
            throw AMBIRasHelper.makeException(pdmjcmsg.mjc_cfg_insufficient_access, args, null, Locale.getDefault(), cls,
                    methodName, null);
          }
          if (logging) {
            StringBuffer dbgMsg = new StringBuffer("AMBI var path exists ".concat(
                    this.ambi_var_path));
            AMBIRasHelper.jcTrcLog.text(DUMP, cls, methodName, new String(dbgMsg));
          }
        }

        /*
         * Create ambi directory
         */

        String ambi_jre_dir_path = jrtePath.concat(pathSeparator).concat("ambi");
        File ambi_jre_dir = new File(ambi_jre_dir_path);

        // An existing jre/ambi directory is reused; a plain file with that name is an error. mkdir
        // creates one level only, which the existence check on the JRE above allows.
        if (ambi_jre_dir.exists()) {
          if (ambi_jre_dir.isFile()) {
            String[] args = new String[1];
            args[0] = ambi_jre_dir_path;
            throw AMBIRasHelper.makeException(pdmjcmsg.mjc_cfg_error_mkdir_file_exists, args, null, Locale.getDefault(), cls,
                    methodName, null);
          }
        } else {
          if (!ambi_jre_dir.mkdir()) {
            String[] args = new String[1];
            args[0] = ambi_jre_dir_path;
            throw AMBIRasHelper.makeException(pdmjcmsg.mjc_cfg_dir_cannot_be_created, args, null, Locale.getDefault(), cls,
                    methodName, null);
          }
        }
        if (logging) {
          StringBuffer dbgMsg = new StringBuffer("Created directory ".concat(ambi_jre_dir_path));
          AMBIRasHelper.jcTrcLog.text(DUMP, cls, methodName, new String(dbgMsg));
        }

        /*
         * Create jre/ambi/AMBI.properties from its template
         */

        String AMBIProp_Template_FileName = this.ambi_install_path.concat(pathSeparator)
                .concat("etc").concat(pathSeparator).concat("AMBI.properties.template");
        String AMBIProp_FileName = ambi_jre_dir_path.concat(pathSeparator).concat(
                "AMBI.properties");

        try {
          // Overwrites any AMBI.properties already in jre/ambi with the template.
          copyFile(AMBIProp_Template_FileName, AMBIProp_FileName);
        } catch (AMBIException amblE) {
          throw amblE;
        }
        if (logging) {
          StringBuffer dbgMsg = new StringBuffer(
                  "Copied AMBI.properties.template file to  jre/ambi/AMBI.properties file ");
          AMBIRasHelper.jcTrcLog.text(DUMP, cls, methodName, new String(dbgMsg));
        }
        /* Update with ambi-home and ambi-var properties */

        Properties p1 = new Properties();
        File propertyFile = new File(AMBIProp_FileName);
        try {
          FileInputStream fis = new FileInputStream(propertyFile);
          p1.load(fis);
          fis.close();
          p1.setProperty("ambi-home", this.ambi_install_path);
          if (!isWindows) {
            p1.setProperty("ambi-var", this.ambi_var_path);
          } else {
            p1.setProperty("ambi-var", this.ambi_install_path);
          }

          FileOutputStream fos = new FileOutputStream(propertyFile);
          p1.store(fos, "Updated properties by AMBIJrteConfig.");
          fos.close();
        } catch (IOException ioe) {
          String[] args = new String[1];
          args[0] = AMBIProp_FileName;
          throw new AMBIException(pdmjcmsg.mjc_cfg_error_setting_props, args);

        }
        if (isWindows)
          ambi_var_path = new String(ambi_install_path);

        if (logging) {
          StringBuffer dbgMsg = new StringBuffer("Updated AMBI.properties file");
          AMBIRasHelper.jcTrcLog.text(DUMP, cls, methodName, new String(dbgMsg));
        }

        String AMBILog_Template_FileName = this.ambi_install_path.concat(pathSeparator)
                .concat("etc").concat(pathSeparator).concat("AMBIJLog.properties.template");
        String AMBILog_FileName = ambi_jre_dir_path.concat(pathSeparator).concat(
                "AMBIJLog.properties");

        try {
          // Builds AMBIJLog.properties from its template with the log file paths filled in.
          setJLogProperties(AMBILog_Template_FileName, AMBILog_FileName);
        } catch (AMBIException amblE) {
          throw amblE;

        }
        if (logging) {
          StringBuffer dbgMsg = new StringBuffer(
                  "Copied AMBIJLog.properties.template file to  jre/ambi/AMBIJLog.properties file and successfully set the properties. ");
          AMBIRasHelper.jcTrcLog.text(DUMP, cls, methodName, new String(dbgMsg));
        }

      }

      /* Record the JRTE path in the JEB paths file */

      addJrtePath(jeb_configure_file, jrtePath);
    } else {
      System.out.println(PDMsgTable.getString(pdmjcmsg.mjc_jrteconfig_AMBIJrte_already_configured));

    }

    /*
     * Use the local domain when none is given
     */

    if (domName == null) {
      try {
        domName = PDDomain.getLocalDomainName();
      } catch (PDException e) {
        PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_domain);
      }
    }

    /*
     * Configure the Appsvr with the PDMQ Specific Application Server Information
     */

    try {
      // configureAppServer either returns true or throws, so the result is not checked.
      boolean cfgAppSvrSuccess = configureAppServer(adminId, adminPwd, appSvrName, appHost,
              appPort, authType, pSvrs, aSvrs, keyStoreURL, configURL, domName, slaMgrPort);
    } catch (AMBIException amblE) {

      throw amblE;
    }

  } /* config */

  /**
   * This function is used to configure AMBI with TAM JRTE with TAM Application Server.
   */

  private boolean configureAppServer(String adminId, String adminPwd, String appSvrName,
          String appHost, int appPort, String authType, ArrayList pSvrs, ArrayList aSvrs,
          java.net.URL keyStoreUrl, java.net.URL configureUrl, String domName, int slaMgrPort)
          throws AMBIException {

    // Makes sure <ambi_var_path>/jkeytab exists and builds a remote or local server spec from
    // authType. For a local spec it also creates <ambi_var_path>/jdb and passes its file URL. It
    // then registers the spec, returning true or throwing an AMBIException.
    final String methodName = "configureAppServer()";

    /**
     * Trace variables for debugging.
     */
    long dbg = 257698037760L;

    boolean logging = AMBIRasHelper.jcTrcLog.isLogging();

    /**
     * Interface for defining an application server.
     */
    PDAppSvrSpec appsvrspec = null;

    /**
     * Create Keytab Folder if it is not already there. If present, never change its permissions.
     */

    String keytab_dir_path = new StringBuffer().append(ambi_var_path).append(pathSeparator)
            .append("jkeytab").toString();
    // An existing keytab directory is only reported and left as it is; mkdir creates one level
    // only, so the var path itself must already exist.
    File keytab_home = new File(keytab_dir_path);

    if (keytab_home.isDirectory()) {
      Object[] args = { keytab_dir_path };

      PDMsgService.printString(pdmjcmsg.mjc_cfg_dir_already_exists, Locale.getDefault(), args);
    } else {
      if (!keytab_home.mkdir()) {
        String[] args = new String[1];
        args[0] = keytab_dir_path;
        throw AMBIRasHelper.makeException(pdmjcmsg.mjc_cfg_dir_cannot_be_created, args, null, Locale.getDefault(), cls,
                methodName, null);
      }
      if (logging) {
        StringBuffer dbgMsg = new StringBuffer("Created directory ".concat(keytab_dir_path));
        AMBIRasHelper.jcTrcLog.text(DUMP, cls, methodName, new String(dbgMsg));
      }
    }

    if (authType.equalsIgnoreCase(REMOTE)) {

      try {

        // The remote spec gets port 4000 and no directory URL; appPort is not used in this branch.
        appsvrspec = new PDAppSvrSpecRemote(appSvrName, null, adminPwd.toCharArray(), null,
                appHost, 4000, pSvrs, aSvrs, Locale.getDefault(), msgs);

      } catch (PDException e) {
        throw AMBIRasHelper.makeException(pdmjcmsg.mjc_jrteconfig_appSvr_config, null, e, Locale.getDefault(), cls,
                methodName, null);
      }

    } else {

      /* Create the jdb directory */
      String ambi_jre_jdb = new StringBuffer().append(this.ambi_var_path).append(pathSeparator)
              .append("jdb").toString();

      File jdb_dir_path = new File(ambi_jre_jdb);

      if (jdb_dir_path.isDirectory()) {
        Object[] args = { ambi_jre_jdb };
        PDMsgService.printString(pdmjcmsg.mjc_cfg_dir_already_exists, Locale.getDefault(), args);
      } else {
        if (!jdb_dir_path.mkdir()) {
          String[] args = new String[1];
          args[0] = ambi_jre_jdb;
          throw AMBIRasHelper.makeException(pdmjcmsg.mjc_cfg_dir_cannot_be_created, args, null, Locale.getDefault(), cls,
                  methodName, null);
        }
        if (logging) {
          StringBuffer dbgMsg = new StringBuffer("Created directory ".concat(ambi_jre_jdb));
          AMBIRasHelper.jcTrcLog.text(DUMP, cls, methodName, new String(dbgMsg));
        }
      }
      try {
        directoryURL = new java.net.URL("file", "", ambi_jre_jdb);
      } catch (MalformedURLException e) {
        String[] args = new String[1];
        args[0] = ambi_jre_jdb;
        throw AMBIRasHelper.makeException(pdmjcmsg.mjc_jrteconfig_url, args, e, Locale.getDefault(), cls,
                methodName, null);
      }
      try {

        // The local spec gets appPort, true, 7200 and the jdb directory URL as they are.
        appsvrspec = new PDAppSvrSpecLocal(appSvrName, null, adminPwd.toCharArray(), null,
                appHost, appPort, pSvrs, aSvrs, true, 7200, directoryURL,
                Locale.getDefault(), msgs);

      } catch (PDException e) {
        throw AMBIRasHelper.makeException(pdmjcmsg.mjc_jrteconfig_appSvr_config, null, e, Locale.getDefault(), cls,
                methodName, null);

      }

    }

    /**
     * Perform Application configuration with TAM Server.
     */

    try {

      PDAppSvrConfig.configureAppSvr(adminId, adminPwd.toCharArray(), domName, appsvrspec,
              configureUrl, keyStoreUrl, 1, Locale.getDefault(), "DRQ", msgs);

    } catch (PDException pde) {
      // The code marked as "already configured" only prints a notice and counts as success; any
      // other code, or none (0), becomes an AMBIException.
      int msgNum = getMessageCode(pde);
      switch (msgNum) {
        case 348132087: /* App svr is already configured. */
          System.out.println(PDMsgTable.getString(pdmjcmsg.mjc_jrteconfig_appsvr_already_configured));
          break;
        default:
          throw AMBIRasHelper.makeException(pdmjcmsg.mjc_jrteconfig_appSvr_config, null, pde, Locale.getDefault(), cls,
                  methodName, null);
      }

    }

    /* Print Exit from the configuration method */
    if (logging) {
      StringBuffer dbgMsg = new StringBuffer("AMBIJrteConfig configuration finished successfully.");
      AMBIRasHelper.jcTrcLog.text(DUMP, cls, methodName, new String(dbgMsg));
    }
    AMBIRasHelper.jcTrcLog.text(dbg, cls, methodName, new StringBuffer("Exiting ").append(
            methodName).toString());

    return true;

  } /* configureAppServer */

  /**
   * This function is used to unconfigure AMBI with TAM Application Server.
   * 
   * @param jrtePath
   * @param adminId
   * @param adminPwd
   * @param appSvrName
   * @param svrList
   * @param configureUrl
   * @param domName
   * @param authType
   * 
   */

  public void unconfig(String jrtePath, String adminId, String adminPwd, String appSvrName,
          ArrayList svrList, URL configureUrl, String domName, String authType) throws AMBIException {

    // Unregisters the server first, then requires the JRE directory to exist and be readable and
    // writable. It deletes jre/ambi unless the JMS list names this JRE and drops the JRE from the
    // JEB list. A missing JRE directory still throws only after the server has been unregistered.
    final String methodName = "unconfig()";

    /**
     * Trace variables for debugging.
     */
    boolean logging = AMBIRasHelper.jcTrcLog.isLogging();

    long dbg = 257698037760L;
    File jrte_path = new File(jrtePath);

    /* Print Entry into the configuration method */

    AMBIRasHelper.jcTrcLog.text(dbg, cls, methodName, new StringBuffer("Entering ").append(
            methodName).toString());

    if (logging) {
      StringBuffer dbgMsg = new StringBuffer("AMBIJrteConfig unconfiguration started.");
      AMBIRasHelper.jcTrcLog.text(DUMP, cls, methodName, new String(dbgMsg));
    }

    /*
     * First untag the Application server
     */

    try {

      PDAppSvrConfig.unconfigureAppSvr(adminId, adminPwd.toCharArray(), domName, appSvrName,
              authType, svrList, configureUrl, locale, msgs);

      System.out.println(PDMsgTable.getString(pdmjcmsg.mjc_jrteconfig_appsvr_unconfigured));

    } catch (PDException e) {

      throw AMBIRasHelper.makeException(pdmjcmsg.mjc_jrteconfig_appSvr_unconfig, null, e, Locale.getDefault(), cls, methodName,
              null);

    }

    // A missing JRE path and one without read/write access both throw the insufficient_access
    // message.
    if (jrte_path.exists()) {
      if (!jrte_path.canRead() || !jrte_path.canWrite()) {
        throw new AMBIException(pdmjcmsg.mjc_cfg_insufficient_access, new String[] { jrtePath });
      }
    } else {
      throw new AMBIException(pdmjcmsg.mjc_cfg_insufficient_access, new String[] { jrtePath });

    }

    File jms_config = null;

    String jms_configure_file = new StringBuffer().append(this.ambi_install_path).append(
            JMS_ETC_JRTE_PATHS).toString();

    jms_config = new File(jms_configure_file);

    // jre/ambi is deleted only when the JMS list does not name this JRE, since that setup is
    // shared with it.
    if (checkJrteConfigured(jms_configure_file, jrtePath) == false) {

      ambi_install_path = System.getProperty("pdmq.home");
      String ambi_jre_jdb = jrtePath.concat(pathSeparator).concat("ambi");

      AMBIFile ambiFile = new AMBIFile(ambi_jre_jdb);
      ambiFile.deleteDirectory();

      if (logging) {

        StringBuffer dbgMsg = new StringBuffer(ambi_jre_jdb.concat(" directory deleted."));
        AMBIRasHelper.jcTrcLog.text(DUMP, cls, methodName, new String(dbgMsg));

      }

    }

    String jeb_configure_file = new StringBuffer().append(this.ambi_install_path).append(
            JEB_ETC_JRTE_PATHS).toString();

    // The JEB list entry is removed last; a missing list file is skipped without error.
    removeJrtePath(jeb_configure_file, jrtePath);

    if (logging) {
      StringBuffer dbgMsg = new StringBuffer("AMBIJrteConfig unconfiguration finished successfully.");
      AMBIRasHelper.jcTrcLog.text(DUMP, cls, methodName, new String(dbgMsg));
    }

    /* Print Exit from the configuration method */

    AMBIRasHelper.jcTrcLog.text(dbg, cls, methodName, new StringBuffer("Exiting ").append(
            methodName).toString());

  } /* unconfig */

  /**
   * Copy the file from src to destination slot.
   * 
   * @param file1
   * @param file2
   * @throws AMBIException
   */
  private void copyFile(String file1, String file2) throws AMBIException {

    // Copies the whole source into a buffer sized by available() and writes it to the destination,
    // replacing its contents. A missing source throws path_does_not_exist; any other failure
    // prints the stack trace and throws a message naming both files.
    File src = new File(file1);

    if (!src.exists()) {
      throw new AMBIException(pdmjcmsg.mjc_cfg_path_does_not_exist, new String[] { file1 });
    }
    try {
      FileInputStream fis = new FileInputStream(file1);
      FileOutputStream fos = new FileOutputStream(file2);
      byte[] dataBytes = new byte[fis.available()];
      fis.read(dataBytes, 0, dataBytes.length);
      fos.write(dataBytes);
    } catch (Exception e) {
      e.printStackTrace();
      throw new AMBIException(PDMsgService.getString(pdmjcmsg.mjc_cfg_file_cannot_be_copied, new String[] { file1, file2 }));
    }
  }

  /**
   * Copy the file from src to destination slot and set AMBI log path
   * 
   * @param srcFile
   * @param destFile
   * @throws AMBIException
   */
  private void setJLogProperties(final String srcFile, final String destFile) throws AMBIException {
    // Copies the log template line by line and replaces the values of the trace and message
    // file-handler fileName keys with the log directory plus a fixed file name. The <appSvrName>
    // placeholders stay as literal text. Lines are written with the platform line separator.
    final String methodName = "setJLogProperties";
    String logpath = getLogPath();
    try {
      BufferedReader br = new BufferedReader(new FileReader(srcFile));
      BufferedWriter bw = new BufferedWriter(new FileWriter(destFile));
      String line;
      // Backslashes become forward slashes, for example C:\pdmq\log\ becomes C:/pdmq/log/, giving
      // C:/pdmq/log/trace__<appSvrName>.log.
      String normalizedLogPath = logpath.replace('\\', '/');
      while ((line = br.readLine()) != null) {
        String newline = line;
        if (newline
                .startsWith("baseGroup.PDJ<appSvrName>TraceFileHandler.fileName=")) {
          newline = new StringBuffer()
                  .append("baseGroup.PDJ<appSvrName>TraceFileHandler.fileName=")
                  .append(normalizedLogPath).append("trace__<appSvrName>.log")
                  .toString();
        }
        if (newline
                .startsWith("baseGroup.PDJ<appSvrName>MessageFileHandler.fileName="))
        {
          newline = new StringBuffer().append(
                  "baseGroup.PDJ<appSvrName>MessageFileHandler.fileName=").append(
                  normalizedLogPath).append("msg__<appSvrName>.log").toString();
        }

        bw.write(newline);
        bw.newLine();

      }
      bw.close();
    } catch (IOException ioe) {
      throw AMBIRasHelper.makeException(pdmjcmsg.mjc_cfg_error_setting_props, new String[] { destFile }, ioe,
              Locale.getDefault(), cls, methodName, null);
    }
  }

  /**
   * Returns the log directory, always ending in a separator, because setJLogProperties appends the
   * file name straight after it.
   */
  private String getLogPath() {
    String logPath = null;
    try {
      PDProperties pdProperties = new PDProperties();
      // Only an exact "true" for tcd_enabled together with a non-empty common-directory value
      // gives <dir>/DRQ/logs/. Any exception here, including a missing tcd_enabled key, is ignored
      // and leads to the fallback.
      if (pdProperties.getValue("tcd_enabled").equals("true")) {
        String tcdPath = pdProperties.getValue("tivoli_common_dir");
        if (tcdPath != null && tcdPath.length() > 0) {
          logPath = new StringBuffer().append(tcdPath).append(pathSeparator)
                  .append("DRQ").append(pathSeparator).append("logs").append(
                          pathSeparator).toString();
        }
      }
    } catch (Exception pde) {
      // ignore
    } finally {
      // The fallback sits in finally, so the result is never null: <ambi_var_path>/log/, for
      // example /var/pdmq/log/.
      if (logPath == null) {
        logPath = new StringBuffer().append(ambi_var_path).append(
                pathSeparator).append("log").append(pathSeparator)
                .toString();
      }
    }
    return logPath;
  }

  /**
   * Prints and clears any pending messages.
   * 
   * @param innmsgs the messages to print
   */
  private static void processMsgs(PDMessages innmsgs) {
    // Prints the whole collection through its string form and then clears it, so a later call does
    // not print the same messages again.
    if (innmsgs.size() > 0) {
      System.out.println("Msgs are: " + innmsgs + "\n");
      innmsgs.clear();
    }
  }

  /**
   * Returns the code of the first message of a PDException, or 0 if there is none.
   */
  public static int getMessageCode(Exception ins) {
    // The loop returns on its first pass, so the result is the first message's code. For example,
    // messages with codes c1 and c2 give c1; a null or empty list gives 0. The argument must be a
    // PDException because of the cast.
    int code = 0;
    AbstractList msgs = ((PDException) ins).getMessages();

    if (msgs != null) {
      for (Iterator i = msgs.iterator(); i.hasNext();) {
        PDMessage msg = (PDMessage) i.next();
        code = msg.getMsgCode();
        return code;
      }
    }
    return code;
  }

  /**
   * Prints the messages of a PDException, or its underlying cause when it has no messages.
   */
  public static void handlePDException(Exception ins) {
    PDException jpdex = (PDException) ins;
    PDMessage jpdmsg = null;

    int msgcode;
    AbstractList msgs = jpdex.getMessages();

    // Every message's text is printed, and the "already configured" code gets an extra banner.
    // When the message list is non-null the method returns even if the list is empty, so the
    // underlying cause is printed only when getMessages returns null.
    if (msgs != null) {
      for (Iterator i = msgs.iterator(); i.hasNext();) {
        jpdmsg = (PDMessage) i.next();
        msgcode = jpdmsg.getMsgCode();

        switch (msgcode) {
          case 348132087: /* App svr is already configured. */
            System.out.println("*** App server is already configured***");
            System.out.println("Message text is: " + jpdmsg.getMsgText() + "\n");
            break;
          default:
            System.out.println("Message text is: " + jpdmsg.getMsgText() + "\n");
            break;
        }
      }
      return;
    }

    Throwable t = jpdex.getCause();
    if (t != null) {
      System.out.println("*** Underlying Java Exception ***");
      t.printStackTrace();
    }
  }

} /* AMBIJrteConfig */

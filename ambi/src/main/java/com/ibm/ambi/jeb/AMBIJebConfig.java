/*
 * Command-line tool that either sets up or removes broker authorization entries in a policy
 * registry, depending on -action. run() parses and validates the options into static fields,
 * checks the JRE level, then calls config() or unconfig() by reflection. config() passes the
 * values to AMBIJrteConfig and opens a PDContext from the properties file. It then creates an
 * object space with $SYS and $ISYS topic objects, the mqbrkrs group and broker user, an action
 * group with P and S actions, and an ACL attached to both objects, and writes four of those names
 * back into the properties file. unconfig() with -force reads those names back to delete the same
 * entries before calling AMBIJrteConfig.unconfig(). config() and unconfig() take no arguments and
 * read only the static fields, so validation must run before either.
 */
package com.ibm.ambi.jeb;

import com.ibm.ambi.jcfg.AMBIConfig;
import com.ibm.ambi.jcfg.AMJarUtil;
import com.ibm.ambi.jutil.AMBICfgOption;
import com.ibm.ambi.jutil.AMBICmdParser;
import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.nls.pdmjcmsg;
import com.ibm.ambi.nls.pdmjemsg;
import com.tivoli.pd.jadmin.PDAcl;
import com.tivoli.pd.jadmin.PDAclEntry;
import com.tivoli.pd.jadmin.PDAclEntryGroup;
import com.tivoli.pd.jadmin.PDAction;
import com.tivoli.pd.jadmin.PDActionGroup;
import com.tivoli.pd.jadmin.PDDomain;
import com.tivoli.pd.jadmin.PDGroup;
import com.tivoli.pd.jadmin.PDProtObject;
import com.tivoli.pd.jadmin.PDProtObjectSpace;
import com.tivoli.pd.jadmin.PDSvrInfo;
import com.tivoli.pd.jadmin.PDUser;
import com.tivoli.pd.jras.PDMsgService;
import com.tivoli.pd.jras.PDMsgTable;
import com.tivoli.pd.jutil.PDContext;
import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessages;
import com.tivoli.pd.jutil.PDRgyGroupName;
import com.tivoli.pd.jutil.PDRgyUserName;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

public class AMBIJebConfig {

   /**
    * Fully qualified name of this class, used as the label on every trace and error entry. run()
    * also passes it to Class.forName to find config() and unconfig(), so it must be changed along
    * with any rename or move of the class.
    */
   private static final String cls =
      "com.ibm.ambi.jeb.AMBIJebConfig";

   /**
    * Trace identifier for the detail lines written while configuring and unconfiguring; the entry
    * and exit lines in the same methods use a separate identifier held in a local traceID.
    */
   private static final long DUMP = 8778913153024L;

   public static final String REMOTE = "remote";
   /**
    * config() always sets mode to this value before handing it to AMBIJrteConfig.config().
    */
   public static final String LOCAL = "local";
   public static final String LOCALDOMAIN = "local_domain";

   /**
    * config() stores ACTION_CONFIG in cfgaction before passing it to AMBIJrteConfig.config().
    */
   protected static final int  ACTION_CONFIG = 1;
   protected static final int  ACTION_UNCONFIG = 2;

   private static final String CMDOPT_ACTION = "-action";
   private static final String CMDOPT_JRE = "-jre";
   private static final String CMDOPT_AMBI_INSTALL_PATH = "-ambi_install_path";
   private static final String CMDOPT_ADMIN_ID = "-admin_id";
   private static final String CMDOPT_ADMIN_PWD = "-admin_pwd";
   private static final String CMDOPT_BROKER_ID = "-broker_id";
   private static final String CMDOPT_BROKER_PWD = "-broker_pwd";
   private static final String CMDOPT_APPSVR = "-broker_name";
   private static final String CMDOPT_PORT = "-port";
   private static final String CMDOPT_PLCYSVRS = "-policysvr";
   private static final String CMDOPT_AUTHSVRS = "-authzsvr";
   
   private static final String CMDOPT_CFGURL ="-cfg_file";
   private static final String CMDOPT_KEYURL ="-key_file";
   private static final String CMDOPT_CFGACTION ="-cfg_action";
   
   private static final String CMDOPT_DOMAIN = "-domain";
   private static final String CMDOPT_ACTION_GROUP = "-action_group";
   private static final String CMDOPT_OBJECT_SPACE = "-object_space";
   private static final String CMDOPT_FORCE = "-force";
   private static final String CMDOPT_SUFFIX = "-rgy_suffix";
   private static final String CMDOPT_AUTHN_MECH = "-authn_mech";
   
   /**
    * The action words are matched with equalsIgnoreCase, so "-action CONFIG" is accepted. The
    * *_METH strings are the names run() searches for among this class's declared methods, so they
    * must stay equal (case ignored) to the names of config() and unconfig().
    */
   private static final String CONFIG_ACTION = "config";
   private static final String CONFIG_METH = "config";
   private static final String UNCONFIG_ACTION = "unconfig";
   private static final String UNCONFIG_METH = "unconfig";
   
   /**
    * Only RETURN_OK and RETURN_PARMSVALIDATE_FAIL are ever passed to System.exit. The other codes
    * come back from the validate methods only to choose which message run() prints before exiting
    * with 1.
    */
   private static final int RETURN_OK = 0;
   private static final int RETURN_PARMSVALIDATE_FAIL= 1;
   private static final int RETURN_INVALID_ACTION = 2;
   private static final int RETURN_NO_ACTION_SPECIFIED = 3;
   private static final int RETURN_PARMSVALIDATE_JRE_REQUIRED = 4;
   private static final int RETURN_PARMSVALIDATE_CFG_REQUIRED = 5;
   private static final int RETURN_PARMSVALIDATE_UCFG_REQUIRED = 6;
   private static final int RETURN_PARMSVALIDATE_ADMIN_ID_REQUIRED = 7;
   private static final int RETURN_PARMSVALIDATE_ADMIN_PWD_REQUIRED = 8;
   private static final int RETURN_PARMSVALIDATE_BROKER_NAME_REQUIRED = 9;
   private static final int RETURN_PARMSVALIDATE_POLICYSVR_REQUIRED = 10;
   private static final int RETURN_PARMSVALIDATE_AUTHSVR_REQUIRED = 11;
   private static final int RETURN_PARMSVALIDATE_BROKER_ID_REQUIRED = 12;
   private static final int RETURN_PARMSVALIDATE_BROKER_PWD_REQUIRED = 13;
   private static final int RETURN_PARMSVALIDATE_RGY_SUFFIX_REQUIRED = 14;
   private static final int RETURN_PARMSVALIDATE_INVALID_POLICYSVR = 15;
   private static final int RETURN_PARMSVALIDATE_INVALID_AUTHSVR = 16;
   private static final int RETURN_PARMSVALIDATE_INVALID_AUTHN_MECH = 17;

/**
 * A single PDMessages instance is handed to every registry call in this class and to each
 * PDSvrInfo built in getPDSvrs().
 */
private static PDMessages msgs = new PDMessages();

	static {
		// Runs when the class is loaded, before main(), so the trace loggers used at the start of
		// run() are already set up.
		AMBIRasHelper.init("pdmqjebcfg", true);
   }
   
   /**
    * run() ends every normal path with System.exit, so control comes back here only when it
    * throws, for example when the JRE level check fails; that AMBIException then leaves main() as
    * well.
    */
   public static void main(String[] args) 
      throws AMBIException {
      
      AMBIJebConfig config = new AMBIJebConfig();
      config.run(args);
   }
   
   AMBIJebConfig() {
   }

/**
 * Holds the platform file separator. Validation uses it to drop one trailing separator from -jre,
 * and config() and unconfig() use it to join the properties and keystore paths.
 */
private static String pathSeparator = System.getProperty("file.separator"); 
/**
 * The static fields below carry parsed input from validateConfigParms() or validateUnconfigParms()
 * to the argument-less config() and unconfig(). Each keeps its default (null, 0 or false) until
 * validation assigns it.
 */
private static String domain = null;
private static String adminName = null;
private static String adminPwd = null;
private static String brokerServiceID = null;
private static String brokerPwd = null;
private static URL configURL;
private static URL keystoreURL;
private static URL directoryURL;
private static String appsvrName = null;
private static String appHost = null;
private static ArrayList pSvrs;
private static ArrayList aSvrs;
private static String mode;
private static int appPort;
private static int cfgaction;
private static int type;
private static String jre;
private static String objectSpace;
private static String actionGroup;
private static String rgySuffix;
private static boolean force;
/**
 * Admin context opened in config(), or in the -force branch of unconfig(). Each create and delete
 * helper receives it as a parameter rather than reading this field.
 */
private static PDContext ctxt = null;
private static String authnMech;

/**
 * Read only by getPDSvrs() when it builds PDSvrInfo entries; the value is taken once, when the
 * class loads.
 */
private static Locale locale = Locale.getDefault();


/**
 * Raw -action value, kept with the user's case. run() compares it again to choose the method and
 * its messages.
 */
private String action;
/**
 * Option table built in run(). Validation removes each option as it is consumed, so
 * checkForExtraOptions() sees only the options left over.
 */
private Hashtable cmdHash;
  protected  String  ambi_install_path;
  protected  String  ambi_var_path;
  protected  String  temp_jre;
  protected  String  temp_ambi_install_dir;
  protected  String  temp_ambi_var_dir;
  protected  String  temp_object_space;
  protected  String  temp_action_group;
  protected  String  temp_authn_mech;
  String pd_home = null;
   
   private static String osname = System.getProperty("os.name");
   /**
    * Chooses where var files live in run(): the install directory on Windows, /var/pdmq elsewhere.
    */
   private static boolean isWindows = osname.startsWith("Windows");
   
  private static String curr_jvm_pd = null; 

protected void run(String[] args)
   throws AMBIException {
   String methodName = "run";

   boolean tracingLevel1 = 
      AMBIRasHelper.jcTrcLog.isLogging();
   // Identifier for the entry and exit trace lines of this method.
   long traceID = 257698037760L;

   AMBIRasHelper.jmTrcLog.text(traceID,
      cls, methodName, "Entering " + methodName);

	// Both paths later form the properties path (install path + etc) and the keystore path (var
	// path + jkeytab) in config() and unconfig().
	ambi_install_path = System.getProperty("pdmq.home");
	if (isWindows) {
		ambi_var_path = new String(ambi_install_path);
	} else {
   		ambi_var_path = "/var/pdmq";
	}
   // Passed with the JRE to AMJarUtil.isMinimumLevel below.
   pd_home = System.getProperty("pd.home");

   // Every accepted option is registered here with its help text. -force is the only one
   // registered with 0 instead of 1, and it is only tested for presence.
   cmdHash = new Hashtable();
   cmdHash.put(CMDOPT_ACTION,
   	new AMBICfgOption(CMDOPT_ACTION, 1, 
   		PDMsgTable.getString(pdmjcmsg.mjc_jrteconfig_helpflag_action)));
   cmdHash.put(CMDOPT_JRE, new AMBICfgOption(CMDOPT_JRE, 
   	1, 
   	PDMsgTable.getString(pdmjcmsg.mjc_jrteconfig_helpflag_jre)));
   cmdHash.put(CMDOPT_ADMIN_ID, new AMBICfgOption(CMDOPT_ADMIN_ID, 
   	1, 
   	PDMsgTable.getString(pdmjcmsg.mjc_jrteconfig_helpflag_admin_id)));
   cmdHash.put(CMDOPT_ADMIN_PWD, new AMBICfgOption(CMDOPT_ADMIN_PWD, 
   	1, 
   	PDMsgTable.getString(pdmjcmsg.mjc_jrteconfig_helpflag_admin_pwd)));
   cmdHash.put(CMDOPT_APPSVR, new AMBICfgOption(CMDOPT_APPSVR, 
   	1, 
   	PDMsgTable.getString(pdmjcmsg.mjc_jrteconfig_helpflag_broker_name)));
   cmdHash.put(CMDOPT_PLCYSVRS, new AMBICfgOption(CMDOPT_PLCYSVRS, 
   	1, 
   	PDMsgTable.getString(pdmjcmsg.mjc_jrteconfig_helpflag_plcysvrs)));
   cmdHash.put(CMDOPT_AUTHSVRS, new AMBICfgOption(CMDOPT_AUTHSVRS, 
   	1, 
   	PDMsgTable.getString(pdmjcmsg.mjc_jrteconfig_helpflag_authsvrs)));
   cmdHash.put(CMDOPT_BROKER_ID, new AMBICfgOption(CMDOPT_BROKER_ID, 
   	1, 
   	PDMsgTable.getString(pdmjcmsg.mjc_jrteconfig_helpflag_broker_id)));
   cmdHash.put(CMDOPT_BROKER_PWD, new AMBICfgOption(CMDOPT_BROKER_PWD, 
   	1, 
   	PDMsgTable.getString(pdmjcmsg.mjc_jrteconfig_helpflag_broker_pwd)));
   cmdHash.put(CMDOPT_SUFFIX, new AMBICfgOption(CMDOPT_SUFFIX, 
   	1, 
   	PDMsgTable.getString(pdmjcmsg.mjc_jrteconfig_helpflag_rgy_suffix)));
   cmdHash.put(CMDOPT_PORT, new AMBICfgOption(CMDOPT_PORT, 
   	1, 
   	PDMsgTable.getString(pdmjcmsg.mjc_jrteconfig_helpflag_port)));
   cmdHash.put(CMDOPT_DOMAIN, new AMBICfgOption(CMDOPT_DOMAIN, 
   	1, 
   	PDMsgTable.getString(pdmjcmsg.mjc_jrteconfig_helpflag_domain)));
   cmdHash.put(CMDOPT_OBJECT_SPACE, new AMBICfgOption(CMDOPT_OBJECT_SPACE, 
   	1, 
   	PDMsgTable.getString(pdmjcmsg.mjc_jrteconfig_helpflag_object_space)));
   cmdHash.put(CMDOPT_ACTION_GROUP, new AMBICfgOption(CMDOPT_ACTION_GROUP, 
   	1, 
   	PDMsgTable.getString(pdmjcmsg.mjc_jrteconfig_helpflag_action_group)));
   cmdHash.put(CMDOPT_FORCE, new AMBICfgOption(CMDOPT_FORCE, 
   	0, 
   	PDMsgTable.getString(pdmjcmsg.mjc_jrteconfig_helpflag_force)));
   cmdHash.put(CMDOPT_AUTHN_MECH, new AMBICfgOption(CMDOPT_AUTHN_MECH, 
   	1, 
   	PDMsgTable.getString(pdmjcmsg.mjc_jrteconfig_helpflag_authn_mech)));
   	// With no arguments at all, usage is printed and the tool exits with 1 before any parsing.
   	if (args.length == 0) {
	   	print_usage();
	   	System.exit(RETURN_PARMSVALIDATE_FAIL);
   	}
   	// The parser marks the options in cmdHash. Invalid or duplicate arguments exit with 1, while
   	// the help and usage requests exit with 0 and do nothing else.
   	int rc = AMBICmdParser.parse(args,cmdHash);   	
	if (rc == AMBICmdParser.RETURN_PARSE_INVALID_ARGS) {
		System.out.println(
			PDMsgTable.getString(pdmjcmsg.smallest_mjc_message_id));
		print_usage();
		System.exit(RETURN_PARMSVALIDATE_FAIL);
	} else if (rc == AMBICmdParser.RETURN_PARSE_HELP_OPTION) {
		System.exit(RETURN_OK);
	} else if (rc == AMBICmdParser.RETURN_PARSE_USAGE_OR_QUESTION_OPTION) {
		print_usage();
		System.exit(RETURN_OK);
	} else if (rc == AMBICmdParser.RETURN_PARSE_DUPLICATE_ARG) {
		System.out.println(
			PDMsgTable.getString(pdmjcmsg.mjc_cfg_duplicate_arg));
		print_usage();
		System.exit(RETURN_PARMSVALIDATE_FAIL);
	}
   // Each failure code below prints its own message, then usage, then exits with 1 regardless of
   // the code. Example: a missing -admin_pwd makes validation return 8, which prints the
   // admin-password message and exits with status 1.
   rc = validateCmdOpts();
   switch (rc) {
  	case RETURN_OK:
		break;

	case RETURN_NO_ACTION_SPECIFIED:
		System.out.println(
			PDMsgTable.getString(pdmjcmsg.mjc_cfg_no_action_specified));
		print_usage();
		System.exit(RETURN_PARMSVALIDATE_FAIL);
		break;
		
	case RETURN_INVALID_ACTION:
		System.out.println(
			PDMsgTable.getString(pdmjcmsg.mjc_cfg_invalid_action));
		print_usage();
		System.exit(RETURN_PARMSVALIDATE_FAIL);
		break;
		
	case RETURN_PARMSVALIDATE_FAIL:
		System.out.println(
			PDMsgTable.getString(pdmjcmsg.smallest_mjc_message_id));
		print_usage();
		System.exit(RETURN_PARMSVALIDATE_FAIL);
		break;

	case RETURN_PARMSVALIDATE_JRE_REQUIRED:
		System.out.println(
			PDMsgTable.getString(pdmjcmsg.mjc_cfg_jre_path_not_provided));
		print_usage();
		System.exit(RETURN_PARMSVALIDATE_FAIL);
		break;
		
  	case RETURN_PARMSVALIDATE_CFG_REQUIRED:
		System.out.println(
			PDMsgTable.getString(pdmjcmsg.mjc_cfg_invalid_config_args));
		print_usage();
		System.exit(RETURN_PARMSVALIDATE_FAIL);
		break;
		
  	case RETURN_PARMSVALIDATE_UCFG_REQUIRED:
		System.out.println(
			PDMsgTable.getString(pdmjcmsg.mjc_cfg_invalid_unconfig_args));
		print_usage();
		System.exit(RETURN_PARMSVALIDATE_FAIL);
		break;
		
  	case RETURN_PARMSVALIDATE_ADMIN_ID_REQUIRED:
		System.out.println(
			PDMsgTable.getString(pdmjcmsg.mjc_cfg_admin_id_not_provided));
		print_usage();
		System.exit(RETURN_PARMSVALIDATE_FAIL);
		break;
		
  	case RETURN_PARMSVALIDATE_ADMIN_PWD_REQUIRED:
		System.out.println(
			PDMsgTable.getString(pdmjcmsg.mjc_cfg_admin_pwd_not_provided));
		print_usage();
		System.exit(RETURN_PARMSVALIDATE_FAIL);
		break;
		
  	case RETURN_PARMSVALIDATE_BROKER_NAME_REQUIRED:
		System.out.println(
			PDMsgTable.getString(pdmjcmsg.mjc_cfg_broker_name_not_provided));
		print_usage();
		System.exit(RETURN_PARMSVALIDATE_FAIL);
		break;
		
  	case RETURN_PARMSVALIDATE_POLICYSVR_REQUIRED:
		System.out.println(
			PDMsgTable.getString(pdmjcmsg.mjc_cfg_policysvr_not_provided));
		print_usage();
		System.exit(RETURN_PARMSVALIDATE_FAIL);
		break;
		
    case RETURN_PARMSVALIDATE_AUTHSVR_REQUIRED:
		System.out.println(
			PDMsgTable.getString(pdmjcmsg.mjc_cfg_authsvr_not_provided));
		print_usage();
		System.exit(RETURN_PARMSVALIDATE_FAIL);
		break;
		
  	case RETURN_PARMSVALIDATE_BROKER_ID_REQUIRED:
		System.out.println(
			PDMsgTable.getString(pdmjcmsg.mjc_cfg_broker_id_not_provided));
		print_usage();
		System.exit(RETURN_PARMSVALIDATE_FAIL);
		break;
		
  	case RETURN_PARMSVALIDATE_BROKER_PWD_REQUIRED:
		System.out.println(
			PDMsgTable.getString(pdmjcmsg.mjc_cfg_broker_pwd_not_provided));
		print_usage();
		System.exit(RETURN_PARMSVALIDATE_FAIL);
		break;
		
  	case RETURN_PARMSVALIDATE_RGY_SUFFIX_REQUIRED:
		System.out.println(
			PDMsgTable.getString(pdmjcmsg.mjc_cfg_rgy_suffix_not_provided));
		print_usage();
		System.exit(RETURN_PARMSVALIDATE_FAIL);
		break;
		
  	case RETURN_PARMSVALIDATE_INVALID_POLICYSVR:
		System.out.println(
			PDMsgTable.getString(pdmjcmsg.mjc_cfg_invalid_policysvr_provided));
		print_usage();
		System.exit(RETURN_PARMSVALIDATE_FAIL);
		break;
		
  	case RETURN_PARMSVALIDATE_INVALID_AUTHSVR:
		System.out.println(
			PDMsgTable.getString(pdmjcmsg.mjc_cfg_invalid_authsvr_provided));
		print_usage();
		System.exit(RETURN_PARMSVALIDATE_FAIL);
		break;
		
  	case RETURN_PARMSVALIDATE_INVALID_AUTHN_MECH:
		System.out.println(
			PDMsgTable.getString(pdmjcmsg.mjc_cfg_invalid_authn_mech_provided));
		print_usage();
		System.exit(RETURN_PARMSVALIDATE_FAIL);
		break;
            
   	// Any code not listed, such as RETURN_PARMSVALIDATE_UCFG_REQUIRED's neighbours added later,
   	// still gets usage and exit status 1.
   	default:
		print_usage();
		System.exit(RETURN_PARMSVALIDATE_FAIL);
		break;
	}
	// Both passwords are left out of this trace line; the other parsed values are listed.
	if (tracingLevel1) {
		StringBuffer sb = new StringBuffer("Input args: action = ");
      	sb.append(action);
      	sb.append("; jre = ");
      	sb.append(jre);
      	sb.append("; Admin Name = ");
      	sb.append(adminName);
      	sb.append("; Broker Service id = ");
      	sb.append(brokerServiceID);
      	sb.append("; Broker Service id DN Suffix = ");
      	sb.append(rgySuffix);
	  	sb.append("; Port = ");
	  	sb.append(appPort);
	  	sb.append("; Broker Name = ");
	  	sb.append(appsvrName);
	  	sb.append("; domain = ");
	  	sb.append(domain);
	  	sb.append("; policy server = ");
	  	sb.append(pSvrs);
	  	sb.append("; Auth server = ");
	  	sb.append(aSvrs);
	  	sb.append("; Auth method = ");
	  	sb.append(authnMech);
    	AMBIRasHelper.jcTrcLog.text(traceID,
      	cls, methodName, new String(sb));
	}

   	try {
		// The JRE given by -jre must pass AMJarUtil.isMinimumLevel for pd_home. A false result or
		// an IOException throws the config-failed message naming the JRE, so nothing is configured
		// or removed.
		boolean result = AMJarUtil.isMinimumLevel(
			pd_home, jre, AMJarUtil.PDJAR_CURRENT_VERSION, AMJarUtil.RETURN_CONFIGURATION_FULL);
		if (!result)  {
			throw AMBIRasHelper.makeException(pdmjcmsg.mjc_jrteconfig_AMBIJrte_config_failed,
	         		new String[] {
	            		jre
	         		},
	         		null,
	         		Locale.getDefault(),
	         		cls,
	         		methodName,
	         		null
	      		);
	   	}	
   	} catch (IOException e) {
		throw AMBIRasHelper.makeException(pdmjcmsg.mjc_jrteconfig_AMBIJrte_config_failed,
	         		new String[] {
	            		jre
	         		},
	         		null,
	         		Locale.getDefault(),
	         		cls,
	         		methodName,
	         		null
	      );
   	}    
      
	String methodToCall = null;
	int successCode = 0;
	int failCode = 0;
	Method[] methodList;
	Method method = null;
	// Validation has already accepted only config or unconfig, so one of these branches always
	// sets methodToCall and its success and failure messages.
	if (action.equalsIgnoreCase(CONFIG_ACTION)) {
		methodToCall = CONFIG_METH;
		successCode = pdmjcmsg.mjc_jrteconfig_config_ok;
		failCode = pdmjcmsg.mjc_jrteconfig_config_fail;
	} else if (action.equalsIgnoreCase(UNCONFIG_ACTION)) {
		methodToCall = UNCONFIG_METH;
		successCode = pdmjcmsg.mjc_jrteconfig_unconfig_ok;
		failCode = pdmjcmsg.mjc_jrteconfig_unconfig_fail;
	}
	try {
		// Scans the declared methods of this class for one whose name equals methodToCall ignoring
		// case; config() and unconfig() are the two methods with those names, so one match is
		// found.
		Class c = Class.forName(cls);
		methodList = c.getDeclaredMethods();
	 	for (int i=0; i < methodList.length; i++) {
			if (methodList[i].getName().equalsIgnoreCase(methodToCall)) {
				method = methodList[i];
			}
		}
	} catch (Exception e) { // class not found
	    // Any lookup failure prints the action's failure message and exits with 1.
	    logExceptionAndPrintMessage(
			failCode,
			null,
			e,
			Locale.getDefault(),
			cls,
			methodName,
			null);
		System.exit(RETURN_PARMSVALIDATE_FAIL);
	}
	try {
		// config() and unconfig() take no parameters, hence the null argument list; all their
		// input is already in the static fields. On return the matching success message is printed
		// and the tool exits with 0.
		method.invoke(this, null);
		PDMsgService.printString(successCode);
		System.exit(RETURN_OK);
	} catch (InvocationTargetException e) {
		logExceptionAndPrintMessage(
			failCode,
			null,
			e.getTargetException(),
			Locale.getDefault(),
			cls,
			methodName,
			null);
		System.exit(RETURN_PARMSVALIDATE_FAIL);
	} catch (Exception e) {
	    logExceptionAndPrintMessage(
			failCode,
			null,
			e,
			Locale.getDefault(),
			cls,
			methodName,
			null);
		System.exit(RETURN_PARMSVALIDATE_FAIL);
	}
    AMBIRasHelper.jeTrcLog.text(traceID,
      cls, methodName, "Exiting " + methodName);
	
}

/**
 * Reads -action and hands off to the matching validator. A missing -action gives
 * RETURN_NO_ACTION_SPECIFIED, and a value other than config or unconfig gives
 * RETURN_INVALID_ACTION.
 */
private int validateCmdOpts() throws AMBIException {
	if (((AMBICfgOption) cmdHash.get(CMDOPT_ACTION)).isSet()) {
		action = ((AMBICfgOption) cmdHash.get(CMDOPT_ACTION)).getValue();
   		// Removed so that -action is not reported again as an extra option.
   		cmdHash.remove(CMDOPT_ACTION);
   		if (action.equalsIgnoreCase(CONFIG_ACTION)) {
      		return validateConfigParms();
	  	} else if (action.equalsIgnoreCase(UNCONFIG_ACTION)) {
      		return validateUnconfigParms();
	  }
   	return RETURN_INVALID_ACTION;
	} else {
		return RETURN_NO_ACTION_SPECIFIED;
	}
}

/**
 * Checks the required options in a fixed order and returns the code for the first one that is
 * missing or bad: -jre, -admin_id, -admin_pwd, -broker_name, -policysvr, -authzsvr, -broker_id,
 * -rgy_suffix, -broker_pwd. The optional -port, -domain, -object_space, -action_group and
 * -authn_mech then get defaults when absent. RETURN_OK comes back only when no unconsumed option
 * is left set.
 */
private int validateConfigParms() throws AMBIException {

	if (((AMBICfgOption) cmdHash.get(CMDOPT_JRE)).isSet()) {
		temp_jre = ((AMBICfgOption) cmdHash.get(CMDOPT_JRE)).getValue(); 
		// Drops one trailing separator. For example "/opt/java/" becomes "/opt/java", while "/"
		// alone is kept because its length is 1.
		if ((temp_jre.length()>=2) && (temp_jre.endsWith(pathSeparator))) {
			jre = temp_jre.substring(0,(temp_jre.length()-1));
   		} else {
			jre = temp_jre;
		}
   		cmdHash.remove(CMDOPT_JRE);
		if (((AMBICfgOption) cmdHash.get(CMDOPT_ADMIN_ID)).isSet()) {
			adminName = ((AMBICfgOption) cmdHash.get(CMDOPT_ADMIN_ID)).getValue(); 
   			cmdHash.remove(CMDOPT_ADMIN_ID);
			if (((AMBICfgOption) cmdHash.get(CMDOPT_ADMIN_PWD)).isSet()) {
				adminPwd = ((AMBICfgOption) cmdHash.get(CMDOPT_ADMIN_PWD)).getValue();
   				cmdHash.remove(CMDOPT_ADMIN_PWD);
				if (((AMBICfgOption) cmdHash.get(CMDOPT_APPSVR)).isSet()) {
					// Only the option's presence is checked. The broker name is fixed to
					// "ambijeb", which also names the .properties and .ks files built in config()
					// and unconfig().
					appsvrName = "ambijeb";
   					cmdHash.remove(CMDOPT_APPSVR);
					if (((AMBICfgOption) cmdHash.get(CMDOPT_PLCYSVRS)).isSet()) {
						// getPDSvrs() returns null for any badly formed list, or for a list with
						// no servers, and that gives RETURN_PARMSVALIDATE_INVALID_POLICYSVR.
						pSvrs = getPDSvrs(((AMBICfgOption) cmdHash.get(CMDOPT_PLCYSVRS)).getValue());
						if (pSvrs != null) {
   							cmdHash.remove(CMDOPT_PLCYSVRS);
							if (((AMBICfgOption) cmdHash.get(CMDOPT_AUTHSVRS)).isSet()) {
								aSvrs = getPDSvrs(((AMBICfgOption) cmdHash.get(CMDOPT_AUTHSVRS)).getValue());	
								if (aSvrs != null) {
   									cmdHash.remove(CMDOPT_AUTHSVRS);
									if (((AMBICfgOption) cmdHash.get(CMDOPT_BROKER_ID)).isSet()) {
										brokerServiceID = ((AMBICfgOption) cmdHash.get(CMDOPT_BROKER_ID)).getValue();
	   									cmdHash.remove(CMDOPT_BROKER_ID);
   										if (((AMBICfgOption) cmdHash.get(CMDOPT_SUFFIX)).isSet()) {
											rgySuffix = ((AMBICfgOption) cmdHash.get(CMDOPT_SUFFIX)).getValue();
   											cmdHash.remove(CMDOPT_SUFFIX);
											if (((AMBICfgOption) cmdHash.get(CMDOPT_BROKER_PWD)).isSet()) {
												brokerPwd = ((AMBICfgOption) cmdHash.get(CMDOPT_BROKER_PWD)).getValue();
   												cmdHash.remove(CMDOPT_BROKER_PWD);
												// The port must parse as an int greater than zero.
												// For example "abc", "0" or "-5" each print the
												// invalid-port message and return
												// RETURN_PARMSVALIDATE_CFG_REQUIRED.
												if (((AMBICfgOption) cmdHash.get(CMDOPT_PORT)).isSet()) {
													String temp = ((AMBICfgOption) cmdHash.get(CMDOPT_PORT)).getValue();
													try {
														appPort = Integer.parseInt(temp);
													} catch (NumberFormatException e) {
														PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_invalid_port,
			         												Locale.getDefault(),
	            													null);
														return RETURN_PARMSVALIDATE_CFG_REQUIRED;
													}
													if (appPort <= 0) {
														PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_invalid_port,
			         												Locale.getDefault(),
	            													null);
														return RETURN_PARMSVALIDATE_CFG_REQUIRED;													
													}
								   					// Removed only after the value passes both checks.
								   					cmdHash.remove(CMDOPT_PORT);
	   											} else {
													// Default port when -port is absent.
													appPort = 9696;
   											}
   											if (((AMBICfgOption) cmdHash.get(CMDOPT_DOMAIN)).isSet()) {
    											domain = ((AMBICfgOption) cmdHash.get(CMDOPT_DOMAIN)).getValue();
	   											cmdHash.remove(CMDOPT_DOMAIN);
											} else {
												// With no -domain, null goes to
												// AMBIJrteConfig.config(); unlike unconfig, the
												// local domain is not looked up here.
												domain = null;
											}
											if (((AMBICfgOption) cmdHash.get(CMDOPT_OBJECT_SPACE)).isSet()) {
   												temp_object_space = ((AMBICfgOption) cmdHash.get(CMDOPT_OBJECT_SPACE)).getValue();
    											objectSpace = temp_object_space;					
	   											cmdHash.remove(CMDOPT_OBJECT_SPACE);
											} else {
												// Default object space. deleteObjects() removes the
												// topic objects but never deletes an object space
												// named "/PDMQ".
												objectSpace = "/PDMQ";
											}
											if (((AMBICfgOption) cmdHash.get(CMDOPT_ACTION_GROUP)).isSet()) {
												temp_action_group = ((AMBICfgOption) cmdHash.get(CMDOPT_ACTION_GROUP)).getValue();
												actionGroup = temp_action_group;
		   										cmdHash.remove(CMDOPT_ACTION_GROUP);
											} else {
												// Default action group. deleteActions() removes the
												// actions but never deletes an action group named
												// "PDMQ".
												actionGroup = "PDMQ";
											}
											if (((AMBICfgOption) cmdHash.get(CMDOPT_AUTHN_MECH)).isSet()) {
   												temp_authn_mech = ((AMBICfgOption) cmdHash.get(CMDOPT_AUTHN_MECH)).getValue();
												// Walks the comma-separated list, and each trimmed
												// item must be password or credentials, ignoring
												// case. For example "password, Credentials" passes.
												// "password,,credentials" and "password," fail on
												// the empty item and return
												// RETURN_PARMSVALIDATE_INVALID_AUTHN_MECH.
												int comma = temp_authn_mech.indexOf(',');
												String token;
												int start = 0;
												for (;;) {
													if (comma == -1) {
														token = 
														temp_authn_mech.substring(start);
													} else {
														token = 
														temp_authn_mech.substring(start,comma);
													}
													token = token.trim();
													if (token.equalsIgnoreCase("password") || 
														token.equalsIgnoreCase("credentials")) {
														if (comma == -1) { 
															break;
														}
													} else {
														return RETURN_PARMSVALIDATE_INVALID_AUTHN_MECH;
													}
													start = comma + 1;
													comma = temp_authn_mech.indexOf(',', start);
												} // for
												// The whole string is stored as typed, spaces
												// included; config() writes it to the properties
												// file as authn-mech.
												authnMech = temp_authn_mech;
			   									cmdHash.remove(CMDOPT_AUTHN_MECH);
											} else {
												authnMech = "password";																					
											}
											
											// Options that are valid only for unconfig are still
											// set here if given. For example, config with -force
											// returns RETURN_PARMSVALIDATE_FAIL after printing
											// "-force" as extra.
											String extras = checkForExtraOptions(cmdHash);
											if (extras != null) {
												PDMsgService.printString(pdmjcmsg.mjc_cfg_extraoptions,
												new Object[] {
													action,
		         									extras
	         										}
												);
												return RETURN_PARMSVALIDATE_FAIL;
											}
											return RETURN_OK;
										} else {
											return RETURN_PARMSVALIDATE_BROKER_PWD_REQUIRED;
										}
									} else {
										return RETURN_PARMSVALIDATE_RGY_SUFFIX_REQUIRED;
									}
								} else {
										return RETURN_PARMSVALIDATE_BROKER_ID_REQUIRED;
								}
								} else {
									return RETURN_PARMSVALIDATE_INVALID_AUTHSVR;
								}
							} else {
								return RETURN_PARMSVALIDATE_AUTHSVR_REQUIRED;
							}
						} else {
								return RETURN_PARMSVALIDATE_INVALID_POLICYSVR;
						}
					} else {
							return RETURN_PARMSVALIDATE_POLICYSVR_REQUIRED;
					}
				} else {
						return RETURN_PARMSVALIDATE_BROKER_NAME_REQUIRED;
				}
			} else {
					return RETURN_PARMSVALIDATE_ADMIN_PWD_REQUIRED;
			}
		} else {
				return RETURN_PARMSVALIDATE_ADMIN_ID_REQUIRED;
		}
	} else {
		return RETURN_PARMSVALIDATE_JRE_REQUIRED;
	}
}

/**
 * Same first checks as validateConfigParms(), up to and including -policysvr, then optional
 * -domain and -force. Config-only options such as -authzsvr, -broker_id or -port stay in cmdHash
 * if given and are reported as extra.
 */
private int validateUnconfigParms() {

   if (((AMBICfgOption) cmdHash.get(CMDOPT_JRE)).isSet()) {
		temp_jre = ((AMBICfgOption) cmdHash.get(CMDOPT_JRE)).getValue(); 
		if ((temp_jre.length()>=2) && (temp_jre.endsWith(pathSeparator))) {
			jre = temp_jre.substring(0,(temp_jre.length()-1));
   		} else {
			jre = temp_jre;
		}
   		cmdHash.remove(CMDOPT_JRE);
		if (((AMBICfgOption) cmdHash.get(CMDOPT_ADMIN_ID)).isSet()) {
			adminName = ((AMBICfgOption) cmdHash.get(CMDOPT_ADMIN_ID)).getValue(); 
   			cmdHash.remove(CMDOPT_ADMIN_ID);
			if (((AMBICfgOption) cmdHash.get(CMDOPT_ADMIN_PWD)).isSet()) {
				adminPwd = ((AMBICfgOption) cmdHash.get(CMDOPT_ADMIN_PWD)).getValue();
   				cmdHash.remove(CMDOPT_ADMIN_PWD);
				if (((AMBICfgOption) cmdHash.get(CMDOPT_APPSVR)).isSet()) {
					appsvrName = "ambijeb";
   					cmdHash.remove(CMDOPT_APPSVR);
					if (((AMBICfgOption) cmdHash.get(CMDOPT_PLCYSVRS)).isSet()) {
						pSvrs = getPDSvrs(((AMBICfgOption) cmdHash.get(CMDOPT_PLCYSVRS)).getValue());
						if (pSvrs != null) {
   							cmdHash.remove(CMDOPT_PLCYSVRS);
   							if (((AMBICfgOption) cmdHash.get(CMDOPT_DOMAIN)).isSet()) {	
								domain = ((AMBICfgOption) cmdHash.get(CMDOPT_DOMAIN)).getValue();
								cmdHash.remove(CMDOPT_DOMAIN);
							} else {
								try {
									// When -domain is absent, the local domain name is looked up.
									// If the lookup throws, a message is printed and domain keeps
									// its previous value (null on a fresh run), and validation
									// continues.
									domain = PDDomain.getLocalDomainName();
								} catch (PDException e) {
									PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_domain);
								}			
							}							
       						if (((AMBICfgOption) cmdHash.get(CMDOPT_FORCE)).isSet()) {	
								force = true;
								cmdHash.remove(CMDOPT_FORCE);
							}	
							// Example: unconfig given -port 9000 fails here, printing the action
							// and "-port".
							String extras = checkForExtraOptions(cmdHash);
							if (extras != null) {
								PDMsgService.printString(pdmjcmsg.mjc_cfg_extraoptions,
								new Object[] {
									action,
	         						extras
								});
								return RETURN_PARMSVALIDATE_FAIL;
							}
							return RETURN_OK;
						} else {
							return RETURN_PARMSVALIDATE_INVALID_POLICYSVR;
						}
					} else {
							return RETURN_PARMSVALIDATE_POLICYSVR_REQUIRED;
					}
				} else {
						return RETURN_PARMSVALIDATE_BROKER_NAME_REQUIRED;
				}
			} else {
					return RETURN_PARMSVALIDATE_ADMIN_PWD_REQUIRED;
			}
		} else {
				return RETURN_PARMSVALIDATE_ADMIN_ID_REQUIRED;
		}
	} else {
		return RETURN_PARMSVALIDATE_JRE_REQUIRED;
	}
}

/**
 * Prints the usage text, a single message from the message table.
 */
private void print_usage() 
{
	System.out.println(
		PDMsgTable.getString(pdmjemsg.smallest_mje_message_id));	
}

/**
 * Lists every option still marked as set, separated by spaces, or returns null when none is.
 * Hashtable key order is unspecified, so the listed order can vary.
 */
static String checkForExtraOptions(Hashtable cmds) 
{
	Enumeration e = cmds.keys();
	String option;
	boolean set = false;
	StringBuffer sb = new StringBuffer("");
	while (e.hasMoreElements()) {
		option = (String) e.nextElement();
		if (((AMBICfgOption) cmds.get(option)).isSet()) {
			set = true;
			sb.append(option);
			sb.append(" ");
		}	
	}
	if (set) {
		// The trailing space is trimmed. For example, leftover -port and -force give "-port
		// -force" or "-force -port".
		return new String(sb).trim();
	} else {
		return null;
	}
	
}

/**
 * Hands the parsed values to AMBIJrteConfig.config() first, then opens a PDContext and creates the
 * registry entries the broker needs. It finishes by recording the names it used in the properties
 * file. Failures in the host lookup or URL building are only printed, but any failure from
 * AMBIJrteConfig, the context or a create step ends config with an AMBIException.
 */
private void config() throws AMBIException {
	String methodName = "config()";
	int rc = RETURN_OK;
	long traceID = 257698037760L;

	boolean tracingLevel1 = 
	  AMBIRasHelper.jcTrcLog.isLogging();
	AMBIRasHelper.jcTrcLog.text(traceID,
    	cls, methodName, "Entering " + methodName);
	if (tracingLevel1) {
		StringBuffer sb = new StringBuffer("AMBIJeb ");
		sb.append("configuration started.");
    	AMBIRasHelper.jcTrcLog.text(DUMP,
      	cls, methodName, new String(sb));
	}
	  
	// call the amjrte config, passing necessary parameters
	mode = LOCAL;

   try {
      // If the host name cannot be found the error is printed and appHost stays null, and
      // configuration continues.
      appHost = InetAddress.getLocalHost().getHostName();
   } catch (Exception e) {
      logExceptionAndPrintMessage(
         pdmjcmsg.mjc_jrteconfig_no_host_found,
         null,
         e,
         Locale.getDefault(),
         cls,
         methodName,
         null);
   }
   
   // For example, with pdmq.home set to /opt/pdmq on a non-Windows host, these give
   // /opt/pdmq/etc/ambijeb.properties and /var/pdmq/jkeytab/ambijeb.ks.
   String cfgfile = ambi_install_path + pathSeparator +
                         "etc" + pathSeparator +
                         appsvrName + ".properties";
                           
   String ksfile = ambi_var_path + pathSeparator +
                         "jkeytab" + pathSeparator +
                         appsvrName + ".ks";

   try {
      // A URL failure here is printed, not thrown, so the static URL keeps its earlier value (null
      // on first use).
      keystoreURL = new URL("file", "", ksfile);
      if (tracingLevel1) {
         StringBuffer sb = new StringBuffer(
            "Application Server keystore file is ");
         sb.append(keystoreURL);
         AMBIRasHelper.jcTrcLog.text(DUMP,
         cls, methodName, new String(sb));
      }
   } catch (Exception e) {
      logExceptionAndPrintMessage(
         pdmjcmsg.mjc_jrteconfig_url,
         new Object[] {
            ksfile
         },
         e,
         Locale.getDefault(),
         cls,
         methodName,
         null);
   }
        
   try {
      configURL = new URL("file", "", cfgfile);
      if (tracingLevel1) {
         StringBuffer sb = new StringBuffer(
            "Application Server config file is ");
         sb.append(configURL);
         AMBIRasHelper.jcTrcLog.text(DUMP,
         cls, methodName, new String(sb));
      }
   } catch (Exception e) {
      logExceptionAndPrintMessage(
         pdmjcmsg.mjc_jrteconfig_url,
         new Object[] {
            cfgfile
         },
         e,
         Locale.getDefault(),
         cls,
         methodName,
         null);
   }
	cfgaction = ACTION_CONFIG;
	try {
		AMBIJrteConfig prvCfg = new AMBIJrteConfig();
		// Runs before any registry entry is created. Its AMBIException is rethrown unchanged, so a
		// failure here leaves the object space, users, actions and ACL untouched.
		prvCfg.config(jre,
             	adminName,
             	adminPwd,
				appsvrName,
				appHost,
             	appPort,
             	mode,
             	pSvrs,
             	aSvrs,
             	keystoreURL,
             	configURL,
             	domain,
             	cfgaction,
				ambi_var_path
              	);
    } catch (AMBIException e) {
		throw e;
    }

    // The context is built from configURL, the same file handed to AMBIJrteConfig just above. A
    // failure here stops the operation, before any create step runs.
    try {
       // adminPwd is non-null here because validation required -admin_pwd before config() can run.
       ctxt = new PDContext(
          Locale.getDefault(),
          adminName,
          adminPwd.toCharArray(),
          configURL);
    } catch (Exception e) {
    	throw AMBIRasHelper.makeException(
    	pdmjemsg.mje_cfg_context_create_failed,
    	null,
    	e,
    	Locale.getDefault(),
    	cls,
    	methodName,
    	null);
    }
  	// createAcl() grants the mqbrkrs group rights that name the action group, and attaches the ACL
  	// to the $SYS and $ISYS objects, so it must come after the three steps before it. Each step
  	// treats its "already exists" codes as success, so a rerun carries on past entries left by an
  	// earlier run.
  	createObjectSpace(ctxt, objectSpace);
	if (tracingLevel1) {
		StringBuffer sb = new StringBuffer("AMBI Topic objectspace created successfully.");
    	AMBIRasHelper.jcTrcLog.text(DUMP,
      	cls, methodName, new String(sb));
	}
	createUsersAndGroups(ctxt, brokerServiceID, rgySuffix);
	if (tracingLevel1) {
		StringBuffer sb = new StringBuffer("AMBI Users and Groups created successfully.");
    	AMBIRasHelper.jcTrcLog.text(DUMP,
      	cls, methodName, new String(sb));
	}
	createActionAndActionGroup(ctxt, actionGroup);
	if (tracingLevel1) {
		StringBuffer sb = new StringBuffer("AMBI actions and action group created successfully.");
    	AMBIRasHelper.jcTrcLog.text(DUMP,
      	cls, methodName, new String(sb));
	}
	createAcl(ctxt, actionGroup, objectSpace);

   // Loads the existing file, adds four keys, and stores the whole set back, so earlier entries
   // survive. The keys are read back by unconfig() with -force. A missing or unwritable file
   // throws after the registry entries already exist.
   Properties props = new Properties();
   File f = new File(cfgfile);

// put the necessary data in the config file for further use 
   try {
      FileInputStream fis = new FileInputStream(f);
      props.load(fis);
      fis.close();
      props.setProperty("object-space", objectSpace);
      props.setProperty("broker-id", brokerServiceID);
      props.setProperty("action-group", actionGroup);
      props.setProperty("authn-mech", authnMech);
         
      FileOutputStream fos = new FileOutputStream(f);
      props.store(fos,"Updated properties jeb config.");
      fos.close();
            
   } catch (IOException e) {
      throw AMBIRasHelper.makeException(pdmjcmsg.mjc_cfg_error_setting_props,
         new String[] {
               cfgfile
            },
            e,
            Locale.getDefault(),
            cls,
            methodName,
            null);
         }
	if (tracingLevel1) {
		StringBuffer sb = new StringBuffer("AMBI configuration finished successfully.");
    	AMBIRasHelper.jcTrcLog.text(DUMP,
      	cls, methodName, new String(sb));
	}
	AMBIRasHelper.jcTrcLog.text(traceID,
      cls, methodName, "Exiting " + methodName);
}

/**
 * Without -force, only AMBIJrteConfig.unconfig() runs. With -force, the registry entries named in
 * the properties file are deleted first, in the order objects, ACL, actions, then users and
 * groups.
 */
private void unconfig() throws AMBIException {
	String methodName = "unconfig()";
	boolean tracingLevel1 = AMBIRasHelper.jcTrcLog.isLogging();
	long traceID = 257698037760L;
	
	AMBIRasHelper.jcTrcLog.text(traceID,
	cls, methodName, "Entering " + methodName);
	if (tracingLevel1) {
		StringBuffer sb = new StringBuffer("AMBIJrteConfig ");
		sb.append("unconfiguration started.");
		AMBIRasHelper.jcTrcLog.text(DUMP,
		cls, methodName, new String(sb));
	}

   try {
      appHost = InetAddress.getLocalHost().getHostName();
   } catch (Exception e) {
      logExceptionAndPrintMessage(
         pdmjcmsg.mjc_jrteconfig_no_host_found,
         null,
         e,
         Locale.getDefault(),
         cls,
         methodName,
         null);
   }
   
   String cfgfile2 = ambi_install_path + pathSeparator +
                         "etc" + pathSeparator + appsvrName +
                         ".properties";
	                           
   String ksfile2 = ambi_var_path + pathSeparator +
                         "jkeytab" + pathSeparator +
                         appsvrName + ".ks";

   try {
      keystoreURL = new URL("file", "", ksfile2);
      if (tracingLevel1) {
         StringBuffer sb = new StringBuffer(
            "Application Server keystore file is ");
         sb.append(keystoreURL);
         AMBIRasHelper.jcTrcLog.text(DUMP,
         cls, methodName, new String(sb));
      }
   } catch (Exception e) {
      logExceptionAndPrintMessage(
         pdmjcmsg.mjc_jrteconfig_url,
         new Object[] {
            ksfile2
         },
         e,
         Locale.getDefault(),
         cls,
         methodName,
         null);
   }
        
   try {
      configURL = new URL("file", "", cfgfile2);
      if (tracingLevel1) {
         StringBuffer sb = new StringBuffer(
            "Application Server keystore file is ");
         sb.append(configURL);
         AMBIRasHelper.jcTrcLog.text(DUMP,
         cls, methodName, new String(sb));
      }
   } catch (Exception e) {
      logExceptionAndPrintMessage(
         pdmjcmsg.mjc_jrteconfig_url,
         new Object[] {
            cfgfile2
         },
         e,
         Locale.getDefault(),
         cls,
         methodName,
         null);
   }
   // With -force, the names to delete come from the properties file written by config(), not from
   // the command line. As in config(), a failure to create the context here stops the operation.
   if (force) {
		try {
       		ctxt = new PDContext(
          	Locale.getDefault(),
          	adminName,
          	adminPwd.toCharArray(),
          	configURL);
       	} catch (PDException e) {
      		throw AMBIRasHelper.makeException(
          	pdmjemsg.mje_cfg_context_create_failed,
          	null,
          	e,
          	Locale.getDefault(),
          	cls,
          	methodName,
          	null);
       	}
      
		// Reads the same properties file config() updated. If it cannot be read, unconfig stops
		// before deleting anything.
		AMBIConfig cfg2;
		try {
   			cfg2 = new AMBIConfig(configURL);
   		} catch (IOException e) {
       		throw AMBIRasHelper.makeException(
          			pdmjcmsg.mjc_jrteconfig_props,
          			new String[] {
            		configURL.toString()
          			},
          			e,
          			Locale.getDefault(),
          			cls,
          			methodName,
          			null);
      	}
      	// deleteObjects() and deleteAcl() print most failures and carry on. deleteActions() and
      	// deleteUsersAndGroups() throw on most failures, which ends unconfig before
      	// AMBIJrteConfig.unconfig() is reached.
      	String temp_objspace = cfg2.getValue("object-space");
      	deleteObjects(ctxt, temp_objspace);
	deleteAcl(ctxt);
	String temp_actiongroup = cfg2.getValue("action-group");
	deleteActions(ctxt, temp_actiongroup);
	String temp_brokerID= cfg2.getValue("broker-id");
	deleteUsersAndGroups(ctxt, temp_brokerID);
	}
	try {
		// Runs with or without -force, using pSvrs and the domain from validation; its
		// AMBIException propagates unchanged.
		AMBIJrteConfig prvCfg2 = new AMBIJrteConfig();
			prvCfg2.unconfig(jre,
             adminName,
             adminPwd,
             appsvrName,
             pSvrs,
             configURL,
             domain,
         	 appHost
             );
   } catch (AMBIException e) {
        throw e;
   }

	if (tracingLevel1) {
		StringBuffer sb = new StringBuffer("AMBI unconfiguration finished successfully.");
   		AMBIRasHelper.jcTrcLog.text(DUMP,
		cls, methodName, new String(sb));
	}
	AMBIRasHelper.jcTrcLog.text(traceID,
	cls, methodName, "Exiting " + methodName);
}

/**
 * Deletes the fixed ACL pdmq_brk_acl. No failure here is thrown, so unconfig always continues to
 * deleteActions().
 */
private void deleteAcl(PDContext ctxt) throws AMBIException {
	String pdmqacl = "pdmq_brk_acl";
	String methodName = "deleteAcl";
	boolean tracingLevel1 = AMBIRasHelper.jcTrcLog.isLogging();

	try {
		PDAcl.deleteAcl(ctxt, pdmqacl, msgs); 
		Object[] objs = new Object[] {pdmqacl};
		PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_acl_delete_succeed, Locale.getDefault(), objs);
		if (tracingLevel1) {
			StringBuffer sb = new StringBuffer("AMBI acl deleted successfully.");
			AMBIRasHelper.jcTrcLog.text(DUMP,
			cls, methodName, new String(sb));
		}
	} catch (PDException e) {
		int rc = AMBIJrteConfig.getMessageCode(e);
		switch (rc) {
			// This code is reported with the ACL not-found message and the method returns
			// normally.
			case 268808648:
				Object[] objs = new Object[] {pdmqacl};
				PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_acl_not_found,
				Locale.getDefault(), objs);
				break;

		  	default: 
		    	// Other registry errors are printed, not thrown.
		    	logExceptionAndPrintMessage(
		        	pdmjcmsg.mjc_jrteconfig_acl_delete,
		        	new Object[] {
		            	pdmqacl
		        	},
		        	e,
		        	Locale.getDefault(),
		        	cls,
		        	methodName,
		        	null);
		}
	
	}
}

/**
 * Deletes actions P and S from the given group, then the group itself unless it is the default
 * "PDMQ". A tolerated code only prints a message; any other registry error throws.
 */
private void deleteActions(PDContext ctxt, String actiongroup) throws AMBIException {
	String actionName = null;
	String methodName = "deleteActions";
	boolean tracingLevel1 = AMBIRasHelper.jcTrcLog.isLogging();
	
	// Both deletes share one try, so when deleting P raises the not-found code, the S delete is
	// skipped and the method goes on to the group.
	try {
		actionName = "P";
	 	PDAction.deleteAction(ctxt, 
			actionName, 
			actiongroup, 
			msgs);
		actionName = "S";
		PDAction.deleteAction(ctxt, 
			actionName, 
			actiongroup, 
			msgs);
	} catch (PDException e) {
		
	  int rc = AMBIJrteConfig.getMessageCode(e);
      switch (rc) {
       	// Reported with the action not-found message naming whichever action was being deleted;
       	// the method then continues to the group step.
       	case 268808944:
          Object[] objs = new Object[] {
            actionName
          };
          PDMsgService.printString(
            pdmjcmsg.mjc_jrteconfig_action_not_found,
            Locale.getDefault(),
            objs);
          break;
            
        default:
   			throw AMBIRasHelper.makeException(
     			pdmjcmsg.mjc_jrteconfig_action_delete,
     			new String[] {
        		actionName
     			},
     			e,
     			Locale.getDefault(),
     			cls,
     			methodName,
     			null);
      }		
	}
	
	// The default group "PDMQ" is kept; any other group is deleted, and a failure to delete it
	// throws.
	if (!actiongroup.equals("PDMQ")) { 
		try {
			PDActionGroup.deleteActionGroup(ctxt, 
				actiongroup, 
				msgs);
			Object[] objs = new Object[] {actiongroup};
			PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_action_group_delete_succeed, Locale.getDefault(), objs); 
		} catch (PDException e) {
			throw AMBIRasHelper.makeException(
     		pdmjcmsg.mjc_jrteconfig_action_group_delete,
     		new String[] {
        		actiongroup
     		},
     		e,
     		Locale.getDefault(),
     		cls,
     		methodName,
     		null);

		 }
	}
	if (tracingLevel1) {
		StringBuffer sb = new StringBuffer("AMBI actions and action group delete successfully.");
		AMBIRasHelper.jcTrcLog.text(DUMP,
		cls, methodName, new String(sb));
	}
}
	
/**
 * Deletes the fixed group mqbrkrs and then the broker user named in the properties file. The
 * group's tolerated code only prints a message, while any other failure throws and skips the user
 * step.
 */
private void deleteUsersAndGroups(PDContext ctxt, String brokerID) throws AMBIException {
	String grp = "mqbrkrs";
	
	String methodName = "deleteUsersAndGroups";
	boolean tracingLevel1 = AMBIRasHelper.jcTrcLog.isLogging();

	try {
		PDGroup.deleteGroup(ctxt, 
			grp, 
			true, 
			msgs);
		Object[] objs = new Object[] {grp};
		PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_group_delete_succeed, Locale.getDefault(), objs);
	} catch (PDException e) {
		int rc = AMBIJrteConfig.getMessageCode(e);
		switch (rc) {
			// Reported with the group not-found message, after which the user delete still runs.
			case 348132396:
				Object[] objs = new Object[] {grp};
				PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_group_not_found, Locale.getDefault(), objs); 
				break;
		
			default:
   				throw AMBIRasHelper.makeException(
     				pdmjcmsg.mjc_jrteconfig_group_delete,
      				new String[] {
        				grp
     				},
     				e,
     				Locale.getDefault(),
     				cls,
     				methodName,
     				null);
		}
	}	
	try {
		// Every failure deleting the user throws; no code is tolerated here.
		PDUser.deleteUser(ctxt, 
			brokerID, 
			true, 
			msgs);
		Object[] objs = new Object[] {brokerID};
		PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_user_delete_succeed, Locale.getDefault(), objs); 
	} catch (PDException e) {
		throw AMBIRasHelper.makeException(
     		pdmjcmsg.mjc_jrteconfig_user_delete,
      		new String[] {
        		new String (brokerID)
     		},
     		e,
     		Locale.getDefault(),
     		cls,
     		methodName,
     		null);

	}
	if (tracingLevel1) {
		StringBuffer sb = new StringBuffer("AMBI Users and Groups deleted successfully.");
		AMBIRasHelper.jcTrcLog.text(DUMP,
		cls, methodName, new String(sb));
	}
}
	
/**
 * Deletes the $SYS and $ISYS topic objects under the object space, for example "/PDMQ/Topic/$SYS".
 * It then deletes the object space itself unless it is "/PDMQ". Failures on the two objects are
 * printed, not thrown.
 */
private void deleteObjects(PDContext ctxt, String objectSpace) throws AMBIException {
	String prot = null;
	String methodName = "deleteObjects";
	boolean tracingLevel1 = AMBIRasHelper.jcTrcLog.isLogging();

	// now remove the $SYS and $ISYS topic objects from the objectSpace 
	try {
		prot = new StringBuffer().append(objectSpace).
			append("/Topic/$SYS").toString();
		PDProtObject.deleteProtObject(ctxt, 
			prot,  
			msgs);
		Object[] objs = new Object[] {prot};
		PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_object_space_delete_succeed, Locale.getDefault(), objs); 
	} catch (PDException e) {
	  	int rc = AMBIJrteConfig.getMessageCode(e);
       switch (rc) {
       	// Reported with the object not-found message; prot already names the object because it is
       	// built before the delete call.
       	case 268808650:
        	Object[] objs = new Object[] {prot};
         	PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_object_not_found, Locale.getDefault(), objs); 
         	break;

		default:	
      		logExceptionAndPrintMessage(
         		pdmjcmsg.mjc_jrteconfig_object_space_delete,
         		new Object[] {
            		prot
         		},
         		e,
         		Locale.getDefault(),
         		cls,
         		methodName,
         		null);
		}
 	}
	
	try {
		prot = new StringBuffer().append(objectSpace).append("/Topic/$ISYS").toString();
		PDProtObject.deleteProtObject(ctxt, 
			prot, 
			msgs);
		Object[] objs = new Object[] {prot};
		PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_object_space_delete_succeed, Locale.getDefault(), objs); 
	} catch (PDException e) {
		int rc = AMBIJrteConfig.getMessageCode(e);
       switch (rc) {
       	case 268808650:
        	Object[] objs = new Object[] {prot};
         	PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_object_not_found, Locale.getDefault(), objs); 
         	break;

		default:	
      		logExceptionAndPrintMessage(
         		pdmjcmsg.mjc_jrteconfig_object_space_delete,
         		new Object[] {
            		prot
         		},
         		e,
         		Locale.getDefault(),
         		cls,
         		methodName,
         		null);
		}
		
	}
	// The default space "/PDMQ" is kept; any other is deleted, and a failure there throws.
	if (!objectSpace.equals("/PDMQ")) {
		try {
			PDProtObjectSpace.deleteProtObjectSpace(ctxt, 
				objectSpace, 
				msgs);
			Object[] objs = new Object[] {objectSpace};
			PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_object_space_delete_succeed, Locale.getDefault(), objs); 
		} catch (PDException e) {
			throw AMBIRasHelper.makeException(
            pdmjcmsg.mjc_jrteconfig_object_space_delete,
            new String[] {
               objectSpace
            },
            e,
            Locale.getDefault(),
            cls,
            methodName,
            null);
		 }
	}
	if (tracingLevel1) {
		StringBuffer sb = new StringBuffer("AMBI Topic objectspace deleted successfully.");
		AMBIRasHelper.jcTrcLog.text(DUMP,
		cls, methodName, new String(sb));
	}
}

/**
 * Creates the ACL pdmq_brk_acl granting the mqbrkrs group the action group's rights, or merges
 * that grant into an existing ACL. It then attaches the ACL to the $SYS and $ISYS topic objects;
 * failing to attach either one throws.
 */
private void createAcl(PDContext ctxt, String actionGroup, String objectSpace) throws AMBIException {
	String methodName = "createAcl";
	boolean tracingLevel1 = AMBIRasHelper.jcTrcLog.isLogging();
	String pdmqacl = "pdmq_brk_acl";
	String granteeGroup = "mqbrkrs";
	
	HashMap allGroups = new HashMap();
	PDAclEntryGroup entryGroup = null;
	String acl = null;
	HashMap entryGroups = null;
	
	// set up the acl entry group and permissions.
	String perms =  new StringBuffer("T[").
                            append(actionGroup).
                            append("]PS").toString(); 

	// perms is "T", the bracketed action group, then "PS", matching the P and S actions made in
	// createActionAndActionGroup(). With the default group it reads "T[PDMQ]PS".
	try {
		entryGroup = new PDAclEntryGroup(ctxt, granteeGroup, perms, msgs);
		allGroups.put(granteeGroup, entryGroup);
		PDAcl.createAcl(ctxt,pdmqacl,"AMBI Broker ACL", null, allGroups, null, null, null, msgs);
		Object [] objs = new Object[] {pdmqacl}; 
		PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_acl_create_succeed, Locale.getDefault(), objs);
	} catch (PDException e) {
    		int rc = AMBIJrteConfig.getMessageCode(e);
			switch (rc) {
  	 		// When the ACL already exists, it gains an mqbrkrs entry if none is present. If the
  	 		// entry exists but its permission text lacks the action group, "[group]PS" is
  	 		// appended. For example "T[PDMQ]PS" with group MyGrp becomes "T[PDMQ]PS[MyGrp]PS",
  	 		// while an entry already naming the group is left as is.
  	 		case 348131929:
				Object [] objs = new Object[] {pdmqacl};  
				PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_acl_already_exists, Locale.getDefault(), objs);
				PDAclEntry existing;
       			PDAcl acl1;
       			try {
					acl1 = new PDAcl(ctxt, pdmqacl, msgs);
					entryGroups = acl1.getPDAclEntriesGroup();
					existing = (PDAclEntryGroup)getEntry(
	              		entryGroups,
	              		granteeGroup);
					if (existing==null) {	
						acl1.setPDAclEntryGroup(ctxt, entryGroup, msgs);
					} else {
			  			String oldPerms = null;
			  			oldPerms = new String(existing.getPermission()); 
						int ix = oldPerms.indexOf(actionGroup);
                		if (ix ==  -1) {
                   			StringBuffer sboldPerms = new StringBuffer(oldPerms);
                    		sboldPerms.append("[");
                    		sboldPerms.append(actionGroup);
                    		sboldPerms.append("]PS");
                    				oldPerms = new String(sboldPerms);
                    				acl1.setPDAclEntryGroup(ctxt,
                    					new PDAclEntryGroup(ctxt, granteeGroup, oldPerms, msgs), msgs); 	
		   				}
					}
				} catch (PDException e1) {
		    		// Any failure while reading or updating the existing ACL throws with the
		    		// ACL-create message.
		    		throw AMBIRasHelper.makeException(
		        	pdmjcmsg.mjc_jrteconfig_acl_create,
		        	new String[] {
		            	pdmqacl
		        	},
		        	e1,
		        	Locale.getDefault(),
		        	cls,
		        	methodName,
		        	null);
         
       			}
			
			break;
	
			default:
		    throw AMBIRasHelper.makeException(
		        pdmjcmsg.mjc_jrteconfig_acl_create,
		        new String[] {
		            pdmqacl
		        },
		        e,
		        Locale.getDefault(),
		        cls,
		        methodName,
		        null);
		
		}
	}

	// acl is reused to hold the object path, for example "/PDMQ/Topic/$SYS", so the error message
	// can name both the ACL and the object.
	try {
	  	acl = new StringBuffer().append(objectSpace).append("/Topic/$SYS").toString();
		PDProtObject.attachAcl(
			ctxt,
			acl,
			pdmqacl,
			msgs);
		Object[] objs = new Object[] {pdmqacl, acl};
		PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_acl_attach_succeed, Locale.getDefault(), objs);
	} catch (PDException e) {
		throw AMBIRasHelper.makeException(
		pdmjcmsg.mjc_jrteconfig_acl_attach,
		new String[] {
        	pdmqacl,					
        	acl
		},
		e,
		Locale.getDefault(),
		cls,
		methodName,
		null);
		
	}

	try {
	  	acl = new StringBuffer().append(objectSpace).append("/Topic/$ISYS").toString();
		PDProtObject.attachAcl(
			ctxt,
			acl,
			pdmqacl,
			msgs);
		Object[] objs = new Object[] {pdmqacl, acl};
		PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_acl_attach_succeed, Locale.getDefault(), objs);
	} catch (PDException e) {
		throw AMBIRasHelper.makeException(
		pdmjcmsg.mjc_jrteconfig_acl_attach,
		new String[] {
        	pdmqacl,					
        	acl
		},
		e,
		Locale.getDefault(),
		cls,
		methodName,
		null);
		
	}

	if (tracingLevel1) {
		StringBuffer sb = new StringBuffer("AMBI acl created successfully.");
	AMBIRasHelper.jcTrcLog.text(DUMP,
	cls, methodName, new String(sb));
	}

}
	
/**
 * Creates the object space and then the $SYS and $ISYS topic objects under it. An already-existing
 * space or object is reported and skipped; any other registry error throws.
 */
private void createObjectSpace(PDContext ctxt, String objectSpace) throws AMBIException {
	String methodName = "createObjectSpace";
	String protected_obj = null;

	// Description is the space name with "objectspace" appended, for example "/PDMQobjectspace"
	// for the default.
	String bbRootDesc = objectSpace + "objectspace";
	try {
		PDProtObjectSpace.createProtObjectSpace(ctxt, objectSpace, bbRootDesc, msgs);
	} catch (PDException e) {
		int rc = AMBIJrteConfig.getMessageCode(e);
	   	switch (rc) {
			case 268808652:
				protected_obj = objectSpace;
				Object[] objs = new Object[] {protected_obj};
				PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_object_space_already_exists,
				Locale.getDefault(), objs);
							
		   	break;

			default:
		   	throw AMBIRasHelper.makeException(
		   		pdmjcmsg.mjc_jrteconfig_object_space_create,
		   		new String[] {
		      		objectSpace
		   		},
		   		e,
		   		Locale.getDefault(),
		   		cls,
		   		methodName,
		   		null);		
		}
	}
	
	try {
   		// The path is the space plus "/Topic/$SYS", for example "/PDMQ/Topic/$SYS"; the same
   		// pattern is used in deleteObjects() and createAcl().
   		protected_obj = new StringBuffer().append(objectSpace).append("/Topic/$SYS").toString();	
   		PDProtObject.createProtObject(ctxt, 
   			protected_obj, 
   			"$SYS Topic root object for PDMQ",
   			true, 
   			null,
   			null,  
   			msgs);
   	} catch (PDException e) {
   		int rc = AMBIJrteConfig.getMessageCode(e);
   		switch (rc) {
       	case 348131929:
    		Object[] objs = new Object[] {protected_obj};
    		PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_object_already_exists, Locale.getDefault(), objs);
    		break;
   	
    	default:
    		throw AMBIRasHelper.makeException(
    				pdmjcmsg.mjc_jrteconfig_object_space_create,
    				new String[] {
    					protected_obj
    				},
    		    	e,
    		    	Locale.getDefault(),
    		    	cls,
    		    	methodName,
    		    	null);		
			}
 		}
   
   	try {
   		protected_obj = new StringBuffer().append(objectSpace).append("/Topic/$ISYS").toString();	
   		PDProtObject.createProtObject(ctxt, 
   			protected_obj, 
   			"$ISYS Topic root object for PDMQ",
   			true, 
   			null,
   			null,  
   			msgs);
  	} catch (PDException e) {
 		int rc = AMBIJrteConfig.getMessageCode(e);
   		switch (rc) {
        	case 348131929:
    			Object[] objs = new Object[] {protected_obj};
    			PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_object_already_exists, Locale.getDefault(), objs);
    			break;
   	
       		default:
    			throw AMBIRasHelper.makeException(
    				pdmjcmsg.mjc_jrteconfig_object_space_create,
    				new String[] {
    					protected_obj
    				},
    		    	e,
    		    	Locale.getDefault(),
    		    	cls,
    		    	methodName,
    		    	null);		
			}
	}
	
}

/**
 * Creates or imports the mqbrkrs group and the broker user, then marks the user account valid.
 * Both DNs sit under the -rgy_suffix value. The user is created with the -broker_pwd value and
 * made a member of mqbrkrs.
 */
private void createUsersAndGroups(PDContext ctxt, String brokerSVCid, String rgySuffix) throws AMBIException {
   	boolean cont = true;
   	PDRgyUserName userName = null;
   	PDRgyGroupName gpName = null;
   	String grp =  "mqbrkrs";
   	ArrayList pdgroups = new ArrayList();
   	String methodName = "createUsersAndGroups";

   	//  RDN attrib will be cn  of the broker service id
	String userDn = "cn=" + brokerSVCid + "," + rgySuffix;
   	// For example, broker id brk1 with suffix "o=sample" gives the user DN "cn=brk1,o=sample" and
   	// the group DN "cn=mqbrkrs,o=sample".
   	String dn = "cn=" + grp + "," + rgySuffix;
   
   //	Set the broker name as the cn and the sn attribs
   	String cn_atrb = "cn=" + brokerSVCid;
   	String sn_atrb = "sn=" + brokerSVCid;
   	// The cn and sn attributes are both set to the broker service id.
   	userName = new PDRgyUserName(userDn, cn_atrb, sn_atrb);

  	gpName = new PDRgyGroupName(dn);
   	
	try {
		// Two codes are tolerated. One only prints the gid-exists message. The other prints
		// group-exists, then imports the group under the same DN; if that import fails, it throws.
		PDGroup.createGroup(
			ctxt,
			grp,
			gpName,
			null, 
			null, 
			msgs);
		Object[] objs = new Object[] {grp};  
		PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_group_create_succeed, Locale.getDefault(), objs);
	} catch (PDException e) {
		int rc = AMBIJrteConfig.getMessageCode(e);
       	switch (rc) {
		case 348132088:
			Object[] objs1 = new Object[] {grp};
            PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_gid_already_exists, Locale.getDefault(), objs1);						 
			break;
		case 348132118:
            Object[] objs2 = new Object[] {grp};
            PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_group_already_exists, Locale.getDefault(), objs2);
         	try {
            	PDGroup.importGroup( 
               		ctxt,
                	grp,
                	gpName,
                	null,
                	msgs);
				Object[] objs3 = new Object[] {grp};
        		PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_group_create_succeed, Locale.getDefault(), objs3);
						
         	} catch (PDException e1) {
				throw AMBIRasHelper.makeException(
					pdmjcmsg.mjc_jrteconfig_group_create,
					new String[] {
               		grp},
                        e1,
                        Locale.getDefault(),
                        cls,
                        methodName,
                        null);    
         	}
		
		break;

		default:
        	throw AMBIRasHelper.makeException(
				pdmjcmsg.mjc_jrteconfig_group_create,
                new String[] {
               		grp
               	},
            	e,
            	Locale.getDefault(),
            	cls,
            	methodName,
            	null);    
		}
	}
   
   	// Group list given to createUser so the new user joins mqbrkrs.
   	pdgroups.add(grp);   	
     
	try {
		PDUser.createUser(    
			ctxt, 
			brokerSVCid, 
			userName, 
			null, 
			brokerPwd.toCharArray(), 
			pdgroups,
			false, 
			cont, 
			msgs);
		Object[] objs = new Object[] {brokerSVCid};
		PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_user_create_succeed, Locale.getDefault(), objs);								
		try {
			// Runs only after a successful create; a failure to set the account valid throws even
			// though the user now exists.
			PDUser.setAccountValid(ctxt,
				brokerSVCid,
				true,
				msgs);
		} catch (PDException e) {
			throw AMBIRasHelper.makeException(
	      		pdmjcmsg.mjc_jrteconfig_user_account_valid,
	         	new String[] {
	            	brokerSVCid
	         	},
	         	e,
	         	Locale.getDefault(),
	         	cls,
	         	methodName,
	        	null);
			} 
	} catch (PDException e) {
		int rc = AMBIJrteConfig.getMessageCode(e);
		switch (rc) {
			// Only the uid-exists message is printed here; the account-valid step after the switch
			// still runs.
			case 348132087:
				Object[] objs = new Object[] {brokerSVCid};
				PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_uid_already_exists, Locale.getDefault(), objs);							 
				break;

			// The user is imported into mqbrkrs with the same registry name, then the
			// account-valid step after the switch runs.
			case 348132117:
			  	Object[] objs1 = new Object[] {brokerSVCid};
		      	PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_user_already_exists, Locale.getDefault(), objs1);
					try {	
						PDUser.importUser(         
							ctxt,
							brokerSVCid,
							userName,
							grp,
							false,
							msgs);
						Object[] objs2 = new Object[] {brokerSVCid};
						PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_user_create_succeed, Locale.getDefault(), objs2);

					} catch (PDException e1) {
					    throw AMBIRasHelper.makeException(
					    	pdmjcmsg.mjc_jrteconfig_user_create,
					        new String[] {
      					    	brokerSVCid
			            	},
				        	e1,
				        	Locale.getDefault(),
				        	cls,
				        	methodName,
				        	null);
         
					}
					
		   		break;

		   		default:
		   			throw AMBIRasHelper.makeException(
					    pdmjcmsg.mjc_jrteconfig_user_create,
					    new String[] {
            				brokerSVCid
            			},
           				e,
           				Locale.getDefault(),
           				cls,
           				methodName,
           				null);
			   	} 
		// Reached only after one of the two tolerated codes, since every other code has already
		// thrown, so an existing user is still marked valid.
		try {
			PDUser.setAccountValid(ctxt,
				brokerSVCid,
				true,
				msgs);
		} catch (PDException e1) {
			throw AMBIRasHelper.makeException(
				pdmjcmsg.mjc_jrteconfig_user_account_valid,
				new String[] {
				    brokerSVCid
				},
				e1,
				Locale.getDefault(),
				cls,
				methodName,
				null);
		} 
		} 
}
  
/**
 * Creates the action group and then actions P and S in it, with descriptions Publish and Subscribe
 * and type Topic. Each step treats its "already exists" code as success, and any other registry
 * error throws.
 */
private void createActionAndActionGroup(PDContext ctxt, String actionGroup) throws AMBIException {
	String actionName = null; 
	String methodName = "createActionAndActionGroup";

	try { 
		PDActionGroup.createActionGroup(
		   ctxt,
		   actionGroup,
		   msgs);
	} catch (PDException e) {
		switch (AMBIJrteConfig.getMessageCode(e)) {
			case 268808660:
				Object[] objs1 = new Object[] {actionGroup};  
				PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_action_group_already_exists, Locale.getDefault(), objs1);
     			break;     
     	
		default:   	  
   			throw AMBIRasHelper.makeException(
     			pdmjcmsg.mjc_jrteconfig_action_group_create,
     			new String[] {
        		actionGroup
     			},
     			e,
     			Locale.getDefault(),
     			cls,
     			methodName,
     			null);
		}
	}
	try {
		actionName = "P";
		PDAction.createAction(ctxt, actionName, "Publish", "Topic", actionGroup, msgs); 
	} catch (PDException e) {
		switch (AMBIJrteConfig.getMessageCode(e)) {
      		case 268808960:
				Object [] objs = new Object[] {actionName};
		   		PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_action_already_exists, Locale.getDefault(), objs);
      	 		break;
	
		   	default:	
      			throw AMBIRasHelper.makeException(
         			pdmjcmsg.mjc_jrteconfig_action_create,
         			new String[] {
            			actionName
         			},
         			e,
         			Locale.getDefault(),
         			cls,
         			methodName,
         			null);
     	} 
	}
	try {
		actionName = "S";
		PDAction.createAction(ctxt, actionName, "Subscribe", "Topic", actionGroup, msgs);
	} catch (PDException e) {
		switch (AMBIJrteConfig.getMessageCode(e)) {
      		case 268808960:
				Object [] objs = new Object[] {actionName};
		   		PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_action_already_exists, Locale.getDefault(), objs);
      	 		break;
	
		   	default:	
      			throw AMBIRasHelper.makeException(
         			pdmjcmsg.mjc_jrteconfig_action_create,
         			new String[] {
            			actionName
         			},
         			e,
         			Locale.getDefault(),
         			cls,
         			methodName,
         			null);
     	} 
	}
}

/**
 * Parses a comma-separated list of host:port:third entries into PDSvrInfo objects, the third field
 * going in as the timeout. It returns null on the first bad entry, or when the list has no
 * entries. Example: "h1:7135:1,h2:7135:2" gives two servers, while "h1:7135" and "h1:7135:1:x"
 * give null.
 */
static ArrayList getPDSvrs(String svrList) {
	ArrayList pdSvrs;
	StringTokenizer t1;
	StringTokenizer t2;
	String host;
	int port = 0;
	int timeout = 0;
	String tag = null;
	PDSvrInfo pd;

	pdSvrs = new ArrayList();
	// StringTokenizer skips empty tokens, so "h1:7135:1,,h2:7135:2" still yields two servers, and
	// an empty string yields none and so null.
	t1 = new StringTokenizer(svrList, ",");
	while(t1.hasMoreTokens()) {
		// The same tokenizer rule applies within an entry, so "h1::7135:1" parses as host h1, port
		// 7135.
		t2 = new StringTokenizer(t1.nextToken(), ":");
		if (t2.hasMoreTokens()) {
			host = t2.nextToken();
		} else {
			Object[] objs = new Object[] {svrList};
			PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_incorrect_svr_format,
				Locale.getDefault(), objs);
			return null;
		}
		if (t2.hasMoreTokens()) {
			try {
				port = Integer.parseInt(t2.nextToken());
			} catch (NumberFormatException e) {
				Object[] objs = new Object[] {Integer.toString(port)};
				PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_invalid_server_port,
					Locale.getDefault(), objs);
				return null;
			}
		} else {
			Object[] objs = new Object[] {svrList};
			PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_incorrect_svr_format, 
				Locale.getDefault(), objs);
			return null;
		}
		// A third field that is not an integer prints the invalid-rank message and returns null.
		if (t2.hasMoreTokens()) {
			try {
				timeout = Integer.parseInt(t2.nextToken());
			} catch (NumberFormatException e) {
				PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_invalid_rank, 
					Locale.getDefault(), null);
				return null;
			}
		} else {
			Object[] objs = new Object[] {svrList};
			PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_incorrect_svr_format, 
				Locale.getDefault(), objs);
			return null;
		}
      	// A fourth field means the entry is badly formed.
      	if (t2.hasMoreTokens()) {
			// we shouldn't have more to token dividers.
        	tag = t2.nextToken();
        	if (tag != null) {
            	Object[] objs = new Object[] {svrList};
            	PDMsgService.printString(pdmjcmsg.mjc_jrteconfig_incorrect_svr_format,
	                Locale.getDefault(), objs);
            	return null;
        	}
      	}
      	// Any error from PDSvrInfo, checked or not, turns the whole list into null without a
      	// message.
      	try {
        	pd = new PDSvrInfo(host, port, timeout, locale, msgs);
      	} catch (Throwable e) {
        	return null;
      	}
		pdSvrs.add(pd);
	}
	if (pdSvrs.size() == 0) { 
		return null;
	} else {
		return pdSvrs;
	}
}


	/**
	 * Builds the same exception that makeException would throw, but only prints it to standard
	 * output. Callers use it for failures they treat as non-fatal and then carry on.
	 */
	private void logExceptionAndPrintMessage(
		int msgNum,
		Object[] objs,
		Throwable t,
		Locale locale,
		String cls,
		String methodName,
		String details)  {
		
		PDException e = AMBIRasHelper.makeException(
			msgNum,
			objs,
			t,
			locale,
			cls,
			methodName,
			details);

		System.out.println(e.toString());
	}
	/**
	 * Returns the ACL entry stored under the exact group name, or null when the group has no
	 * entry; createAcl() uses null to decide whether to add a new entry.
	 */
	private static PDAclEntry getEntry(HashMap set, String grpname) {
		Iterator i;
		String name;

   		Boolean configPrintRMSID = new Boolean(false);
   		if (configPrintRMSID.booleanValue()) {
      		i = set.keySet().iterator();
      		while (i.hasNext()) {
        		name = (String)i.next();
         		if (name.startsWith(grpname + "@")) {
         			return (PDAclEntry)set.get(name);
            	}
        	}
        	return null;
		} else {
			return (PDAclEntry)set.get(grpname);
		}
	}


}

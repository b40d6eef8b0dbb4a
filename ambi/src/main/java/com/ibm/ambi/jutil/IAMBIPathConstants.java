/*
 * Defines configuration and lookup paths as strings built by concatenation from the literal root
 * tokens "AMBIHOME", "AMBIVAR", "MQHOME" and "JAVAHOME", plus the token names used in property
 * files. The roots are plain text, not resolved directories, and nothing here replaces them with
 * real locations.
 */
package com.ibm.ambi.jutil;

/**
 * IAMBIPathConstants
 *
 * Represents paths used for configuration and available for application lookup.
 * <p><b>Values should not be hard-coded in code!</b>
 *
 */
public interface IAMBIPathConstants
{
    public static final String AMBIBASE          = "AMBIHOME";
    public static final String AMBIBIN           = AMBIBASE + "/bin";
    public static final String AMBISBIN          = AMBIBASE + "/sbin";
    public static final String AMBILIB           = AMBIBASE + "/lib";
    public static final String AMBIETC           = AMBIBASE + "/etc";
    public static final String AMBINLS           = AMBIBASE + "/nls";
    public static final String AMBINLS_JAVA      = AMBINLS  + "/java";    
    public static final String AMBINLS_MSG       = AMBINLS  + "/msg";    
    /**
     * The %L and %N markers are left as literal text, so this value is "AMBIHOME/nls/msg/%L/%N"
     * and the next one adds ".cat".
     */
    public static final String AMBINLS_MSG_PATH  = AMBINLS_MSG + "/%L/%N";    
    public static final String AMBINLS_MSG_CAT   = AMBINLS_MSG + "/%L/%N.cat";    
    public static final String AMBINLS_HTML      = AMBINLS  + "/html";
    public static final String AMBITIS           = AMBINLS  + "/TIS";    
    public static final String AMBIJAVA          = AMBIBASE + "/java";
    /**
     * This resolves to "JAVAHOME/ambi". AMBIRasHelper.init builds the matching real folder from
     * the java.home system property when it looks for AMBIJLog.properties.
     */
    public static final String JVM_AMBI          = "JAVAHOME" + "/ambi";
    public static final String JVM_LIB_EXT       = "JAVAHOME" + "/lib/ext";
    public static final String JVM_AMBI_JARBACKUP= JVM_AMBI + "/jarbackup";


    public static final String AMBIVARBASE       = "AMBIVAR";
    public static final String AMBIDB            = AMBIVARBASE + "/db";
    public static final String AMBIAUDIT         = AMBIVARBASE + "/audit";
    public static final String AMBILOG           = AMBIVARBASE + "/log";
    public static final String AMBIKEYTAB        = AMBIVARBASE + "/keytab";
    public static final String AMBIIPC           = AMBIVARBASE + "/ipc";
    
    public static final String MQ_HOME           = "MQHOME";
    public static final String MQ_JAVA_HOME      = MQ_HOME + "/java";
    public static final String MQ_JAVA_BIN_HOME  = MQ_JAVA_HOME + "/bin";
    
    public static final String AMBIJLOG_PROPERTIES = "AMBIJLog.properties";
    /**
     * This concatenates to "JAVAHOME/ambi/AMBIJLog.properties".
     */
    public static final String JVM_AMBIJLOG_PROPERTIES  = JVM_AMBI + "/" + 
                                                          AMBIJLOG_PROPERTIES;
    public static final String JVM_AMBI_PROPERTIES  = JVM_AMBI + "/AMBI.properties";
    public static final String AMBI_ETC_KEYSTORE_PROPERTIES = AMBIETC + "/AMBIKeyStore.properties";
    public static final String AMBI_ETC_JEB_PROPERTIES = AMBIETC + "/AMBIjeb.properties";
    /**
     * This concatenates to "MQHOME/java/bin/JMSAdmin.config".
     */
    public static final String MQ_JAVA_JMSADMIN = MQ_JAVA_BIN_HOME+"/JMSAdmin.config";

    // tokens in property files
    public static final String JVM_HOME_PROP = "java-home"; 
    /**
     * These are token names used inside property files, not paths, and they differ in spelling
     * from the root tokens above.
     */
    public static final String AMBI_HOME_PROP = "ambi-home";
    public static final String MQ_HOME_PROP = "mq-home";
    public static final String AMBI_VAR_PROP = "ambi-var";

}

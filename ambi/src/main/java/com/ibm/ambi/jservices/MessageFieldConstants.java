/*
 * String names for fields carried in AMBI messages, plus the request-type values carried in the
 * KEY field. Several constants share one string; for example, USER_DN_KEY and USER_DN_ALT are both
 * "USERDN". Code that matches fields by value therefore treats such constants as the same field.
 */
package com.ibm.ambi.jservices;

/**
 * Field name constants used in AMBI messages.
 * 
 */
public interface MessageFieldConstants
{
  
  /**
   * This is the name of the field whose value is one of the four REQUEST_ constants below.
   */
  public static final String KEY_NAME = "KEY";
  /**
   * Request types, the values of the KEY field, are numeric strings from 16385 to 16388.
   */
  public static final String REQUEST_AUTHZ = "16385";
  public static final String REQUEST_AUDIT = "16386";
  public static final String REQUEST_CONFIG = "16387";
  public static final String REQUEST_CERT = "16388";
  
  /**
   * The USERDN, QMGR and QUEUE names are repeated under _ALT and _ALT2 constants below. Any of
   * these constants reads or writes the same field.
   */
  public static final String USER_DN_KEY = "USERDN";
  public static final String QUEUE_MANAGER = "QMGR";
  public static final String QUEUE_NAME = "QUEUE";
  
  public static final String OPERATION = "OPERATION";
  public static final String USER_DN_ALT = "USERDN";
  public static final String QUEUE_MANAGER_ALT = "QMGR";
  public static final String QUEUE_NAME_ALT = "QUEUE";
  public static final String SIGNATURE_ALGORITHM = "SIGALG";
  public static final String AUTHZ_CREDENTIAL = "AZNCRED";
  public static final String ENCRYPTION_ALGORITHM = "ENCALG";
  public static final String QUALITY_OF_PROTECTION = "QOP";
  public static final String RECIPIENTS = "RECIPIENTS";
  public static final String AUDIT_LEVEL = "AUDITLEVEL";
  public static final String DECISION = "DECISION";
  public static final String PD_USER = "PDUSER";
  
  /**
   * Each _ALT here equals the constant above with the same base name; for example, DECISION_ALT
   * and DECISION are both "DECISION". Swapping one for the other changes nothing.
   */
  public static final String AUTHZ_CREDENTIAL_ALT = "AZNCRED";
  public static final String QUEUE_MANAGER_ALT2 = "QMGR";
  public static final String QUEUE_NAME_ALT2 = "QUEUE";
  public static final String OPERATION_ALT = "OPERATION";
  public static final String DECISION_ALT = "DECISION";
  public static final String ACTION = "ACTION";
  public static final String QUALITY_OF_PROTECTION_ALT = "QOP";
  public static final String SIGNATURE_ALGORITHM_ALT = "SIGALG";
  public static final String ENCRYPTION_ALGORITHM_ALT = "ENCALG";
  public static final String SENDER = "SENDER";
  public static final String MESSAGE_ID = "MSGID";
  public static final String MESSAGE_FORMAT = "MSGFMT";
  public static final String RECIPIENTS_ALT = "RECIPIENTS";
  public static final String STATUS = "STATUS";
  public static final String APPLICATION_NAME = "APPNAME";
  public static final String PROPERTY_NAME = "PROPERTYNAME";
  public static final String PROPERTY_VALUE = "PROPERTYVALUE";
  public static final String DISTINGUISHED_NAME = "DN";
  public static final String CERTIFICATE_DATA = "CERTIFICATE";
  /**
   * STATUS_ALT repeats STATUS, so both name one field.
   */
  public static final String STATUS_ALT = "STATUS";
  public static final String MESSAGE_DATA = "MESSAGES";
}

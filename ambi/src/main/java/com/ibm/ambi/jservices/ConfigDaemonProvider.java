package com.ibm.ambi.jservices;

import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.jutil.DaemonClient;
import com.ibm.ambi.jutil.NameTable;
import com.ibm.ambi.jutil.NameValues;

import com.ibm.ambi.nls.pdmjsmsg;
import java.util.Locale;
import java.util.Properties;

/**
 * This class looks up configuration values at an instance of an AMBI Server.
 */

public class ConfigDaemonProvider
  implements ConfigLookup
{
  private static final String className
    = "com.ibm.ambi.AMBIConfigDaemonProvider";

  /**
   * @param properties - A Properties object passed to ConfigFactory; not read.
   */

  public ConfigDaemonProvider(Properties properties)
  {
    String methodName = "<AMBIConfigDaemonProvider constructor>";
    AMBIRasHelper.jsTrcLog.isLogging();
    long traceLevel = 1082331758592L;

    AMBIRasHelper.jsTrcLog.text(
      traceLevel,
      className,
      methodName,
      "Entering " + methodName);

    AMBIRasHelper.jsTrcLog.text(
      traceLevel,
      className,
      methodName,
      "Exiting " + methodName);
  }

  /**
   * lookup - Ask the AMBI Server for the value of a configuration property.
   * <P>
   * The request (KEY 16387) carries PROPERTYNAME; the reply carries STATUS and PROPERTYVALUE,
   * which holds no value when the property is not configured.
   *
   * @param key - the property name
   * @return the value, or null if the property is not configured
   * @throws AMBIException
   */

  public String lookup(String key)
    throws AMBIException
  {
    NameTable rd = null;
    NameTable sd = null;

    String methodName = "lookup";
    boolean log = AMBIRasHelper.jsTrcLog.isLogging();
    long traceLevel = 1082331758592L;

    AMBIRasHelper.jsTrcLog.text(
      traceLevel,
      className,
      methodName,
      "Entering " + methodName);

    if (log)
    {
      AMBIRasHelper.jsTrcLog.text(
        traceLevel,
        className,
        methodName,
        "Input args: key = " + key);
    }

    try
    {
      rd = new NameTable();
      rd.addValue(MessageFieldConstants.KEY_NAME, MessageFieldConstants.REQUEST_CONFIG);
      rd.addValue(MessageFieldConstants.PROPERTY_NAME, key);
    }
    catch (Exception e)
    {
      throw AMBIRasHelper.makeException(pdmjsmsg.mjs_config_error_creating_config_request_for_ambi_server,
        new Object[] {key}, e, Locale.getDefault(), className, methodName, null);
    }

    try
    {
      sd = DaemonClient.sendAndReceive(rd);
    }
    catch (Exception e)
    {
      throw AMBIRasHelper.makeException(pdmjsmsg.mjs_config_error_sending_config_request_to_ambi_server,
        new Object[] {key}, e, Locale.getDefault(), className, methodName, null);
    }

    if (sd.getIntValue(MessageFieldConstants.STATUS, 0) != 0)
      throw AMBIRasHelper.makeException(pdmjsmsg.mjs_config_error_from_ambi_server,
        new Object[] {key}, null, Locale.getDefault(), className, methodName, null);

    NameValues values = sd.getValues(MessageFieldConstants.PROPERTY_VALUE);
    if (values == null)
      throw AMBIRasHelper.makeException(pdmjsmsg.mjs_config_error_no_value_from_ambi_server,
        new Object[] {key}, null, Locale.getDefault(), className, methodName, null);

    String value = null;
    if (!values.isEmpty())
      value = values.getFirst();

    AMBIRasHelper.jsTrcLog.text(
      traceLevel,
      className,
      methodName,
      "Exiting " + methodName + " with value " + value);

    return value;
  }
}

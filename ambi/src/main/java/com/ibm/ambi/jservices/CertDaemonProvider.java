package com.ibm.ambi.jservices;

import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.jutil.DaemonClient;
import com.ibm.ambi.jutil.NameTable;

import com.ibm.ambi.nls.pdmjsmsg;
import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Locale;
import java.util.Properties;

/**
 * This class looks up the certificates of message recipients at an instance of an AMBI Server.
 */

public class CertDaemonProvider
  implements CertificateLookup
{
  private static final String className
    = "com.ibm.ambi.AMBICertDaemonProvider";

  /**
   * @param properties - A Properties object passed to CertFactory; not read.
   */

  public CertDaemonProvider(Properties properties)
  {
    String methodName = "<AMBICertDaemonProvider constructor>";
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
   * getCredential - Ask the AMBI Server for the certificate of a distinguished name.
   * <P>
   * The request (KEY 16388) carries DN; the reply carries STATUS and CERTIFICATE, the DER of
   * the certificate in base64.
   *
   * @param identifier - the distinguished name of the certificate's subject
   * @return the certificate, base64 encoded
   * @throws AMBIException
   */

  public String getCredential(String identifier)
    throws AMBIException
  {
    NameTable rd = null;
    NameTable sd = null;

    String methodName = "getCredential";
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
        "Input args: identifier = " + identifier);
    }

    try
    {
      rd = new NameTable();
      rd.addValue(MessageFieldConstants.KEY_NAME, MessageFieldConstants.REQUEST_CERT);
      rd.addValue(MessageFieldConstants.DISTINGUISHED_NAME, identifier);
    }
    catch (Exception e)
    {
      throw AMBIRasHelper.makeException(pdmjsmsg.mjs_cert_error_creating_cert_request,
        new Object[] {identifier}, e, Locale.getDefault(), className, methodName, null);
    }

    try
    {
      sd = DaemonClient.sendAndReceive(rd);
    }
    catch (Exception e)
    {
      throw AMBIRasHelper.makeException(pdmjsmsg.mjs_cert_error_sending_cert_request_to_ambi_server,
        new Object[] {identifier}, e, Locale.getDefault(), className, methodName, null);
    }

    if (sd.getIntValue(MessageFieldConstants.STATUS, 0) != 0)
      throw AMBIRasHelper.makeException(pdmjsmsg.mjs_cert_error_from_ambi_server,
        new Object[] {identifier}, null, Locale.getDefault(), className, methodName, null);

    String certificate = sd.getStringValue(MessageFieldConstants.CERTIFICATE_DATA);
    if (certificate == null)
      throw AMBIRasHelper.makeException(pdmjsmsg.mjs_cert_error_no_cert_returned_by_ambi_server,
        new Object[] {identifier}, null, Locale.getDefault(), className, methodName, null);

    AMBIRasHelper.jsTrcLog.text(
      traceLevel,
      className,
      methodName,
      "Exiting " + methodName);

    return certificate;
  }

  /**
   * getCertificate - Ask the AMBI Server for the certificate of a distinguished name.
   *
   * @param identifier - the distinguished name of the certificate's subject
   * @return the certificate
   * @throws AMBIException
   */

  public X509Certificate getCertificate(String identifier)
    throws AMBIException
  {
    String methodName = "getCertificate";
    AMBIRasHelper.jsTrcLog.isLogging();
    long traceLevel = 1082331758592L;

    AMBIRasHelper.jsTrcLog.text(
      traceLevel,
      className,
      methodName,
      "Entering " + methodName);

    String certificate = getCredential(identifier);

    byte[] certBytes = null;
    try
    {
      certBytes = Base64.getMimeDecoder().decode(certificate);
    }
    catch (Exception e)
    {
      throw AMBIRasHelper.makeException(pdmjsmsg.mjs_cert_error_base64encodedcertstr_to_bytes,
        new Object[] {identifier}, e, Locale.getDefault(), className, methodName, null);
    }

    X509Certificate x509 = null;
    try
    {
      x509 = (X509Certificate)CertificateFactory.getInstance("X.509")
        .generateCertificate(new ByteArrayInputStream(certBytes));
    }
    catch (Exception e)
    {
      throw AMBIRasHelper.makeException(pdmjsmsg.mjs_cert_error_certbytes_to_x509cert,
        new Object[] {identifier}, e, Locale.getDefault(), className, methodName, null);
    }

    AMBIRasHelper.jsTrcLog.text(
      traceLevel,
      className,
      methodName,
      "Exiting " + methodName);

    return x509;
  }
}

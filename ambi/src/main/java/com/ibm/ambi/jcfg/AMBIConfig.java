package com.ibm.ambi.jcfg;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownServiceException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Holds properties loaded from a URL. A JVM system property with the same name overrides each
 * loaded value, and store writes the result back to that URL.
 */
public class AMBIConfig {
  protected Properties properties;
  private URL url;
  private static AMBIConfig instance = null;
  private String comment = "";

  /**
   * The whole URL is read here, and the stream is closed even if loading fails. A null URL is
   * refused before any field is set.
   */
  public AMBIConfig(URL url) throws IOException, NullPointerException {
    super();

    if (url == null) {
      throw new NullPointerException("Must provide URL reference");
    }

    this.properties = new Properties();
    this.url = url;

    InputStream is = url.openStream();
    try {
      loadProperties(is);
    } finally {
      is.close();
    }
  }

  public AMBIConfig(URL url, String comment) throws IOException,
      NullPointerException {
    this(url);
    if (comment != null) {
      this.comment = comment;
    }
  }

  public String getValue(String key) {
    return properties.getProperty(key);
  }

  public String getValue(String key, String defaultValue) {
    return properties.getProperty(key, defaultValue);
  }

  /**
   * The value must be a String; any other type fails the cast with ClassCastException.
   */
  public Object setValue(String key, Object value) {
    return properties.setProperty(key, (String) value);
  }

  public Object nuke(String key) {
    return properties.remove(key);
  }

  /**
   * <p>
   * store provides a mechanism to store the configuration data held by classes
   * that extend this base class.
   * </p>
   * 
   * <p>
   * The intended model is that the configuration data is written back to where
   * it came from.
   * </p>
   * 
   * @throws IOException
   *          - if there is a problem writing out the data
   * @throws UnknownServiceException
   *          - if the URL protocol does not support output and is not file:
   */
  public synchronized void store() throws IOException, UnknownServiceException {
    try {
      // URL handlers that reject output throw UnknownServiceException, and that exception leads to
      // the file: branch below.
      URLConnection conn = url.openConnection();
      conn.setDoOutput(true);
      conn.setUseCaches(false);
      conn.connect();

      OutputStream os = conn.getOutputStream();
      try {
        // Properties.store writes this text as a comment line, followed by its own timestamp
        // comment line.
        String comments = comment + "Config last generated on";
        properties.store(os, comments);
      } finally {
        os.close();
      }
    } catch (UnknownServiceException ex) {
      // URL connections may not support output to file: URLs, so we
      //  handle the special case of file: directly
      if ("file".equals(url.getProtocol())) {
        FileOutputStream os = new FileOutputStream(url.getFile());
        try {
          String comments = comment + "Config last generated on";
          properties.store(os, comments);
        } finally {
          os.close();
        }
      } else {
        // if it isn't file protocol then it is an error
        throw ex;
      }
    }
  }

  /**
   * Equality uses the properties and the URL but not the comment, matching hashCode, which sums
   * the same two hashes.
   */
  public boolean equals(Object obj) {
    boolean b = false;
    if (obj instanceof AMBIConfig) {
      if (this == obj) {
        b = true;
      } else {
        AMBIConfig o = (AMBIConfig) obj;
        // The null checks cover the private constructor, which leaves both fields unset.
        if (((properties == null && o.properties == null) || properties != null
            && properties.equals(o.properties))
            && ((url == null && o.url == null) || url != null && url.equals(o.url))) {
          b = true;
        }
      }
    }

    return b;
  }

  public int hashCode() {
    int code = 0;

    if (properties != null) {
      code += properties.hashCode();
    }

    if (url != null) {
      code += url.hashCode();
    }

    return code;
  }

  private AMBIConfig() {
    super();
    // instances are created from a URL
  }

  private void loadProperties(InputStream is) throws IOException {
    properties.load(is);

    // Look up a system property for each config property, and reset the
    //  value in the properties map when one is set.
    // This allows us to override the config params in vm args.
    for (Enumeration e = properties.propertyNames(); e.hasMoreElements();) {
      final String s = (String) e.nextElement();
      // Any exception while reading the system property keeps the file's value.
      String sp = (String) AccessController.doPrivileged(new PrivilegedAction() {
        private final String name = s;

        public Object run() {
          String str = null;
          try {
            str = System.getProperty(name);
          } catch (Exception ex) {
            // leave as null
          }
          return str;
        }

      });
      if (sp != null) {
        properties.setProperty(s, sp);
      }
    }
  }

  /**
   * Returns the live map, so changes show up in getValue and store.
   */
  public Properties getProperties() {
    return properties;
  }

  public void clearConfigProperties() {
    properties.clear();
  }
}

/*
 * Tests the configuration and certificate lookups that the daemon answers, called in this JVM
 * instead of a child. start points java.home at a configured home so the providers find the
 * daemon. It also writes config.properties and dave's PEM into the data folder and serves the
 * daemon on a thread. stop closes the daemon and restores java.home for later classes in the same
 * JVM.
 */
package com.ibm.ambi.jservices;

import com.ibm.ambi.Programs;
import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIPath;
import com.ibm.ambi.jutil.AMBIRasHelper;
import daemon.Daemon;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.*;

class DaemonProvidersTest
{
    @TempDir
    static Path tmp;
    static String javaHome;
    static Daemon daemon;

    /** The daemon serves config.properties and dave's certificate (PEM) in certs/. */
    @BeforeAll
    static void start() throws Exception
    {
        // Saved so stop can put it back.
        javaHome = System.getProperty("java.home");
        System.setProperty("java.home", Programs.configuredHome(tmp.resolve("home")).toString());
        AMBIRasHelper.init("daemonproviderstest", true);
        Path data = tmp.resolve("data");
        Files.createDirectories(data.resolve("certs"));
        Files.writeString(data.resolve("config.properties"), "AMBIJMS_QUEUE_RESOLUTION=0\n");
        String ks = tmp.resolve("dave.jks").toString();
        Programs.keytool("-genkeypair", "-alias", "dave", "-dname", "CN=dave, O=Example, C=US", "-keyalg", "RSA",
                "-keystore", ks, "-storepass", "storepw", "-keypass", "storepw");
        Programs.keytool("-exportcert", "-rfc", "-alias", "dave", "-keystore", ks, "-storepass", "storepw",
                "-file", data.resolve("certs/dave.pem").toString());
        // AMBIPath reads java.home once per JVM: the daemon writes its port where the client looks
        daemon = new Daemon(AMBIPath.getPath("AMBIVAR/ipc").toPath().getParent(), data);
        new Thread(daemon::serve).start();
    }

    @AfterAll
    static void stop() throws Exception
    {
        daemon.close();
        System.setProperty("java.home", javaHome);
    }

    @Test
    void configLookup() throws Exception
    {
        // Empty properties; every lookup goes to the daemon.
        ConfigLookup config = ConfigFactory.getInstance(new Properties());
        assertEquals("0", config.lookup("AMBIJMS_QUEUE_RESOLUTION"));
        // An unset key gives null, not an exception.
        assertNull(config.lookup("NOT_SET"));
    }

    @Test
    void certificateLookup() throws Exception
    {
        CertificateLookup certs = CertFactory.getInstance(new Properties());
        X509Certificate dave = certs.getCertificate("CN=dave,O=Example,C=US");
        assertEquals("CN=dave,O=Example,C=US", dave.getSubjectX500Principal().getName());
        // The credential is the certificate's DER in Base64, and the DN written with spaces finds
        // the same certificate as the compact form.
        assertArrayEquals(dave.getEncoded(), Base64.getDecoder().decode(certs.getCredential("CN=dave, O=Example, C=US")));

        // An unknown DN throws an exception carrying a single code and naming the DN that was
        // asked for.
        AMBIException e = assertThrows(AMBIException.class, () -> certs.getCertificate("CN=erin,O=Example,C=US"));
        assertEquals("885498258", Programs.codes(e));
        assertTrue(e.toString().contains("The daemon returned an error for the certificate request for CN=erin,O=Example,C=US."), e.toString());
    }
}

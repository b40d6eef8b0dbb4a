/*
 * Runs the key store configuration program in child JVMs against one keytool-made JKS store and a
 * freshly configured java.home per test. The tests check the properties it writes, its list and
 * unconfig output, its error messages and its exit codes. The class's own main is started on such
 * a home with a user name set, to show which certificate, key and DN the running user gets.
 */
package com.ibm.ambi.jcfg;

import com.ibm.ambi.Programs;
import com.ibm.ambi.jprot.AMBISecurity;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.jutil.KeyCredentials;
import com.ibm.ambi.jutil.UserInfoFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.*;

class AMBIKeyStoreConfigTest
{
    static final String MAIN = "com.ibm.ambi.jcfg.AMBIKeyStoreConfig";

    @TempDir
    static Path shared;

    static Path keystore;

    @TempDir
    Path tmp;

    /** One JKS key store made by keytool, a key pair for alice (own key password) and for bob. */
    @BeforeAll
    static void keyStore() throws Exception
    {
        keystore = shared.resolve("users.jks");
        // Alice's key password differs from the store password and bob's equals it, so config runs
        // both with -keypass and without it.
        for (String[] u : new String[][] { { "alice", "alicekeypw" }, { "bob", "storepw" } })
        {
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", u[0],
                    "-dname", "CN=" + u[0] + ", O=Example, C=US", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                    "-storetype", "JKS", "-keystore", keystore.toString(), "-storepass", "storepw", "-keypass", u[1])
                    .redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes());
            assertEquals(0, p.waitFor(), out);
        }
    }

    /** A java.home configured by AMBIJMSConfig, with its own ambi-home under tmp. */
    Path home() throws Exception
    {
        // Each test gets its own home and ambi-home under its own tmp, so AMBIKeyStore.properties
        // written by one test never reaches another.
        return Programs.configuredHome(tmp.resolve("jre"), Files.createDirectories(tmp.resolve("ambihome")));
    }

    Programs run(Path home, String... args) throws Exception
    {
        return Programs.run(home, MAIN, args);
    }

    Path configAliceAndBob(Path home) throws Exception
    {
        Programs r = run(home, "-action", "config", "-user", "alice", "-alias", "alice", "-storepass", "storepw",
                "-keypass", "alicekeypw", "-keystore", keystore.toString());
        assertEquals(0, r.exit, r.out);
        assertTrue(r.out.contains("The keystore of the user was configured."), r.out);
        // the action is matched without regard to case everywhere
        r = run(home, "-action", "CONFIG", "-user", "bob", "-alias", "bob", "-storepass", "storepw", "-keystore",
                keystore.toString());
        assertEquals(0, r.exit, r.out);
        // The properties file lies under the etc folder of the ambi-home that home() wrote into
        // AMBI.properties.
        return tmp.resolve("ambihome/etc/AMBIKeyStore.properties");
    }

    static Properties load(Path file) throws Exception
    {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(file.toFile()))
        {
            p.load(in);
        }
        return p;
    }

    @Test
    void configStoresProtectedPassphrases() throws Exception
    {
        Properties p = load(configAliceAndBob(home()));
        for (String user : new String[] { "alice", "bob" })
        {
            assertEquals(keystore.toString(), p.getProperty(user + ".keystore.file"));
            assertEquals(user, p.getProperty(user + ".keystore.credential.alias"));
            assertEquals("JKS", p.getProperty(user + ".keystore.type"));
            // Neither type nor provider is passed on the command line, so these are the values the
            // program fills in.
            assertEquals("IBMJCE", p.getProperty(user + ".keystore.provider"));
        }
        String text = p.toString();
        // Both passwords may appear only in protected form; a plain password anywhere in the
        // properties fails the test.
        assertFalse(text.contains("storepw") || text.contains("alicekeypw"), text);
        // Alice's store and key passwords differ, so their stored passphrases must differ too.
        assertNotEquals(p.getProperty("alice.keystore.passphrase"), p.getProperty("alice.keystore.privatekey.passphrase"));
    }

    @Test
    void listShowsEveryUser() throws Exception
    {
        Path home = home();
        Programs r = run(home, "-action", "list");
        assertEquals(0, r.exit, r.out);
        // Before any config the list action still exits 0 and reports the empty state.
        assertTrue(r.out.contains("No keystore is configured."), r.out);

        configAliceAndBob(home);
        r = run(home, "-action", "list");
        assertEquals(0, r.exit, r.out);
        for (String user : new String[] { "alice", "bob" })
            assertTrue(r.out.contains("User name: " + user + "\nKeystore file: " + keystore + "\nCredential alias: " + user), r.out);
    }

    @Test
    void unconfigRemovesOnlyThatUser() throws Exception
    {
        Path home = home();
        Path file = configAliceAndBob(home);
        Programs r = run(home, "-action", "unconfig", "-user", "bob");
        assertEquals(0, r.exit, r.out);
        Properties p = load(file);
        // Six keys are alice's four checked in configStoresProtectedPassphrases plus her two
        // passphrases; none of bob's may remain.
        assertEquals(6, p.size(), p.toString());
        assertTrue(p.stringPropertyNames().stream().allMatch(k -> k.startsWith("alice.")), p.toString());

        // bob is gone by now, so removing him a second time fails with exit 1.
        r = run(home, "-action", "unconfig", "-user", "bob");
        assertEquals(1, r.exit, r.out);
        assertTrue(r.out.contains("An error occurred while removing the keystore configuration."), r.out);
    }

    /** What the JMS side reads: the running user's certificate, private key and DN. */
    public static void main(String[] args) throws Exception
    {
        AMBIRasHelper.init();
        AMBISecurity.init();
        KeyCredentials c = UserInfoFactory.getInstance();
        System.out.println("DN " + c.getAlias());
        System.out.println("subject " + c.getCertificate().getSubjectX500Principal().getName());
        // Comparing the RSA moduli of the private key and of the certificate's public key shows
        // that the two belong to one key pair.
        System.out.println("pair " + ((RSAPrivateKey) c.getPrivateKey()).getModulus()
                .equals(((RSAPublicKey) c.getCertificate().getPublicKey()).getModulus()));
    }

    @Test
    void runningUserGetsCredentials() throws Exception
    {
        Path home = home();
        configAliceAndBob(home);
        // user.name picks which configured user's credentials the child's main loads; alice is the
        // one with her own key password.
        Programs r = Programs.run(home, new String[] { "-Duser.name=alice" }, AMBIKeyStoreConfigTest.class.getName());
        assertEquals(0, r.exit, r.out);
        // The DN is printed without spaces after the commas, unlike the -dname given to keytool.
        assertTrue(r.out.contains("DN CN=alice,O=Example,C=US\nsubject CN=alice,O=Example,C=US\npair true"), r.out);
    }

    @Test
    void errorsGiveTheirMessageAndExit1() throws Exception
    {
        Path home = home();
        String ks = keystore.toString();
        String[][] cases = {
            { "The keystore password was not given.", "-action", "config", "-alias", "alice", "-keystore", ks },
            { "The credential alias was not given.", "-action", "config", "-storepass", "storepw", "-keystore", ks },
            { "The command line arguments are not valid.", "-action", "list", "-bogus", "x" },
            { "The options -alias cannot be used with the action list.", "-action", "list", "-alias", "alice" },
            { "does not exist.", "-action", "config", "-alias", "alice", "-storepass", "storepw", "-keystore", ks + ".missing" },
        };
        for (String[] c : cases)
        {
            // The first element of each case is the expected message; the rest, e.g. -action list
            // -bogus x, are the arguments.
            String[] args = java.util.Arrays.copyOfRange(c, 1, c.length);
            Programs r = run(home, args);
            assertEquals(1, r.exit, r.out);
            assertTrue(r.out.contains(c[0]), r.out);
        }

        // Unlike the JMS configuration program, -usage exits 0 here.
        Programs r = run(home, "-usage");
        assertEquals(0, r.exit, r.out);
        assertTrue(r.out.contains("Usage:") && r.out.contains("-storeprovider"), r.out);
        r = run(home, "-help");
        assertEquals(0, r.exit, r.out);
        assertTrue(r.out.contains("-keypass\n\tThe password of the private key."), r.out);
    }
}

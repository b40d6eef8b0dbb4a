/*
 * Tests message protection end to end by running main in child JVMs under different user names,
 * all sharing one home, one key store and a policy daemon. start builds the home, a key store for
 * alice, bob and carol, and a self-signed certificate for dave that only the daemon serves. It
 * then writes queue policies under data/policy/QM1 and serves the daemon on a thread. Each test
 * calls runAs, which launches main with user.name set and returns what it printed. Files one run
 * writes, such as signed or sealed messages, are read by the next run, so the order of runAs calls
 * inside a test matters.
 */
package com.ibm.ambi.jprot;

import com.ibm.ambi.Programs;
import com.ibm.ambi.jasn1.PDAsnBase;
import com.ibm.ambi.jutil.AMBIException;
import com.ibm.ambi.jutil.AMBIPolicy;
import com.ibm.ambi.jutil.AMBIProtectedQueueResourceInfo;
import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.ambi.jutil.KeyStoreFactory;
import com.ibm.ambi.jutil.KeyStoreView;
import com.ibm.ambi.jutil.UserInfoFactory;
import com.tivoli.pd.jras.pdjlog.PDJTraceLogger;
import daemon.Daemon;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.*;

class MessageProtectionTest
{
    /**
     * Every send protects this text, so tests search the raw message bytes for it to tell a signed
     * message (text visible) from a sealed one.
     */
    static final String TEXT = "hello from alice";
    /**
     * The sender DN as unprotect reports it, without spaces after the commas, although the policy
     * files write it with spaces.
     */
    static final String ALICE = "CN=alice,O=Example,C=US";

    @TempDir
    static Path tmp;
    /**
     * The configured home handed to every child JVM; set once in start.
     */
    static Path home;
    /**
     * The folder policy writes into, which the daemon reads QM1's queue policies from.
     */
    static Path policies;
    static Daemon daemon;

    /**
     * One key store for alice, bob and carol; dave's self-signed certificate only at the daemon.
     * Alice may send and bob receive on QM1's queues; Q.DAVE and Q.NOBODY seal for dave and erin.
     */
    @BeforeAll
    static void start() throws Exception
    {
        home = Programs.configuredHome(tmp.resolve("jre"), Files.createDirectories(tmp.resolve("ambihome")));
        Programs.usersKeyStore(home, tmp, "alice", "bob", "carol");
        Path data = tmp.resolve("data");
        // Dave's key store stays outside the users' key store, so a sender can reach dave's
        // certificate only through the PEM file in the daemon's certs folder.
        String dave = tmp.resolve("dave.jks").toString();
        Programs.keytool("-genkeypair", "-alias", "dave", "-dname", "CN=dave, O=Example, C=US", "-keyalg", "RSA",
                "-keystore", dave, "-storepass", "storepw", "-keypass", "storepw");
        Programs.keytool("-exportcert", "-rfc", "-alias", "dave", "-keystore", dave, "-storepass", "storepw",
                "-file", Files.createDirectories(data.resolve("certs")).resolve("dave.pem").toString());
        policies = Files.createDirectories(data.resolve("policy/QM1"));
        policy("Q.SIGNED", 1, 0, "");
        // Q.DAVE's only recipient has a certificate only at the daemon, and it is self-signed;
        // Q.NOBODY names bob and erin, and erin has no certificate in the key store or in certs.
        policy("Q.DAVE", 2, 768, "CN=dave,O=Example,C=US");
        policy("Q.NOBODY", 2, 768, "CN=bob,O=Example,C=US;CN=erin,O=Example,C=US");
        daemon = new Daemon(home.resolve("var"), data);
        // serve runs on its own thread so start can return; stop closes the daemon.
        new Thread(daemon::serve).start();
    }

    @AfterAll
    static void stop() throws Exception
    {
        daemon.close();
    }

    /**
     * Every queue gets the same sender (alice) and receiver (bob); rewriting an existing file lets
     * a later child run see a new qop or encalg. Recipients are separated by ';', as Q.NOBODY
     * shows.
     */
    static void policy(String queue, int qop, int encalg, String recipients) throws Exception
    {
        Files.writeString(policies.resolve(queue + ".properties"), "send=CN=alice, O=Example, C=US\nreceive=CN=bob, O=Example, C=US\n"
                + "qop=" + qop + "\nsigalg=768\nencalg=" + encalg + "\nrecipients=" + recipients + "\nauditlevel=0\n");
    }

    /**
     * As the user named by user.name, on queue manager QM1:
     * send dir queue... (TEXT protected by the queue's policy to dir/queue),
     * receive queue file... (unprotected by the queue's policy),
     * decrypt encryptionAlgorithm file... (unprotected by a local QOP 2 policy),
     * validate - file... (the entry kinds of bob and ca, and whether each PEM certificate validates),
     * flags keyStoreProperties traceFile (with verbose, the security flag and tracing on: two key
     * store views of the user, then TEXT sealed with DES for the user and opened, and the two flags).
     */
    public static void main(String[] args) throws Exception
    {
        AMBIRasHelper.init();
        AMBISecurity.init();
        IAMBIMessageProtection mp = AMBIMessageProtectionFactory.getInstance(null);
        // For send, policy is set per queue inside the loop; for receive and decrypt it is set
        // once before the loop and shared by every file.
        AMBIPolicy policy = null;
        if (args[0].equals("validate"))
        {
            // args[1] is not read here (the test passes "-"); PEM files start at args[2].
            KeyStoreView ks = UserInfoFactory.getInstance().getKeyStore();
            System.out.println("bob " + ks.isKeyEntry("bob") + " " + ks.isCertificateEntry("bob")
                    + ", ca " + ks.isKeyEntry("ca") + " " + ks.isCertificateEntry("ca"));
            for (int i = 2; i < args.length; i++)
                System.out.println(args[i] + ": " + CertificateValidatorFactory.getInstance(null).validateCertificate((X509Certificate)
                        CertificateFactory.getInstance("X.509").generateCertificate(new FileInputStream(args[i])), null, null));
            return;
        }
        if (args[0].equals("flags"))
        {
            // Both flags go on before the key store views are built, and the printed line checks
            // they are still true after protect and unprotect.
            PDAsnBase.verbose = AMBISecurity.enabled = true;
            AMBIRasHelper.jpTrcLog = new PDJTraceLogger(args[2], true);
            Properties all = new Properties(), props = new Properties();
            all.load(new FileInputStream(args[1]));
            String user = System.getProperty("user.name");
            // The user prefix is cut but its dot kept: for user alice, "alice.keystore" becomes
            // ".keystore".
            for (String key : all.stringPropertyNames())
                if (key.startsWith(user + "."))
                    props.setProperty(key.substring(user.length()), all.getProperty(key));
            KeyStoreFactory.getInstance(props);
            KeyStoreFactory.getInstance(props);
            // A local QOP 2 policy built from the user's own info, so TEXT is sealed for and
            // opened by the same user in one process.
            policy = new AMBIPolicy(UserInfoFactory.getInstance(), (short) 2, "SHA1withRSA", "DES");
            AMBIMessageUnprotectInfo info = mp.unprotect(mp.protect(TEXT.getBytes(StandardCharsets.UTF_8), policy), policy);
            System.out.println(new String(info.getUnprotectedData(), StandardCharsets.UTF_8) + " " + PDAsnBase.verbose + " " + AMBISecurity.enabled);
            return;
        }
        if (args[0].equals("receive"))
        {
            // The queue's policy comes from the daemon and is checked once with (2, 2) for all
            // files that follow.
            policy = new AMBIPolicy(new AMBIProtectedQueueResourceInfo("QM1", args[1]), null);
            policy.performAuthorizationAndPolicy((short) 2, 2);
        }
        else if (args[0].equals("decrypt"))
            policy = new AMBIPolicy(UserInfoFactory.getInstance(), (short) 2, "SHA1withRSA", args[1]);
        // Queues or files start at args[2]; args[1] is the output folder for send, the queue for
        // receive, and the algorithm for decrypt.
        for (int i = 2; i < args.length; i++)
        {
            try
            {
                if (args[0].equals("send"))
                {
                    // Each queue gets its own policy, checked with (1, 1) before protect. A
                    // refusal thrown here or in protect is caught below, so the remaining queues
                    // are still tried.
                    policy = new AMBIPolicy(new AMBIProtectedQueueResourceInfo("QM1", args[i]), null);
                    policy.performAuthorizationAndPolicy((short) 1, 1);
                    // The message is written under the queue's name, so a later run finds it at
                    // dir/queue.
                    Files.write(Path.of(args[1], args[i]), mp.protect(TEXT.getBytes(StandardCharsets.UTF_8), policy));
                    System.out.println(args[i] + ": sent");
                }
                else
                {
                    AMBIMessageUnprotectInfo info = mp.unprotect(Files.readAllBytes(Path.of(args[i])), policy);
                    System.out.println(args[i] + ": " + info.getSenderDN() + " "
                            + new String(info.getUnprotectedData(), StandardCharsets.UTF_8));
                }
            }
            catch (AMBIException e)
            {
                // Errors are printed, not thrown, so the child exits 0 and tests assert on the
                // codes in its output.
                System.out.println(args[i] + ": " + Programs.codes(e) + " " + e);
            }
        }
    }

    static String runAs(String user, String... args) throws Exception
    {
        // The child runs under home with user.name set; a non-zero exit fails the test with the
        // child's output as the message.
        Programs r = Programs.run(home, new String[] { "-Duser.name=" + user }, MessageProtectionTest.class.getName(), args);
        assertEquals(0, r.exit, r.out);
        return r.out;
    }

    @Test
    void signedMessageVerifiesUnlessTampered() throws Exception
    {
        assertTrue(runAs("alice", "send", tmp.toString(), "Q.SIGNED").contains("Q.SIGNED: sent"));
        byte[] signed = Files.readAllBytes(tmp.resolve("Q.SIGNED"));
        // ISO-8859-1 maps each byte to one char, so indexOf gives the byte offset of TEXT in the
        // DER.
        String der = new String(signed, StandardCharsets.ISO_8859_1);
        assertTrue(der.contains(TEXT), "signed, not encrypted");
        // Flipping the low bit of the first byte turns 'h' (0x68) into 'i' (0x69), changing signed
        // content without changing the length.
        signed[der.indexOf(TEXT)] ^= 1;
        Files.write(tmp.resolve("tampered"), signed);

        // Both files are read in one run: the intact message yields alice's DN and TEXT, and the
        // tampered one yields two error codes.
        String out = runAs("bob", "receive", "Q.SIGNED", tmp.resolve("Q.SIGNED").toString(), tmp.resolve("tampered").toString());
        assertTrue(out.contains("Q.SIGNED: " + ALICE + " " + TEXT), out);
        assertTrue(out.contains("tampered: 885485681 885485675 "), out);
    }

    @Test
    void sealedMessageOpensOnlyForTheRecipient() throws Exception
    {
        String[] algorithms = IAMBIMessageProtectionConstants.MAP_ACME_TO_JAVA_ENC_ALG;
        // Index 0 is skipped; encalg is id * 256, so id 1 gives 256 and id 2 gives 512.
        for (int id = 1; id < algorithms.length; id++)
        {
            policy("Q.SEALED", 2, id * 256, "CN=bob, O=Example, C=US");
            String out = runAs("alice", "send", tmp.toString(), "Q.SEALED");
            assertTrue(out.contains("Q.SEALED: sent"), algorithms[id] + out);
            // Renaming the message after its algorithm keeps each iteration's file and frees
            // Q.SEALED for the next send.
            Path sealed = Files.move(tmp.resolve("Q.SEALED"), tmp.resolve(algorithms[id]));
            assertFalse(new String(Files.readAllBytes(sealed), StandardCharsets.ISO_8859_1).contains(TEXT));

            out = runAs("bob", "receive", "Q.SEALED", sealed.toString());
            assertTrue(out.contains(": " + ALICE + " " + TEXT), algorithms[id] + out);
            // Carol has a key pair but is not a recipient, so opening the message with a local
            // policy must fail with the two codes.
            out = runAs("carol", "decrypt", algorithms[id], sealed.toString());
            assertTrue(out.contains(": 885485680 885485675 "), algorithms[id] + out);
        }
    }

    /** Verbose output, the security flag and tracing, once switched on, change no result and stay on. */
    @Test
    void switchesOnChangeNoResult() throws Exception
    {
        // The child reads per-user key store settings from the home's AMBIKeyStore.properties and
        // traces to trace.log.
        String out = runAs("alice", "flags", tmp.resolve("ambihome/etc/AMBIKeyStore.properties").toString(),
                tmp.resolve("trace.log").toString());
        assertTrue(out.contains(TEXT + " true true"), out);
    }

    /** The key store holds bob's key pair and a trusted CA: only a certificate that the CA issued validates. */
    @Test
    void onlyCertificatesIssuedByACaValidate() throws Exception
    {
        String users = tmp.resolve("users.jks").toString(), ca = tmp.resolve("ca.p12").toString(), frank = tmp.resolve("frank.p12").toString();
        String caCrt = tmp.resolve("ca.crt").toString(), csr = tmp.resolve("frank.csr").toString();
        String byCa = tmp.resolve("frank-ca.pem").toString(), byBob = tmp.resolve("frank-bob.pem").toString();
        // bc:c marks the CA's certificate as a CA, which bob's certificate in the users' key store
        // is not.
        Programs.keytool("-genkeypair", "-alias", "ca", "-dname", "CN=ca, O=Example, C=US", "-keyalg", "RSA", "-ext", "bc:c",
                "-keystore", ca, "-storepass", "storepw");
        Programs.keytool("-exportcert", "-alias", "ca", "-keystore", ca, "-storepass", "storepw", "-file", caCrt);
        // Imported as a certificate entry only, which the validate run reports as "ca false true".
        Programs.keytool("-importcert", "-noprompt", "-alias", "ca", "-file", caCrt, "-keystore", users, "-storepass", "storepw");
        Programs.keytool("-genkeypair", "-alias", "frank", "-dname", "CN=frank, O=Example, C=US", "-keyalg", "RSA",
                "-keystore", frank, "-storepass", "storepw");
        Programs.keytool("-certreq", "-alias", "frank", "-keystore", frank, "-storepass", "storepw", "-file", csr);
        Programs.keytool("-gencert", "-rfc", "-alias", "ca", "-keystore", ca, "-storepass", "storepw", "-infile", csr, "-outfile", byCa);
        // The same request from frank is also signed by bob's key, giving a certificate whose
        // issuer is not a CA.
        Programs.keytool("-gencert", "-rfc", "-alias", "bob", "-keystore", users, "-storepass", "storepw", "-infile", csr, "-outfile", byBob);

        String out = runAs("bob", "validate", "-", byCa, byBob);
        assertTrue(out.contains("bob true false, ca false true"), out);
        assertTrue(out.contains(byCa + ": true") && out.contains(byBob + ": false"), out);
    }

    @Test
    void recipientsWithoutUsableCertificateAreRefused() throws Exception
    {
        // Both queues are tried in one run; each refusal names the recipient whose certificate
        // cannot be used.
        String out = runAs("alice", "send", tmp.toString(), "Q.DAVE", "Q.NOBODY");
        // from the daemon, but self-signed
        assertTrue(out.contains("Q.DAVE: 885506162 885485671 ") && out.contains("[CN=dave,O=Example,C=US]"), out);
        assertTrue(out.contains("Q.NOBODY: 885506160 885485671 ") && out.contains("[CN=erin,O=Example,C=US]"), out);
    }
}

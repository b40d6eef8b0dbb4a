/*
 * Checks the broker-side configuration programs end to end in child JVMs, in a fixed order in
 * which each test builds on the files the earlier ones left. prepare() builds an install folder
 * with the templates and a properties store holding the administrator and alice, a policy-runtime
 * java.home, and a prepared JRE whose lib mirrors this VM's. Config must write the broker's user,
 * group, actions, ACL and objects to the store and ambijeb.properties to install/etc; the example
 * broker plug-ins then run on the configured JRE, and unconfig, the application-server variant and
 * the error cases follow. The class's own main builds one plug-in on a chosen home.
 */
package com.ibm.ambi.jeb;

import com.ibm.ambi.Programs;
import com.ibm.ambi.jutil.AMBIFile;
import com.ibm.ambi.jutil.AMBIMsgService;
import com.ibm.disthub2.spi.Certificate;
import com.tivoli.pd.jras.PDMsgService;
import com.tivoli.pd.jras.PDMsgTable;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

/**
 * AMBIJebConfig and AMBIJrteConfig run on a policy-runtime JVM (java.home with PolicyDirector/PD.properties, no lib/ext) and
 * configures the prepared JRE; the broker's part (example.BrokerPlugins) runs on that JRE with lib/ext aside.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AMBIJebConfigTest
{
    static final String MAIN = "com.ibm.ambi.jeb.AMBIJebConfig";
    static final String JRTE = "com.ibm.ambi.jeb.AMBIJrteConfig";
    static final Path VAR = Path.of("/var/pdmq");
    /**
     * Index 7 of every argument list built by config() or jrte() is the administrator password
     * "secret", which the wrong-administrator tests overwrite.
     */
    static final String[] LOGIN = { "-admin_id", "admin", "-admin_pwd", "secret", "-broker_name", "broker1",
            "-policysvr", "localhost:7135:1" };

    @TempDir
    static Path tmp;
    /**
     * Static state shared by the ordered tests, set once in prepare() and, for broker, on the
     * first call to broker().
     */
    static Path install, home, jre, store;
    static String broker;

    @BeforeAll
    static void prepare() throws Exception
    {
        // The whole class is skipped when /var/pdmq can neither be written nor be created in its
        // parent.
        assumeTrue(Files.isDirectory(VAR) ? Files.isWritable(VAR) : Files.isWritable(VAR.getParent()),
                "AMBIJebConfig needs its var folder /var/pdmq");
        Files.createDirectories(VAR);
        // getParent turns install/etc back into install, with etc already there for the templates.
        install = Files.createDirectories(tmp.resolve("install/etc")).getParent();
        for (String t : new String[] { "AMBI.properties.template", "AMBIJLog.properties.template" })
            Files.copy(Path.of(System.getProperty("repo.root"), "etc", t), install.resolve("etc/" + t));
        store = install.resolve("etc/pdstore.properties");
        // The admin entry matches the password in LOGIN, and alice is a valid ordinary user who
        // must be denied the broker topics.
        Files.writeString(store, "admin.admin=secret\nuser.alice.password=alicepw\nuser.alice.valid=true\n");
        home = Programs.configuredHome(tmp.resolve("home"));
        // PolicyDirector/PD.properties without a lib/ext makes home a policy-runtime java.home on
        // which a Java 9+ VM still starts.
        Files.createDirectories(home.resolve("PolicyDirector"));
        Files.writeString(home.resolve("PolicyDirector/PD.properties"), "config_type=full\n");
        jre = Programs.prepareJre(tmp.resolve("jre"));
        Path real = Path.of(System.getProperty("java.home")).toRealPath();
        try (Stream<Path> lib = Files.list(real.resolve("lib")))
        {
            // Linking each entry of this VM's lib, rather than lib itself, keeps the real lib/ext
            // folder that prepareJre created inside it.
            for (Path p : (Iterable<Path>) lib::iterator)
                Files.createSymbolicLink(jre.resolve("lib").resolve(p.getFileName()), p);
        }
        Files.createSymbolicLink(jre.resolve("conf"), real.resolve("conf"));
        // Set up before the tests build expected texts with PDMsgTable and PDMsgService.
        AMBIMsgService.init();
    }

    static String[] config(String... last)
    {
        // A full config argument list: -action config -jre <jre>, the login options, authorization
        // server, broker id and registry suffix, then the extra arguments.
        List<String> a = new ArrayList<String>(List.of("-action", "config", "-jre", jre.toString()));
        a.addAll(Arrays.asList(LOGIN));
        a.addAll(List.of("-authzsvr", "localhost:7136:1", "-broker_id", "brk1", "-rgy_suffix", "o=example"));
        a.addAll(Arrays.asList(last));
        return a.toArray(new String[0]);
    }

    static String run(int exit, Path javaHome, String main, String... args) throws Exception
    {
        // Unlike Programs.run, java.home is always set and pdmq.home points at install, where the
        // templates and the store lie.
        List<String> cmd = new ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java",
                "-Djava.home=" + javaHome, "-Dpdmq.home=" + install, "-cp", System.getProperty("java.class.path"), main));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(exit, p.waitFor(), out);
        return out;
    }

    /** The example's answers, asked once on the configured JRE. */
    static String broker() throws Exception
    {
        // The example runs once and its output is kept for every later test that reads it.
        if (broker == null)
        {
            // lib/ext is moved aside because a Java 9+ VM will not start from a home that has it,
            // and moved back so later tests find the JRE prepared.
            Files.move(jre.resolve("lib/ext"), jre.resolve("lib/ext.off"));
            // Arguments: broker id brk1 with its password brkpw, the user alice and the topic
            // $SYS/Broker/status.
            broker = run(0, jre, "example.BrokerPlugins", "brk1", "brkpw", "alice", "$SYS/Broker/status");
            Files.move(jre.resolve("lib/ext.off"), jre.resolve("lib/ext"));
        }
        return broker;
    }

    static Properties load(Path f) throws Exception
    {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(f.toFile()))
        {
            p.load(in);
        }
        return p;
    }

    @Test
    @Order(1)
    void configSetsUpBrokerSecurity() throws Exception
    {
        String out = run(0, home, MAIN, config("-broker_pwd", "brkpw", "-authn_mech", "password"));
        // Success is shown by the message table's text for id 885432642 in the output.
        assertTrue(out.contains(PDMsgTable.getString(885432642)), out);
        Properties s = load(store);
        assertEquals("brkpw", s.getProperty("user.brk1.password"));
        assertEquals("true", s.getProperty("user.brk1.valid"));
        assertEquals("brk1", s.getProperty("group.mqbrkrs.members"));
        assertEquals("Topic", s.getProperty("action.PDMQ.P.type"));
        assertEquals("Topic", s.getProperty("action.PDMQ.S.type"));
        assertEquals("T[PDMQ]PS", s.getProperty("acl.pdmq_brk_acl.group.mqbrkrs"));
        // Both system topic trees under /PDMQ/Topic are attached to the one broker ACL.
        assertEquals("pdmq_brk_acl", s.getProperty("object./PDMQ/Topic/$SYS.acl"));
        assertEquals("pdmq_brk_acl", s.getProperty("object./PDMQ/Topic/$ISYS.acl"));
        Properties cfg = load(install.resolve("etc/ambijeb.properties"));
        assertEquals("/PDMQ", cfg.getProperty("object-space"));
        assertEquals("PDMQ", cfg.getProperty("action-group"));
        assertEquals("password", cfg.getProperty("authn-mech"));
        assertEquals("brk1", cfg.getProperty("broker-id"));
        assertEquals(install.toString(), load(jre.resolve("ambi/AMBI.properties")).getProperty("ambi-home"));
    }

    @Test
    @Order(2)
    void principalDirectoryChecksPasswordsAndFindsUsers() throws Exception
    {
        String out = broker();
        // These lines come from the example after config, so they hold only when the Order(1) test
        // ran first.
        assertTrue(out.contains("checkPassword brk1 right password: true"), out);
        assertTrue(out.contains("checkPassword brk1 wrong password: false"), out);
        assertTrue(out.contains("getUser brk1: brk1"), out);
        assertTrue(out.contains("getUser no_such_user: not found"), out);
    }

    @Test
    @Order(3)
    void authorizationAllowsOnlyTheBrokerGroup() throws Exception
    {
        String out = broker();
        assertTrue(out.contains("checkPublishPermission brk1 $SYS/Broker/status: true"), out);
        assertTrue(out.contains("checkSubscribePermission brk1 $SYS/Broker/status: true"), out);
        // alice is valid in the store but not a member of mqbrkrs, so each permission on the
        // system topic is refused.
        assertTrue(out.contains("checkPublishPermission alice $SYS/Broker/status: false"), out);
        assertTrue(out.contains("checkSubscribePermission alice $SYS/Broker/status: false"), out);
        assertTrue(out.contains("checkPersistencePermission alice $SYS/Broker/status: false"), out);
    }

    @Test
    @Order(4)
    void unconfigForceRemovesWhatConfigMade() throws Exception
    {
        List<String> a = new ArrayList<String>(List.of("-action", "unconfig", "-jre", jre.toString(), "-force"));
        a.addAll(Arrays.asList(LOGIN));
        run(0, home, MAIN, a.toArray(new String[0]));
        // Any key of the broker user, or any group, ACL, object, action or application-server
        // entry left in the store fails the test; admin and alice remain.
        for (String k : load(store).stringPropertyNames())
            assertFalse(k.startsWith("user.brk1") || k.startsWith("group.") || k.startsWith("acl.") || k.startsWith("object.")
                    || k.startsWith("action.") || k.startsWith("appsvr."), k);
        assertFalse(Files.exists(install.resolve("etc/ambijeb.properties")));
        assertFalse(Files.exists(jre.resolve("ambi")));
    }

    @Test
    @Order(5)
    void refusesMissingOrBadOptionsAndWrongAdministrator() throws Exception
    {
        // Without -broker_pwd, config exits 1 with that message's text.
        String out = run(1, home, MAIN, config());
        assertTrue(out.contains(PDMsgTable.getString(885432440)), out);
        // Naming two mechanisms in -authn_mech is refused.
        out = run(1, home, MAIN, config("-broker_pwd", "brkpw", "-authn_mech", "password,kerberos"));
        assertTrue(out.contains(PDMsgTable.getString(885432438)), out);
        String[] wrong = config("-broker_pwd", "brkpw");
        // Indices 0-3 are -action config -jre <jre> and 4-7 the admin id and password, so this
        // logs in with the wrong password.
        wrong[7] = "wrong";
        out = run(1, home, MAIN, wrong);
        assertTrue(out.contains(PDMsgTable.getString(885432653)) && out.contains(PDMsgTable.getString(885432643)), out);
        // The unconfig test already removed brk1, so a value here could only come from the refused
        // run.
        assertNull(load(store).getProperty("user.brk1.password"));
    }

    static String[] jrte(String action, String... last)
    {
        List<String> a = new ArrayList<String>(List.of("-action", action, "-jre", jre.toString()));
        a.addAll(Arrays.asList(LOGIN));
        a.addAll(Arrays.asList(last));
        return a.toArray(new String[0]);
    }

    @Test
    @Order(6)
    void jrteConfigSetsUpTheJreAndApplicationServerAndUnconfigRemovesThem() throws Exception
    {
        String[] config = jrte("config", "-authzsvr", "localhost:7136:1", "-host", "apphost", "-port", "7777");
        String out = run(0, home, JRTE, config);
        assertTrue(out.contains(PDMsgTable.getString(885432642)), out);
        assertEquals(install.toString(), load(jre.resolve("ambi/AMBI.properties")).getProperty("ambi-home"));
        // pdmqjeb_paths holds the configured JRE path as its only content.
        assertEquals(jre.toString(), Files.readString(install.resolve("etc/pdmqjeb_paths")).trim());
        Properties s = load(store);
        assertEquals("apphost", s.getProperty("appsvr.broker1.host"));
        assertEquals("7777", s.getProperty("appsvr.broker1.port"));
        // A second config on the configured JRE still exits 0, with those two message texts in its
        // output.
        out = run(0, home, JRTE, config);
        assertTrue(out.contains(PDMsgTable.getString(885432658)) && out.contains(PDMsgTable.getString(885432661)), out);
        Path logs = Files.createDirectories(tmp.resolve("logs"));
        Files.writeString(logs.resolve("trace.log"), "kept");
        // A link inside <jre>/ambi to a folder outside checks that unconfig removes the link but
        // not what it points to.
        Files.createSymbolicLink(jre.resolve("ambi/logs"), logs);
        out = run(0, home, JRTE, jrte("unconfig"));
        assertTrue(out.contains(PDMsgTable.getString(885432666)), out);
        assertFalse(Files.exists(jre.resolve("ambi")));
        assertTrue(Files.exists(logs.resolve("trace.log")), "unconfig followed a link out of <jre>/ambi");
        assertFalse(Files.exists(install.resolve("etc/pdmqjeb_paths")));
        assertNull(load(store).getProperty("appsvr.broker1.config"));
    }

    @Test
    @Order(7)
    void jrteConfigRefusesMissingOrExtraOptionsAndWrongAdministrator() throws Exception
    {
        // Only -admin_id is given, so the run fails with both missing-option messages.
        String out = run(1, home, JRTE, "-action", "config", "-jre", jre.toString(), "-admin_id", "admin");
        assertTrue(out.contains(PDMsgTable.getString(885432432)) && out.contains(PDMsgTable.getString(885432705)), out);
        out = run(1, home, JRTE, jrte("unconfig", "-port", "7777"));
        // The message is formatted with the action and the option that this action does not
        // accept.
        assertTrue(out.contains(PDMsgService.getString(885432425, new Object[] { "unconfig", "-port" })), out);
        String[] wrong = jrte("config", "-authzsvr", "localhost:7136:1");
        wrong[7] = "wrong";
        out = run(1, home, JRTE, wrong);
        assertTrue(out.contains(PDMsgTable.getString(885432653)) && out.contains(PDMsgTable.getString(885432643)), out);
        assertNull(load(store).getProperty("appsvr.broker1.config"));
    }

    /** Creates one plug-in as a broker does (args[0]: directory or authz); the directory is asked to verify a certificate. */
    public static void main(String[] args) throws Exception
    {
        // The authz plug-in is only constructed, so an exception from its constructor ends the JVM
        // with exit 1; otherwise a directory plug-in verifies an empty Certificate for brk1 and
        // the answer is printed.
        if (args[0].equals("authz"))
            new AMBIAuthorization();
        else
            System.out.println("verifyCertificate: " + new AMBIPrincipalDirectory(Boolean.TRUE).verifyCertificate(new Certificate() {}, "brk1"));
    }

    @Test
    @Order(8)
    void pluginsReportAMissingConfigurationAndRefuseUncheckedCertificates() throws Exception
    {
        // A fresh ambi-home with an empty etc folder, as a real path so that it matches the path
        // configuredHome writes and the message below names.
        Path ambiHome = Files.createDirectories(tmp.resolve("plugins/etc")).getParent().toRealPath();
        Path h = Programs.configuredHome(tmp.resolve("pluginhome"), ambiHome);
        // Expected while ambijeb.properties is missing: the message names its absolute path under
        // ambi-home.
        String unreadable = PDMsgService.getString(885432650, new Object[] { ambiHome.resolve("etc/ambijeb.properties").toString() });
        // Expected once AMBI.properties is gone: the message names the file relative to AMBIHOME.
        String invalid = PDMsgService.getString(885440712, new Object[] { "AMBIHOME/etc/ambijeb.properties" });
        for (String plugin : new String[] { "directory", "authz" })
            assertTrue(run(1, h, getClass().getName(), plugin).contains(unreadable), plugin);
        Files.writeString(ambiHome.resolve("etc/ambijeb.properties"), "authn-mech=password\n");
        // With authn-mech=password the directory plug-in starts, exits 0 and refuses the unchecked
        // certificate.
        assertTrue(run(0, h, getClass().getName(), "directory").contains("verifyCertificate: false"));
        Files.delete(h.resolve("ambi/AMBI.properties"));
        for (String plugin : new String[] { "directory", "authz" })
            assertTrue(run(1, h, getClass().getName(), plugin).contains(invalid), plugin);
    }

    @Test
    void symlinkHelperOutlivesAnInterruptedWait() throws Exception
    {
        // The interrupt flag is set before the helper runs, so any wait inside it sees an
        // interrupted thread.
        Thread.currentThread().interrupt();
        AMBIFile.createSymlink(install.resolve("etc/AMBI.properties.template").toString(), tmp.resolve("link").toString());
        // Thread.interrupted returns the flag and clears it, so this holds only if the helper left
        // the interrupt set, and later code runs uninterrupted.
        assertTrue(Thread.interrupted());
        // the helper goes on by itself; wait for its link so that it lands before the folder is removed
        for (int i = 0; i < 100 && !Files.isSymbolicLink(tmp.resolve("link")); i++) Thread.sleep(50);
        assertTrue(Files.isSymbolicLink(tmp.resolve("link")));
    }
}

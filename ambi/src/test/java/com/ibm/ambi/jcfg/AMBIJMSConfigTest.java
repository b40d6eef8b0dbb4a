/*
 * Runs the JMS-side configuration program in a child JVM against temporary folders. A prepared JRE
 * is configured, the property files it writes are read back, and unconfig must remove them again;
 * a bare folder must be refused, and usage and help output must list the options.
 */
package com.ibm.ambi.jcfg;

import com.ibm.ambi.Programs;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.*;

class AMBIJMSConfigTest
{
    static final String MAIN = "com.ibm.ambi.jcfg.AMBIJMSConfig";

    @TempDir
    Path tmp;

    @Test
    void configThenUnconfig() throws Exception
    {
        Path jre = Programs.prepareJre(tmp.resolve("jre"));
        Path mq = Files.createDirectories(tmp.resolve("mq"));
        Path var = Files.createDirectories(tmp.resolve("var"));
        // A null java home lets the child run on this VM's own java.home; the JRE to configure is
        // named only by -jre.
        Programs r = Programs.run(null, MAIN, "-action", "config", "-jre", jre.toString(),
                "-ambi_install_path", System.getProperty("repo.root"), "-mq_install_path", mq.toString(),
                "-ambi_var_path", var.toString());
        assertEquals(0, r.exit, r.out);

        Properties ambi = new Properties();
        ambi.load(new FileInputStream(jre.resolve("ambi/AMBI.properties").toFile()));
        assertEquals(System.getProperty("repo.root"), ambi.getProperty("ambi-home"));
        assertEquals(mq.toString(), ambi.getProperty("mq-home"));
        assertEquals(var.toString(), ambi.getProperty("ambi-var"));
        // The configured JRE path itself is stored as java-home, next to the three paths given on
        // the command line.
        assertEquals(jre.toString(), ambi.getProperty("java-home"));
        String jlog = Files.readString(jre.resolve("ambi/AMBIJLog.properties"));
        // Both log paths are built from ambi-var plus log, and the literal <appSvrName>
        // placeholder stays in the file.
        assertTrue(jlog.contains("TraceFileHandler.fileName=" + var + "/log/trace__<appSvrName>.log"), jlog);
        assertTrue(jlog.contains("MessageFileHandler.fileName=" + var + "/log/msg__<appSvrName>.log"), jlog);

        r = Programs.run(null, MAIN, "-action", "unconfig", "-jre", jre.toString());
        assertEquals(0, r.exit, r.out);
        assertFalse(Files.exists(jre.resolve("ambi")));
    }

    @Test
    void refusesJreWithoutPrerequisites() throws Exception
    {
        // An empty folder has neither lib/ext/PD.jar nor PolicyDirector/PD.properties, so even
        // unconfig must stop at the prerequisite check.
        Path jre = Files.createDirectories(tmp.resolve("bare"));
        Programs r = Programs.run(null, MAIN, "-action", "unconfig", "-jre", jre.toString());
        assertNotEquals(0, r.exit);
        assertTrue(r.out.contains("885432659") || r.out.contains(jre.toString()), r.out);
        // A MissingResourceException in the output would mean the refusal's message text could not
        // be loaded.
        assertFalse(r.out.contains("MissingResourceException"), r.out);
    }

    @Test
    void usageAndHelp() throws Exception
    {
        // No arguments, -usage and an unknown action all print the usage and exit 1, while -help
        // below exits 0.
        for (String[] args : new String[][] { {}, {"-usage"}, {"-action", "bogus"} })
        {
            Programs r = Programs.run(null, MAIN, args);
            assertEquals(1, r.exit, r.out);
            assertTrue(r.out.contains("-ambi_install_path"), r.out);
        }
        Programs r = Programs.run(null, MAIN, "-help");
        assertEquals(0, r.exit, r.out);
        assertTrue(r.out.contains("-mq_install_path") && r.out.contains("-ambi_var_path"), r.out);
    }
}

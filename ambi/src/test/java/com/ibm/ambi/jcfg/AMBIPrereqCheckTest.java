package com.ibm.ambi.jcfg;

import com.ibm.ambi.Programs;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import static org.junit.jupiter.api.Assertions.*;

class AMBIPrereqCheckTest
{
    @TempDir
    Path tmp;

    @Test
    void bareJreFails() throws Exception
    {
        assertEquals(1, Programs.run(null, "com.ibm.ambi.jcfg.AMBIPrereqCheck").exit);
    }

    /** A Java 9+ VM will not start from a home with lib/ext, so the prepared JRE is checked in this VM. */
    @Test
    void preparedJrePasses() throws Exception
    {
        Path jre = Programs.prepareJre(tmp.resolve("jre"));
        String home = System.getProperty("java.home");
        System.setProperty("java.home", jre.toString());
        try
        {
            assertEquals(0, AMBIPrereqCheck.checkPdjrteLevel());
        }
        finally
        {
            System.setProperty("java.home", home);
        }
    }

    @Test
    void mappedModeAndJarWithoutVersion() throws Exception
    {
        Path jre = Programs.prepareJre(tmp.resolve("jre"));
        // the mode is read from the file that PolicyDirector/etc/pdjrte_mapping names for the JRE
        Files.writeString(jre.resolve("PolicyDirector/PD.properties"), "config_type=admin\n");
        Files.writeString(Files.createDirectories(jre.resolve("PolicyDirector/etc")).resolve("pdjrte_mapping"),
                jre + "=" + Files.writeString(tmp.resolve("mapped.properties"), "config_type=full\n") + "\n");
        assertTrue(AMJarUtil.isMinimumLevel(null, jre.toString(), "5.1.0.0", AMJarUtil.RETURN_CONFIGURATION_FULL));
        // a PD.jar whose manifest has no Implementation-Version is at no level
        new JarOutputStream(Files.newOutputStream(jre.resolve("lib/ext/PD.jar")), new Manifest()).close();
        assertFalse(AMJarUtil.isMinimumLevel(null, jre.toString(), "5.1.0.0", AMJarUtil.RETURN_CONFIGURATION_FULL));
    }
}

package com.ibm.ambi.jcfg;

import com.ibm.ambi.Programs;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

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
}

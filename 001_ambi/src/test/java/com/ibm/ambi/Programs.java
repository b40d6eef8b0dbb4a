package com.ibm.ambi;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Starts a program of the project in its own JVM, as its README command does. */
public class Programs
{
    public final int exit;
    public final String out;

    private Programs(int exit, String out)
    {
        this.exit = exit;
        this.out = out;
    }

    /** Runs mainClass with the test class path; javaHome, if given, is the JRE whose java runs it. */
    public static Programs run(Path javaHome, String mainClass, String... args) throws IOException, InterruptedException
    {
        String home = javaHome == null ? System.getProperty("java.home") : javaHome.toString();
        List<String> cmd = new ArrayList<String>();
        cmd.add(home + File.separator + "bin" + File.separator + "java");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(mainClass);
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new Programs(p.waitFor(), out);
    }

    /** A JRE folder prepared as the README says: lib/ext/PD.jar and PolicyDirector/PD.properties. */
    public static Path prepareJre(Path dir) throws IOException
    {
        Files.createDirectories(dir.resolve("lib/ext"));
        Files.copy(Path.of(System.getProperty("stubs.jar")), dir.resolve("lib/ext/PD.jar"));
        Files.createDirectories(dir.resolve("PolicyDirector"));
        Files.writeString(dir.resolve("PolicyDirector/PD.properties"), "config_type=full\n");
        return dir;
    }
}

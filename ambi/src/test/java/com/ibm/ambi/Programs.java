package com.ibm.ambi;

import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessage;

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

    /** Runs mainClass with the test class path; javaHome, if given, is the java.home it runs with. */
    public static Programs run(Path javaHome, String mainClass, String... args) throws IOException, InterruptedException
    {
        return run(javaHome, new String[0], mainClass, args);
    }

    /** As run, with options for the JVM (e.g. -Duser.name=alice). */
    public static Programs run(Path javaHome, String[] jvmOptions, String mainClass, String... args) throws IOException, InterruptedException
    {
        List<String> cmd = new ArrayList<String>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        if (javaHome != null)
            cmd.add("-Djava.home=" + javaHome);
        cmd.addAll(Arrays.asList(jvmOptions));
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(mainClass);
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new Programs(p.waitFor(), out);
    }

    /**
     * A java.home configured as AMBIJMSConfig leaves it (ambi/AMBI.properties), its lib, bin and conf
     * linked to this VM's; ambi-home is the repository, ambi-var and mq-home folders under dir.
     */
    public static Path configuredHome(Path dir) throws IOException
    {
        return configuredHome(dir, Path.of(System.getProperty("repo.root")));
    }

    /** As configuredHome(dir), with ambiHome as ambi-home (AMBIHOME/etc is written by AMBIKeyStoreConfig). */
    public static Path configuredHome(Path dir, Path ambiHome) throws IOException
    {
        Path real = Path.of(System.getProperty("java.home")).toRealPath();
        Files.createDirectories(dir.resolve("ambi"));
        for (String d : new String[] { "lib", "bin", "conf" })
            Files.createSymbolicLink(dir.resolve(d), real.resolve(d));
        Files.createDirectories(dir.resolve("var/ipc"));
        Files.createDirectories(dir.resolve("var/log"));
        Files.createDirectories(dir.resolve("mq"));
        Files.writeString(dir.resolve("ambi/AMBI.properties"), "ambi-home=" + ambiHome.toRealPath()
                + "\nmq-home=" + dir.resolve("mq") + "\nambi-var=" + dir.resolve("var") + "\n");
        return dir;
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

    /** The ids of the messages of a project exception, innermost first. */
    public static String codes(PDException e)
    {
        StringBuilder ids = new StringBuilder();
        for (Object m : e.getMessages())
            ids.append(((PDMessage) m).getMsgCode()).append(' ');
        return ids.toString().trim();
    }

    /** Runs this VM's keytool; its output if it ends with 0, else IOException. */
    public static String keytool(String... args) throws IOException, InterruptedException
    {
        List<String> cmd = new ArrayList<String>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool");
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0)
            throw new IOException(out);
        return out;
    }

    /**
     * Key store dir/users.jks (password storepw) with a key pair for each user: alias = user name,
     * self-signed certificate "CN=user, O=Example, C=US" for signing and key encipherment; each
     * user configured for home by AMBIKeyStoreConfig.
     */
    public static Path usersKeyStore(Path home, Path dir, String... users) throws IOException, InterruptedException
    {
        String keystore = dir.resolve("users.jks").toString();
        for (String u : users)
        {
            keytool("-genkeypair", "-alias", u, "-dname", "CN=" + u + ", O=Example, C=US", "-keyalg", "RSA",
                    "-ext", "KeyUsage=digitalSignature,keyEncipherment", "-validity", "30", "-storetype", "JKS",
                    "-keystore", keystore, "-storepass", "storepw", "-keypass", "storepw");
            Programs r = run(home, "com.ibm.ambi.jcfg.AMBIKeyStoreConfig", "-action", "config", "-user", u, "-alias", u,
                    "-storepass", "storepw", "-keystore", keystore);
            if (r.exit != 0)
                throw new IOException(r.out);
        }
        return Path.of(keystore);
    }
}

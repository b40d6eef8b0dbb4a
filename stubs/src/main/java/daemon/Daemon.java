// Stand-in for the project's separate daemon process: answers DaemonClient's records (authorization and policy, audit, configuration, certificates) on loopback.
package daemon;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import javax.security.auth.x500.X500Principal;

/**
 * Start: {@code java daemon.Daemon <ambi-var> <data>}. Listens on 127.0.0.1 (a free port, written
 * to {@code <ambi-var>/ipc/PDMQdaemon.port}); serves any number of connections, each any number
 * of requests. A request and its reply are one frame: "AMBI", int32 version, int32 body size, then
 * the body, the DER of a name table, optionally after the 4-byte version header 04 02 AC DC (the
 * reply comes in the style of the request). The request's KEY picks the record's handler; the
 * reply carries STATUS, 0 when the record was served.
 * <p>
 * Records and the files of the data folder they are answered from:
 * <ul>
 * <li>16385 authorization and policy: USERDN, QMGR, QUEUE, OPERATION (256 send, 512 receive) →
 * DECISION (2 granted, 4 denied), QOP, SIGALG, ENCALG, RECIPIENTS (one value per DN), AUDITLEVEL,
 * AZNCRED (-1), from {@code policy/<QMGR>/<QUEUE>.properties}: send=, receive=, recipients= (DNs
 * separated by ';'), qop=, sigalg=, encalg=, auditlevel=. A queue without a file is not under
 * policy: access granted, QOP 0, no audit.</li>
 * <li>16386 audit: one line appended to {@code audit.log}.</li>
 * <li>16387 configuration: PROPERTYNAME → PROPERTYVALUE (no value if not set), from
 * {@code config.properties}.</li>
 * <li>16388 certificate: DN → CERTIFICATE (base64 DER), from the PEM or DER certificate files in
 * {@code certs/} whose subject is that DN.</li>
 * </ul>
 * DNs are compared in their RFC 2253 form.
 */
public class Daemon {

    /** Serves one kind of record: reads the request, adds to the reply (STATUS is 0 unless set). */
    interface Handler {
        void handle(NameTree request, NameTree reply);
    }

    private static final byte[] MAGIC = { 'A', 'M', 'B', 'I' };
    private static final byte[] VERSION_HEADER = { 0x04, 0x02, (byte) 0xAC, (byte) 0xDC };

    // STATUS codes: ids of the daemon's own messages (nls/pdmqdmsg)
    static final String INVALID_OPERATION = "886583798"; // mqd_m_jclient_invalid_operation
    static final String DECODE_FAILED = "886583802";     // mqd_m_jclient_decode_failed
    static final String AUDIT_FAILED = "886583724";      // mqd_m_util_audit_add_event_error
    static final String BAD_POLICY = "886583506";        // mqd_m_config_invalid_map_line
    static final String CERT_FAILED = "886583803";       // mqd_m_jclient_cert_retrieval_failed

    /** The audit record's fields in the order they are logged; any others follow. */
    private static final List<String> AUDIT_FIELDS = Arrays.asList("KEY", "APPNAME", "OPERATION",
            "DECISION", "ACTION", "STATUS", "QMGR", "QUEUE", "AZNCRED", "SIGALG", "ENCALG", "QOP",
            "MSGFMT", "SENDER", "RECIPIENTS", "MSGID");

    private final ServerSocket server;
    private final Path portFile;
    private final Path data;
    private final Path auditLog;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();

    public Daemon(Path ambiVar, Path data) throws IOException {
        Files.createDirectories(data);
        this.data = data;
        auditLog = data.resolve("audit.log");
        handlers.put("16385", this::policy);
        handlers.put("16386", this::audit);
        handlers.put("16387", this::config);
        handlers.put("16388", this::certificate);
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        portFile = ambiVar.resolve("ipc").resolve("PDMQdaemon.port");
        Files.createDirectories(portFile.getParent());
        Files.writeString(portFile, server.getLocalPort() + "\n");
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Accepts connections until close(). */
    public void serve() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                open.add(s);
                Thread t = new Thread(() -> connection(s), "daemon-connection-" + s.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!server.isClosed()) {
                    System.err.println("daemon: accept failed: " + e);
                }
            }
        }
    }

    /**
     * Stops listening, drops every connection and removes the port file: a client that connects to
     * a port nothing listens on can be joined to itself by TCP and would read its own request back.
     */
    public void close() throws IOException {
        server.close();
        Files.deleteIfExists(portFile);
        for (Socket s : open) {
            s.close();
        }
    }

    private void connection(Socket s) {
        try (s) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] header = new byte[12];
            while (true) {
                try {
                    in.readFully(header);
                } catch (EOFException end) {
                    return;
                }
                ByteBuffer h = ByteBuffer.wrap(header);
                byte[] magic = new byte[4];
                h.get(magic);
                int version = h.getInt();
                int size = h.getInt();
                if (!Arrays.equals(magic, MAGIC) || size < 0) {
                    System.err.println("daemon: not a request frame, closing the connection");
                    return;
                }
                byte[] body = new byte[size];
                in.readFully(body);
                byte[] reply = answer(body);
                // header and body in one write: the client reads the 12 header bytes with one read
                s.getOutputStream().write(ByteBuffer.allocate(12 + reply.length)
                        .put(MAGIC).putInt(version).putInt(reply.length).put(reply).array());
            }
        } catch (IOException e) {
            if (!server.isClosed()) {
                System.err.println("daemon: connection ended: " + e);
            }
        } finally {
            open.remove(s);
        }
    }

    /** The reply body for a request body, in the same style (with or without the version header). */
    byte[] answer(byte[] body) throws IOException {
        boolean versioned = body.length > 4 && Arrays.equals(Arrays.copyOf(body, 4), VERSION_HEADER);
        NameTree reply = new NameTree();
        reply.put("STATUS", "0");
        try {
            NameTree request = NameTree.decode(versioned ? Arrays.copyOfRange(body, 4, body.length) : body);
            Handler handler = handlers.get(request.first("KEY"));
            if (handler == null) {
                System.err.println("daemon: no record with KEY " + request.first("KEY"));
                reply.put("STATUS", INVALID_OPERATION);
            } else {
                handler.handle(request, reply);
            }
        } catch (IOException e) {
            System.err.println("daemon: cannot decode the request: " + e.getMessage());
            reply.put("STATUS", DECODE_FAILED);
        }
        byte[] der = reply.encode();
        if (!versioned) {
            return der;
        }
        byte[] out = Arrays.copyOf(VERSION_HEADER, 4 + der.length);
        System.arraycopy(der, 0, out, 4, der.length);
        return out;
    }

    /** Audit record (KEY 16386): one line in the audit log, time then NAME="value" fields. */
    private void audit(NameTree request, NameTree reply) {
        StringBuilder line = new StringBuilder(Instant.now().toString());
        for (String field : AUDIT_FIELDS) {
            appendField(line, field, request);
        }
        for (String field : request.entries.keySet()) {
            if (!AUDIT_FIELDS.contains(field)) {
                appendField(line, field, request);
            }
        }
        line.append('\n');
        synchronized (this) {
            try (Writer w = Files.newBufferedWriter(auditLog, StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND)) {
                w.write(line.toString());
            } catch (IOException e) {
                System.err.println("daemon: cannot write " + auditLog + ": " + e);
                reply.put("STATUS", AUDIT_FAILED);
            }
        }
    }

    /** Authorization and policy record (KEY 16385): the decision and the policy of USERDN on QMGR/QUEUE. */
    private void policy(NameTree request, NameTree reply) {
        try {
            Path file = data.resolve("policy").resolve(request.first("QMGR")).resolve(request.first("QUEUE") + ".properties");
            String user = rfc2253(request.first("USERDN"));
            String operation = request.first("OPERATION");
            Properties p = load(file);
            boolean granted;
            if (!Files.exists(file)) {
                granted = true;
            } else if ("256".equals(operation)) {
                granted = dns(p.getProperty("send")).contains(user);
            } else if ("512".equals(operation)) {
                granted = dns(p.getProperty("receive")).contains(user);
            } else {
                reply.put("STATUS", INVALID_OPERATION);
                return;
            }
            reply.put("DECISION", granted ? "2" : "4");
            for (String f : new String[] { "QOP", "SIGALG", "ENCALG", "AUDITLEVEL" }) {
                reply.put(f, String.valueOf(Integer.parseInt(p.getProperty(f.toLowerCase(), "0").trim())));
            }
            reply.put("AZNCRED", "-1");
            reply.put("RECIPIENTS", dns(p.getProperty("recipients")).toArray(new String[0]));
        } catch (IOException | RuntimeException e) {
            System.err.println("daemon: no policy for " + request.first("QMGR") + "/" + request.first("QUEUE") + ": " + e);
            reply.put("STATUS", BAD_POLICY);
        }
    }

    /** Configuration record (KEY 16387): the value of PROPERTYNAME in config.properties, none if not set. */
    private void config(NameTree request, NameTree reply) {
        try {
            String value = load(data.resolve("config.properties")).getProperty(request.first("PROPERTYNAME"));
            reply.put("PROPERTYVALUE", value == null ? new String[0] : new String[] { value });
        } catch (IOException e) {
            System.err.println("daemon: cannot read config.properties: " + e);
            reply.put("STATUS", BAD_POLICY);
        }
    }

    /** Certificate record (KEY 16388): the certificate in certs/ whose subject is DN. */
    private void certificate(NameTree request, NameTree reply) {
        try (Stream<Path> files = Files.list(data.resolve("certs"))) {
            String dn = rfc2253(request.first("DN"));
            for (Path f : (Iterable<Path>) files::iterator) {
                try (InputStream in = Files.newInputStream(f)) {
                    X509Certificate c = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
                    if (c.getSubjectX500Principal().getName().equals(dn)) {
                        reply.put("CERTIFICATE", Base64.getEncoder().encodeToString(c.getEncoded()));
                        return;
                    }
                } catch (Exception e) {
                    System.err.println("daemon: " + f + " is not a certificate: " + e);
                }
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("daemon: cannot read the certificates: " + e);
        }
        reply.put("STATUS", CERT_FAILED);
    }

    private static Properties load(Path file) throws IOException {
        Properties p = new Properties();
        if (Files.exists(file)) {
            try (InputStream in = Files.newInputStream(file)) {
                p.load(in);
            }
        }
        return p;
    }

    /** The DNs of a ';' separated list, in RFC 2253 form. */
    private static List<String> dns(String list) {
        List<String> dns = new ArrayList<>();
        for (String dn : (list == null ? "" : list).split(";")) {
            if (!dn.isBlank()) {
                dns.add(rfc2253(dn));
            }
        }
        return dns;
    }

    private static String rfc2253(String dn) {
        return new X500Principal(dn).getName();
    }

    private static void appendField(StringBuilder line, String field, NameTree request) {
        NameTree.Entry e = request.entries.get(field);
        if (e == null) {
            return;
        }
        String value = String.join(",", e.values());
        line.append(' ').append(field).append("=\"").append(value.replace("\\", "\\\\")
                .replace("\"", "\\\"").replace("\n", "\\n")).append('"');
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java daemon.Daemon <ambi-var folder> <data folder>");
            System.exit(2);
        }
        Daemon d = new Daemon(Path.of(args[0]), Path.of(args[1]));
        System.out.println("daemon: listening on 127.0.0.1:" + d.getPort() + ", audit log " + d.auditLog);
        d.serve();
    }
}

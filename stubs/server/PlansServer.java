// Stand-in for the app's plans/report server (updates.example, operator-plans.example,
// app-backend.example), which can't be had here. JDK only. Listens on 127.0.0.1:80 (http) and,
// when -Dstubs.keystore (PKCS12) and -Dstubs.password are set, 127.0.0.1:443 (https).
//   /app/operator.xml  any method and query: the feed file (re-read on every request)
//   /getinfo.php       form POST: the device report with the scheme it came by, printed,
//                      appended to the reports file (-Dstubs.reports, default
//                      target/getinfo-reports.txt) and kept in memory
// By hand, from the project root:  java stubs/server/PlansServer.java [feed.xml]
// In the tests' package, com.evlelor.operatorha: a class in no package can't be named from there.

package com.evlelor.operatorha;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves one feed file and collects form reports; both listeners share one instance, so they share
 * its handlers, its report list and its reports file.
 */
public class PlansServer {
    /**
     * Read again on every feed request, so edits to the file show up without a restart.
     */
    private final Path feed;
    /**
     * Resolved once, when the instance is built, from the stubs.reports property or its default.
     */
    private final Path reportsFile = Paths.get(System.getProperty("stubs.reports", "target/getinfo-reports.txt"));
    /**
     * Synchronized because handlers on both listeners can add at the same time; reports() still
     * locks it while copying, since copying iterates the list.
     */
    private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private HttpServer http;
    /**
     * Stays null when stubs.keystore is unset; start and stop both check for that.
     */
    private HttpsServer https;

    private PlansServer(Path feed) {
        this.feed = feed;
    }

    public static void main(String[] args) throws Exception {
        Path feed = Paths.get(args.length > 0 ? args[0] : "stubs/server/operator.xml");
        start(feed);
        System.out.println("PlansServer: serving " + feed.toAbsolutePath() + "; reports go to stdout and "
                + Paths.get(System.getProperty("stubs.reports", "target/getinfo-reports.txt")).toAbsolutePath());
        // Blocks the main thread for good, so the process keeps serving until it is killed.
        Thread.currentThread().join();
    }

    /** Starts the http listener (and the https one when stubs.keystore is set). */
    public static PlansServer start(Path feed) {
        PlansServer s = new PlansServer(feed);
        try {
            InetAddress lo = InetAddress.getByName("127.0.0.1");
            // On many Unix systems ports below 1024 need elevated rights; a failed bind lands in
            // the catch below.
            s.http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
            s.handlers(s.http);
            String store = System.getProperty("stubs.keystore");
            if (store == null) {
                System.err.println("PlansServer: stubs.keystore not set, serving http only (no https on 443)");
            } else {
                // Defaults to an empty password; the same one unlocks the store and, below, its
                // keys, so the key password must match the store password.
                char[] pass = System.getProperty("stubs.password", "").toCharArray();
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(Paths.get(store))) {
                    ks.load(in, pass);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, pass);
                SSLContext ssl = SSLContext.getInstance("TLS");
                // Null trust managers and random source take the platform defaults; no client
                // certificate is requested.
                ssl.init(kmf.getKeyManagers(), null, null);
                s.https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
                s.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                s.handlers(s.https);
            }
            // Listeners start only after both are configured, so a keystore failure leaves nothing
            // running.
            s.http.start();
            if (s.https != null) s.https.start();
        } catch (Exception e) {
            // Releases any listener created before the failure, then rethrows with the cause
            // attached.
            s.stop();
            throw new IllegalStateException("PlansServer could not start: " + e, e);
        }
        return s;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
    }

    /** The reports received so far, oldest first; each maps form field to decoded value. */
    public List<Map<String, String>> reports() {
        synchronized (reports) {
            return new ArrayList<Map<String, String>>(reports);
        }
    }

    /**
     * The captured server argument tells each report which listener received it.
     */
    private void handlers(HttpServer server) {
        server.createContext("/app/operator.xml",
                ex -> send(ex, "text/xml; charset=UTF-8", Files.readAllBytes(feed)));
        server.createContext("/getinfo.php", ex -> {
            // The body is read whatever the method; the query string is ignored.
            Map<String, String> report = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            // Added after parsing, so it overwrites any form field that is also named scheme.
            report.put("scheme", server instanceof HttpsServer ? "https" : "http");
            record(report);
            send(ex, "text/plain; charset=UTF-8", "ok\n".getBytes(StandardCharsets.UTF_8));
        });
    }

    /**
     * Synchronized so the list order and the file order agree and concurrent lines are never
     * interleaved.
     */
    private synchronized void record(Map<String, String> report) {
        reports.add(report);
        String line = java.time.Instant.now() + " getinfo.php " + report;
        System.out.println(line);
        try {
            Path parent = reportsFile.toAbsolutePath().getParent();
            // Creates the directory so the default target path works on a fresh checkout.
            if (parent != null) Files.createDirectories(parent);
            Files.write(reportsFile, (line + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            // A write failure is only logged; the report stays in memory and the client still gets
            // ok.
            System.err.println("PlansServer: cannot append to " + reportsFile + ": " + e);
        }
    }

    /**
     * Example: "a=1&&b&=x&a=2" gives {a=2, b="", ""="x"}: the empty pair is skipped, a later
     * duplicate wins but keeps the first position, and "+" decodes to a space; an empty body gives
     * an empty map.
     */
    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Stops at -1, end of stream; 0 cannot occur here because the buffer is never empty.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The JDK server treats a length of 0 as chunked, so an empty feed file is sent chunked
        // rather than with a zero length.
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

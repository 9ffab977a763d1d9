/*
 * Stand-in for the app's back end (see SERVER.md in the README): one small HTTP server on port 80 and HTTPS
 * server on port 443 that answers the routes the app calls, from its data files in stubs/server/data and from
 * what it was sent. The app's URLs stay as written: stubs/hosts maps their hosts to this machine.
 * Start it alone: mvn -B -q test-compile exec:java (see README).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** One request as the routes see it. */
    public static final class Request {
        public String method;
        public String host;
        public String path;
        /** Whether it came over TLS (port 443). */
        public boolean secure;
        public final Map<String, List<String>> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public byte[] body = new byte[0];
        public Matcher match;

        public String param(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public List<String> params(String name) {
            List<String> values = params.get(name);
            return values == null ? Collections.<String>emptyList() : values;
        }

        public String group(int i) {
            return match.group(i);
        }
    }

    /** An answer: status, content type and body. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(Object json) {
            return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    private static final class Entry {
        final String host;
        final String method;
        final Pattern path;
        final Route route;

        Entry(String host, String method, Pattern path, Route route) {
            this.host = host;
            this.method = method;
            this.path = path;
            this.route = route;
        }
    }

    private static final List<Entry> ROUTES = new CopyOnWriteArrayList<>();
    /** What each route was sent, by host + path, in order: the server's store. */
    private static final Map<String, List<Request>> RECEIVED = Collections.synchronizedMap(new LinkedHashMap<String, List<Request>>());
    private static boolean started;

    private StubServer() {
    }

    /** A route added later is tried first, so a test can answer one path its own way (an error, say). */
    public static void add(String host, String method, String pathRegex, Route route) {
        ROUTES.add(0, new Entry(host, method, Pattern.compile(pathRegex), route));
    }

    /** The requests received at host + path (exact path, query left out). */
    public static List<Request> received(String host, String path) {
        List<Request> list = RECEIVED.get(host + path);
        return list == null ? new ArrayList<Request>() : new ArrayList<>(list);
    }

    public static String dataDir() {
        return System.getProperty("stubserver.data", "stubs/server/data");
    }

    public static String readData(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get(dataDir(), name)), StandardCharsets.UTF_8);
    }

    /** Starts the server once per JVM, on 80 (HTTP) and 443 (HTTPS), with every route. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        Routes.registerAll();
        HttpServer http = HttpServer.create(new InetSocketAddress(address(), 80), 0);
        http.createContext("/", StubServer::serve);
        http.start();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address(), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", StubServer::serve);
        https.start();
        started = true;
    }

    /** The loopback address to listen on, the one stubs/hosts (or the hosts file in use) maps the hosts to. */
    private static String address() {
        return System.getProperty("stubserver.address", "127.0.0.1");
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("stubserver.keystore", "stubs/server/keystore.jks"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = parse(exchange);
            reply = Reply.text(404, "not found");
            for (Entry entry : ROUTES) {
                Matcher matcher = entry.path.matcher(request.path);
                if (entry.host.equals(request.host) && entry.method.equals(request.method) && matcher.matches()) {
                    request.match = matcher;
                    synchronized (RECEIVED) {
                        List<Request> list = RECEIVED.get(request.host + request.path);
                        if (list == null) {
                            list = new CopyOnWriteArrayList<>();
                            RECEIVED.put(request.host + request.path, list);
                        }
                        list.add(request);
                    }
                    reply = entry.route.handle(request);
                    break;
                }
            }
        } catch (Exception e) {
            reply = Reply.text(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().add("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.secure = exchange instanceof HttpsExchange;
        String host = exchange.getRequestHeaders().getFirst("Host");
        request.host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        request.path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, request);
        }
        request.body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(request.body, StandardCharsets.UTF_8), request);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(request.body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), request);
        }
        return request;
    }

    private static void parseForm(String form, Request request) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            addParam(request, name, value);
        }
    }

    private static void addParam(Request request, String name, String value) {
        List<String> values = request.params.get(name);
        if (values == null) {
            values = new ArrayList<>();
            request.params.put(name, values);
        }
        values.add(value);
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0 || partStart >= body.length) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.ISO_8859_1);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (headers.contains("filename=")) {
                    request.files.put(name.group(1), content);
                } else {
                    addParam(request, name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on " + address() + ":80 and :443");
    }
}

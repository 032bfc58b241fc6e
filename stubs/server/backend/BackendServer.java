/*
 * Stands in for the app's backend server, which is not available here: a small HTTP server (the JDK's
 * com.sun.net.httpserver) answering every POST path the app calls (Utils/Api.java and the literal gaga/…,
 * index/… paths) from in-memory state, and serving uploaded and placeholder pictures back by GET.
 * The SMS gateway is not rebuilt: a login code is printed on the console and tests read it with lastCode(phone).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a JDK HttpServer on daemon threads, with one root context that sends each exchange through
 * handle. A GET asks Backend.resource for bytes. A POST has its body decoded by parse: multipart
 * parts with a filename become uploads, and other named parts become form fields. It then goes to
 * Backend.call with the token header, or "" when that header is absent, and with a base URL built
 * from the Host header. Backend.NOT_FOUND maps to 404, other methods get 405, and a
 * RuntimeException gives 500 with Backend.FAIL.
 */
public class BackendServer {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("[;\\s]filename=\"([^\"]*)\"");

    private final Backend backend = new Backend();
    private final HttpServer server;
    private final ExecutorService executor;

    /** Starts a server on the port (0 = a free port). */
    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code issued for the phone (null if none): what the SMS gateway would have delivered. */
    public String lastCode(String phone) {
        return backend.lastCode(phone);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend listening on http://localhost:" + s.getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "localhost:" + getPort() : host) + "/";
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("GET".equals(ex.getRequestMethod())) {
                Backend.Resource r = backend.resource(path, base);
                if (r == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, r.contentType, r.bytes);
                }
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain; charset=utf-8", new byte[0]);
                return;
            }
            String token = ex.getRequestHeaders().getFirst("token");
            Backend.Request req = parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
            String answer = backend.call(path, token == null ? "" : token, req, base);
            send(ex, answer.equals(Backend.NOT_FOUND) ? 404 : 200, "application/json; charset=utf-8",
                    answer.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", Backend.FAIL.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Reads a form-urlencoded or multipart/form-data body. */
    static Backend.Request parse(String contentType, byte[] body) {
        Backend.Request req = new Backend.Request();
        Matcher b = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (contentType != null && contentType.startsWith("multipart/") && b.find()) {
            parseMultipart(body, b.group(1), req);
            return req;
        }
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            req.form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return req;
    }

    private static void parseMultipart(byte[] body, String boundary, Backend.Request req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, blank, start);
            if (headerEnd >= 0 && headerEnd + 4 <= next - 2) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
                Matcher name = NAME.matcher(headers);
                Matcher file = FILENAME.matcher(headers);
                if (name.find()) {
                    if (file.find()) {
                        req.files.add(new Backend.Upload(file.group(1), content));
                    } else {
                        req.form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

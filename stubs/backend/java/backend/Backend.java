package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own shop backend, which can't be had: a small HTTP server on 127.0.0.1
 * that answers the paths the app calls (after "/rest/[lang/]V1/", the host being replaced through
 * the aldabex.backend system property), keeps customers, carts, orders and requests in memory and
 * reads its catalogue from backend-data.json. Start it with {@link #start(int)} or from main.
 */
public final class Backend {

    private final HttpServer server;
    final Store store;
    private final Handler[] handlers;

    private Backend(HttpServer server, JsonObject data) {
        this.server = server;
        this.store = new Store(data, "http://127.0.0.1:" + server.getAddress().getPort());
        Store.passedMillis = 0;
        this.handlers = new Handler[]{new AccountHandler(store), new ShopHandler(store),
                new OrderHandler(store), new ServiceHandler(store), new InfoHandler(store)};
    }

    /** Starts the server on port (0 picks a free one) and returns it running. */
    public static Backend start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Backend backend = new Backend(server, loadData());
        server.createContext("/", backend::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL the app is pointed at with -Daldabex.backend. */
    public String url() {
        return store.baseUrl;
    }

    /** The login code the sign-in service last issued for the number (what the SMS would carry). */
    public String issuedOtp(String mobile) {
        return store.otps.get(mobile);
    }

    /** Lets minutes pass for the due dates of visits and demos: a test's stand-in for waiting. */
    public void passTime(int minutes) {
        Store.passedMillis += minutes * 60000L;
    }

    /** What the backend holds under key (feedback, ...) for the customer with this mobile, as JSON; null for no such customer. */
    public String held(String mobile, String key) {
        for (JsonObject record : store.customers.values()) {
            if (mobile.equals(Store.str(record, "mobile"))) {
                return Store.list(record, key).toString();
            }
        }
        return null;
    }

    public void stop() {
        server.stop(0);
    }

    /** README start command: port from args[0], 8080 by default; runs until killed. */
    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on " + backend.url());
    }

    /** The catalogue: from the class path when it is a test resource, else from the file beside the sources. */
    private static JsonObject loadData() throws IOException {
        InputStream in = Backend.class.getResourceAsStream("/backend-data.json");
        byte[] bytes = in != null ? readAll(in) : Files.readAllBytes(Paths.get("stubs/backend/data/backend-data.json"));
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        byte[] body;
        String type = "application/json; charset=UTF-8";
        try {
            Req req = new Req(exchange);
            if (req.path.endsWith(".pdf")) {
                // Brochures and invoices: a one-page PDF naming the file.
                body = pdf(req.path);
                type = "application/pdf";
            } else if (req.path.startsWith("media/") || req.path.matches(".*\\.(png|jpe?g)$")) {
                // Images: what the app uploaded, else the placeholder picture.
                body = store.media(req.path.replaceFirst("^media/", ""));
                type = "image/png";
            } else if (req.path.startsWith("pages/")) {
                // Policy pages (terms, privacy, returns) from the catalogue, as HTML.
                String text = Store.str(store.data.getAsJsonObject("pages"), req.seg(1));
                if (text.isEmpty()) {
                    throw new ApiError(404, "Page not found.");
                }
                body = ("<html><body>" + text + "</body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=UTF-8";
            } else {
                JsonElement answer = null;
                // One request at a time: the state is plain JSON trees, and the app's traffic is light.
                synchronized (store) {
                    for (int i = 0; i < handlers.length && answer == null; i++) {
                        answer = handlers[i].handle(req);
                    }
                }
                if (answer == null) {
                    throw new ApiError(404, "Request does not match any route.");
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            code = e.code;
            JsonObject message = new JsonObject();
            message.addProperty("message", e.getMessage());
            body = message.toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            code = 400;
            JsonObject message = new JsonObject();
            message.addProperty("message", "Bad request: " + e);
            body = message.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A minimal one-page PDF showing name. */
    private static byte[] pdf(String name) {
        String content = "BT /F1 18 Tf 40 780 Td (" + name.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** One area of routes: answers the request, or null when the path is not its own. */
    interface Handler {
        JsonElement handle(Req req);
    }

    /** An error answer: status code and the {"message"} body the callers read. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A request: method, path after "V1/" split in segments, query, body (JSON, form or multipart) and token. */
    static final class Req {
        final String method, path, token, contentType;
        final String[] seg;
        final Map<String, String> query = new LinkedHashMap<>();
        final byte[] raw;
        final JsonObject body;

        Req(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            String fullPath = exchange.getRequestURI().getRawPath();
            int v1 = fullPath.indexOf("/V1/");
            path = (v1 >= 0 ? fullPath.substring(v1 + 4) : fullPath.replaceFirst("^/+(Project/)?", ""));
            seg = path.split("/");
            parseQuery(exchange.getRequestURI().getRawQuery(), query);
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            token = auth == null ? "" : auth.replaceFirst("^Bearer\\s*", "").replace("\"", "").trim();
            contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            raw = readAll(exchange.getRequestBody());
            body = parseBody(new String(raw, StandardCharsets.UTF_8).trim());
        }

        /** Some callers send JSON, some a form-encoded body (AppUtils.encodeAsQuery): both end as one object. */
        private static JsonObject parseBody(String text) {
            if (text.startsWith("{")) {
                return JsonParser.parseString(text).getAsJsonObject();
            }
            JsonObject form = new JsonObject();
            if (!text.isEmpty() && !text.startsWith("--")) {
                Map<String, String> fields = new LinkedHashMap<>();
                parseQuery(text, fields);
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    String value = field.getValue();
                    form.add(field.getKey(), value.startsWith("{") || value.startsWith("[")
                            ? JsonParser.parseString(value) : new com.google.gson.JsonPrimitive(value));
                }
            }
            return form;
        }

        private static void parseQuery(String text, Map<String, String> into) {
            if (text == null) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (pair.isEmpty()) continue;
                try {
                    into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        /** Segment i of the path, "" when absent. */
        String seg(int i) {
            return i < seg.length ? seg[i] : "";
        }

        int num(int i, int fallback) {
            try {
                return Integer.parseInt(seg(i));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The object under key in the body, or the body itself when the caller sent it flat. */
        JsonObject part(String key) {
            return body.has(key) && body.get(key).isJsonObject() ? body.getAsJsonObject(key) : body;
        }

        boolean is(String m, String p) {
            return method.equals(m) && path.equals(p);
        }
    }
}

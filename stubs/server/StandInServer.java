/*
 * Stand-in backend server (stubs/server) for the app's own backend, which is not part of this
 * project. Plain JDK HTTP server; its data is one JSON file (state.json) in its data folder,
 * seeded from stubs/server/seed.json, plus the book files, pictures and bare git repositories it
 * writes there. API routes live under /api/<lang>_<COUNTRY>/<1|2|3>/<resource> and answer
 * {msg, data}; errors answer {msg} with the status the app handles. Login codes are printed on the
 * console and appended to outbox.txt in the data folder.
 *
 * Start: java -cp <classes and jars> server.StandInServer [port] [data folder] [seed file]
 * (defaults 8765, target/stand-in-server, stubs/server/seed.json).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    public static final int DEFAULT_PORT = 8765;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Gson PRETTY = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();

    /** An answer other than 2xx: the app reads msg from the JSON body. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An HTML answer (terms, payment page); the app wraps it as html_content. */
    static class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** One API request: route, form-decoded query, JSON body and the user its ticket names. */
    static class Req {
        String method;
        String route;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        byte[] raw = new byte[0];
        String contentType = "";
        String userAgent = "";
        String base;
        JsonObject user;
        String msg = "";

        /** A parameter from the query or, failing that, the JSON body; "" when absent. */
        String p(String... names) {
            for (String name : names) {
                List<String> v = query.get(name);
                if (v != null && !v.isEmpty())
                    return v.get(0);
                if (body.has(name) && !body.get(name).isJsonNull())
                    return Json.s(body, name);
            }
            return "";
        }

        long pl(String... names) {
            String v = p(names);
            try {
                return v.isEmpty() ? 0 : (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        List<String> all(String name) {
            return query.getOrDefault(name, List.of());
        }

        JsonObject need() {
            if (user == null)
                throw new Fail(401, "Please log in first.");
            return user;
        }
    }

    final File dataDir;
    final File seedFile;
    JsonObject db;
    private HttpServer http;
    private ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();

    public StandInServer(File dataDir, File seedFile) {
        this.dataDir = dataDir;
        this.seedFile = seedFile;
    }

    public StandInServer(File dataDir) {
        this(dataDir, new File(System.getProperty("standin.seed", "stubs/server/seed.json")));
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File data = new File(args.length > 1 ? args[1] : "target/stand-in-server");
        File seed = new File(args.length > 2 ? args[2] : "stubs/server/seed.json");
        StandInServer server = new StandInServer(data, seed);
        server.start(port);
        log("listening on http://localhost:" + server.getPort() + "/api (data in " + data.getAbsolutePath() + ")");
    }

    /** Loads (or seeds) the data and listens on the port; 0 picks a free one. */
    public synchronized void start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        load();
        new Routes(this).register(routes);
        http = HttpServer.create(new InetSocketAddress(port), 0);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base the app's public_url_server_request resource names for this server. */
    public String getApiUrl() {
        return "http://localhost:" + getPort() + "/api";
    }

    /** The last login code sent to a user name (phone or e-mail), or null. */
    public String lastCode(String username) {
        synchronized (this) {
            JsonObject c = Json.findS(Json.a(db, "challenges"), "username", username);
            return c == null ? null : Json.s(c, "code");
        }
    }

    static void log(String line) {
        System.out.println("[stand-in server] " + line);
    }

    // ---------------------------------------------------------------- data

    private void load() throws IOException {
        dataDir.mkdirs();
        File state = new File(dataDir, "state.json");
        if (state.exists()) {
            db = JsonParser.parseString(Files.readString(state.toPath())).getAsJsonObject();
        } else {
            db = JsonParser.parseString(Files.readString(seedFile.toPath())).getAsJsonObject();
            db.addProperty("seq", 10000);
            for (JsonElement u : Json.a(db, "users"))
                Routes.prepareUser(this, u.getAsJsonObject());
            writeFiles();
            save();
        }
    }

    void save() {
        try {
            File tmp = new File(dataDir, "state.json.tmp");
            Files.writeString(tmp.toPath(), PRETTY.toJson(db));
            Files.move(tmp.toPath(), new File(dataDir, "state.json").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    long nextId() {
        long id = Json.l(db, "seq") + 1;
        db.addProperty("seq", id);
        return id;
    }

    JsonArray list(String key) {
        if (!db.has(key) || !db.get(key).isJsonArray())
            db.add(key, new JsonArray());
        return db.getAsJsonArray(key);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Book files of every product and chapter, demo files, covers and banners, the app's release. */
    private void writeFiles() throws IOException {
        JsonObject release = Json.o(db, "release");
        if (release != null)
            SeedFiles.write(Json.o(release, "file"), new File(dataDir, "app/player-" + Json.l(release, "version") + ".apk"));
        for (JsonElement ce : Json.a(db, "contents")) {
            JsonObject c = ce.getAsJsonObject();
            long cid = Json.l(c, "id");
            SeedFiles.image("cover-" + cid, new File(dataDir, "img/cover-" + cid + ".png"), 300, 450);
            for (JsonElement pe : Json.a(c, "products")) {
                JsonObject p = pe.getAsJsonObject();
                String ext = Catalog.ext(Json.l(p, "format_id"));
                if (Json.o(p, "file") != null)
                    SeedFiles.write(Json.o(p, "file"), productFile(Json.l(p, "id"), -1, ext));
                for (JsonElement ch : Json.a(p, "chapters"))
                    SeedFiles.write(Json.o(ch.getAsJsonObject(), "file"), productFile(Json.l(p, "id"), Json.l(ch.getAsJsonObject(), "number"), ext));
                if (Json.o(p, "demo") != null)
                    SeedFiles.write(Json.o(p, "demo"), new File(dataDir, "files/" + Json.l(p, "id") + "/demo." + ext));
            }
        }
        for (JsonElement le : Json.a(Json.o(db, "layouts"), "home"))
            for (JsonElement b : Json.a(le.getAsJsonObject(), "banners"))
                SeedFiles.image(Json.s(b.getAsJsonObject(), "image"), new File(dataDir, "img/" + Json.s(b.getAsJsonObject(), "image") + ".png"), 800, 300);
        for (JsonElement t : Json.a(db, "transport_methods"))
            SeedFiles.image(Json.s(t.getAsJsonObject(), "icon"), new File(dataDir, "img/" + Json.s(t.getAsJsonObject(), "icon") + ".png"), 64, 64);
        for (JsonElement g : Json.a(db, "gateways"))
            for (JsonElement b : Json.a(g.getAsJsonObject(), "banks"))
                SeedFiles.image(Json.s(b.getAsJsonObject(), "icon"), new File(dataDir, "img/" + Json.s(b.getAsJsonObject(), "icon") + ".png"), 64, 64);
        for (JsonElement p : Json.a(db, "people"))
            SeedFiles.image("person-" + Json.l(p.getAsJsonObject(), "id"), new File(dataDir, "img/person-" + Json.l(p.getAsJsonObject(), "id") + ".png"), 128, 128);
    }

    File productFile(long productId, long number, String ext) {
        return new File(dataDir, "files/" + productId + "/" + number + "." + ext);
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/api/"))
                api(ex, path.substring(5));
            else if (path.startsWith("/files/") || path.startsWith("/img/") || path.startsWith("/avatars/") || path.startsWith("/app/"))
                file(ex, path);
            else if (path.equals("/sms"))
                api(ex, "xx_XX/0/sms");
            else
                send(ex, 404, "application/json; charset=utf-8", GSON.toJson(Json.obj("msg", "Not found")).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(Json.obj("msg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String rest) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "localhost:" + getPort());
        r.userAgent = String.valueOf(ex.getRequestHeaders().getFirst("UserAgent"));
        // <lang>_<COUNTRY>/<version>/<resource...>; empty segments (a trailing "/") are dropped
        List<String> segs = new ArrayList<>();
        for (String s : rest.split("/"))
            if (!s.isEmpty())
                segs.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
        r.route = segs.size() > 1 ? String.join("/", segs.subList(1, segs.size())) : "";
        parseQuery(ex.getRequestURI().getRawQuery(), r.query);
        try (InputStream in = ex.getRequestBody()) {
            r.raw = in.readAllBytes();
        }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        r.contentType = ct == null ? "" : ct;
        String text = new String(r.raw, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                r.body = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON after all
            }
        } else if (r.contentType.contains("x-www-form-urlencoded")) {
            parseQuery(text, r.query);
        }

        int code = 200;
        String type = "application/json; charset=utf-8";
        String out;
        synchronized (this) {
            r.user = Routes.userOfTicket(this, first(r.query, "_ticket_"));
            Route route = routes.get(r.method + " " + r.route);
            try {
                if (route == null)
                    throw new Fail(404, "Unknown route " + r.method + " " + r.route);
                Object data = route.handle(r);
                if (data instanceof Html) {
                    type = "text/html; charset=utf-8";
                    out = ((Html) data).text;
                } else {
                    out = GSON.toJson(Json.obj("msg", r.msg, "data", data));
                }
            } catch (Fail f) {
                code = f.code;
                out = GSON.toJson(Json.obj("msg", f.getMessage()));
            } catch (Exception e) {
                e.printStackTrace();
                code = 500;
                out = GSON.toJson(Json.obj("msg", String.valueOf(e)));
            }
            if (!"GET".equals(r.method) || r.route.startsWith("2/login") || r.route.startsWith("3/git") || r.route.startsWith("3/gift") || r.route.equals("0/sms"))
                save();
        }
        log(r.method + " " + r.route + (ex.getRequestURI().getRawQuery() != null ? "?" + ex.getRequestURI().getRawQuery() : "") + " -> " + code);
        send(ex, code, type, out.getBytes(StandardCharsets.UTF_8));
    }

    static String first(Map<String, List<String>> q, String key) {
        List<String> v = q.get(key);
        return v == null || v.isEmpty() ? "" : v.get(0);
    }

    /** Form decoding ('+' is a space); a trailing '/' of a value is dropped (the gate route's quirk). */
    static void parseQuery(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty())
            return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            k = decode(k);
            v = decode(v);
            while (v.endsWith("/"))
                v = v.substring(0, v.length() - 1);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // a raw '%' the client left unencoded
            return s.replace('+', ' ');
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // a GET answer carries its version, which the app keeps its cached copies under
        if ("GET".equals(ex.getRequestMethod()) && code >= 200 && code <= 299)
            ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /**
     * Files with HEAD and Range: book files under /files/<product>/<number>.<ext>?t=<download token>
     * (checked against the buyer), pictures under /img (a .webp or .jpg name finds the stored .png)
     * and avatars.
     */
    private void file(HttpExchange ex, String path) throws IOException {
        path = URLDecoder.decode(path, StandardCharsets.UTF_8);
        File f = new File(dataDir, path.substring(1));
        if (!f.exists() && path.startsWith("/img/"))
            f = new File(dataDir, path.substring(1).replaceAll("\\.(webp|jpg|jpeg)$", ".png"));
        if (path.startsWith("/files/")) {
            Map<String, List<String>> q = new HashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), q);
            String[] parts = path.split("/");
            boolean allowed;
            synchronized (this) {
                allowed = parts.length == 4 && Routes.mayDownload(this, Long.parseLong(parts[2]), parts[3], first(q, "t"));
            }
            if (!allowed) {
                send(ex, 403, "application/json; charset=utf-8", GSON.toJson(Json.obj("msg", "This file needs a purchase.")).getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        if (!f.isFile() || path.contains("..")) {
            send(ex, 404, "application/json; charset=utf-8", GSON.toJson(Json.obj("msg", "Not found")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        long size = f.length();
        long start = 0;
        long end = size - 1;
        int code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", -1);
            start = se[0].isEmpty() ? 0 : Long.parseLong(se[0].trim());
            // a range past the end is clamped, not refused
            end = se.length < 2 || se[1].trim().isEmpty() ? size - 1 : Math.min(Long.parseLong(se[1].trim()), size - 1);
            if (start >= size) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                send(ex, 416, "application/json; charset=utf-8", GSON.toJson(Json.obj("msg", "Range not satisfiable")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + size);
        }
        long length = end - start + 1;
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", mime(f.getName()));
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, length);
        try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream os = ex.getResponseBody()) {
            in.seek(start);
            byte[] buf = new byte[8192];
            long left = length;
            while (left > 0) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                if (n < 0)
                    break;
                os.write(buf, 0, n);
                left -= n;
            }
        }
    }

    private static String mime(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".epub")) return "application/epub+zip";
        if (name.endsWith(".pdf")) return "application/pdf";
        if (name.endsWith(".mp3")) return "audio/mpeg";
        return "application/octet-stream";
    }
}

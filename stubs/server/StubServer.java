// Stand-in for the app's backend server (not the real one). Plain JDK HTTP server, data kept in
// memory and loaded from a JSON file at start. Start: java server.StubServer <port|0> <data.json>
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class StubServer {

    /** One endpoint: returns the whole response envelope (a Map). */
    interface Route { Object handle(Req r) throws Exception; }

    /** A business or identity error: answered as {code, errMsg, message}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** An uploaded file part. */
    static final class Part {
        final String name, filename, type;
        final byte[] bytes;
        Part(String name, String filename, String type, byte[] bytes) {
            this.name = name; this.filename = filename; this.type = type; this.bytes = bytes;
        }
    }

    /** A parsed request: form / multipart / query parameters, file parts, TOKEN header. */
    static final class Req {
        String path = "", tail = "", token = "";
        int errCode = -4;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();

        void add(String k, String v) { params.computeIfAbsent(k, x -> new ArrayList<>()).add(v); }
        boolean has(String k) { return params.containsKey(k); }
        String p(String k) {
            List<String> v = params.get(k);
            if (v == null || v.isEmpty() || v.get(0) == null) return "";
            String s = v.get(0).trim();
            return s.equals("null") ? "" : s;
        }
        /** All values of a list parameter: k, k[], k[0..n], and comma-separated values. */
        List<String> all(String k) {
            List<String> out = new ArrayList<>();
            for (Map.Entry<String, List<String>> e : params.entrySet()) {
                if (!e.getKey().matches(Pattern.quote(k) + "(\\[\\d*\\])?")) continue;
                for (String v : e.getValue())
                    for (String x : v.replaceAll("[\\[\\]\"]", "").split(","))
                        if (!x.trim().isEmpty()) out.add(x.trim());
            }
            return out;
        }
        Fail fail(String msg) { return new Fail(errCode, msg); }
        String need(String k, String msg) {
            String v = p(k);
            if (v.isEmpty()) throw fail(msg);
            return v;
        }
        double money(String k) {
            try {
                double d = Double.parseDouble(p(k));
                if (d > 0 && d < 1e9) return Math.round(d * 100) / 100.0;
            } catch (NumberFormatException ignored) { }
            throw fail("金额不正确");
        }
        int intP(String k, int def) {
            try { return Integer.parseInt(p(k)); } catch (NumberFormatException e) { return def; }
        }
    }

    private final HttpServer http;
    private final Store store;
    private final Api api;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
    private final Map<String, Boolean> legacy = new HashMap<>();
    private final Map<String, byte[]> placeholders = new HashMap<>();
    /** The data file's folder, which also holds the plain pages (null when started from a stream). */
    private final File dir;

    private StubServer(int port, InputStream data, File dir) throws IOException {
        this.dir = dir;
        String text = new String(data.readAllBytes(), StandardCharsets.UTF_8);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store(Json.parse(text), "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        api = new Api(this, store, new Legacy(this, store));
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    // ------------------------------------------------------------------ public API for tests/main

    public static StubServer start(int port, String dataFile) throws IOException {
        try (InputStream in = new FileInputStream(dataFile)) {
            return new StubServer(port, in, new File(dataFile).getAbsoluteFile().getParentFile());
        }
    }

    public static StubServer start(int port, InputStream data) throws IOException {
        return new StubServer(port, data, null);
    }

    public int port() { return http.getAddress().getPort(); }

    /** Base URL, e.g. http://127.0.0.1:PORT/ ; app endpoints are under baseUrl() + "api". */
    public String baseUrl() { return store.base; }

    public void stop() { http.stop(0); ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow(); }

    /** The last SMS code sent to this mobile (null if none). */
    public String lastCode(String mobile) { synchronized (store) { return store.lastCodes.get(mobile); } }

    /** Test helper: sets a user's certification status (0 none, 1 certified, 2 rejected, 3 under review). */
    public void setCertification(String mobile, int status) {
        synchronized (store) { store.company(store.userByMobileOrFail(mobile)).put("status", (long) status); }
    }

    /** Test helper: credits a user's balance, as an offline top-up would. */
    public void credit(String mobile, double amount) {
        synchronized (store) { store.move(store.userByMobileOrFail(mobile), amount, "线下充值"); }
    }

    /** Test helper: WeChat's payment notice that the order of this prepay id (from /user/pay/wechatpay/app) is paid. */
    public void wechatPaid(String prepayId) {
        synchronized (store) { api.wechatPaid(prepayId); }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: java server.StubServer <port|0> <data.json>");
            System.exit(2);
        }
        StubServer s = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("listening on " + s.baseUrl());
    }

    // ------------------------------------------------------------------ routing

    void route(String path, Route r) { routes.put(path, r); }
    void legacyRoute(String path, Route r) { routes.put(path, r); legacy.put(path, true); }
    void prefix(String prefix, Route r, boolean isLegacy) { prefixRoutes.put(prefix, r); if (isLegacy) legacy.put(prefix, true); }

    static Map<String, Object> ok(Object data) {
        return Json.obj("code", 0, "errMsg", "", "message", "成功", "data", data);
    }

    static Map<String, Object> err(int code, String msg) {
        return Json.obj("code", code, "errMsg", msg, "message", msg);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        int status = 200;
        Object body;
        try {
            if (path.startsWith("/files/")) { sendFile(ex, path.substring(7)); return; }
            if (path.startsWith("/img/")) { sendPlaceholder(ex, path.substring(5)); return; }
            // Plain pages of the H5 address (e.g. play_campus/h5InviteReward.html) are files beside the data file.
            File page = dir == null ? null : new File(dir, path);
            if (page != null && path.endsWith(".html") && !path.contains("..") && page.isFile()) {
                send(ex, "text/html;charset=UTF-8", Files.readAllBytes(page.toPath()));
                return;
            }
            Req r = parse(ex);
            r.path = path;
            Route route = null;
            String key = path.startsWith("/api/") ? path.substring(4) : path;
            if (path.equals("/")) { route = this::upload; key = "/"; }
            // The legacy SMS URL "/kaptcha/sendVerificationCode" has no "/api" prefix.
            else if (path.startsWith("/api/") || path.equals("/kaptcha/sendVerificationCode")) {
                route = routes.get(key);
                if (route == null)
                    for (Map.Entry<String, Route> e : prefixRoutes.entrySet())
                        if (key.startsWith(e.getKey()) && key.length() > e.getKey().length()) {
                            route = e.getValue();
                            r.tail = URLDecoder.decode(key.substring(e.getKey().length()), StandardCharsets.UTF_8);
                            key = e.getKey();
                            break;
                        }
            }
            if (route == null) {
                status = 404;
                body = err(-1, "no such endpoint: " + path);
            } else {
                if (legacy.containsKey(key) || key.equals("/")) r.errCode = 1;
                try {
                    synchronized (store) { body = route.handle(r); }
                } catch (Fail f) {
                    body = err(f.code, f.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = err(500, "server error: " + e);
        }
        byte[] out = Json.write(body).getBytes(StandardCharsets.UTF_8);
        Object code = body instanceof Map ? ((Map<?, ?>) body).get("code") : "";
        System.out.println(ex.getRequestMethod() + " " + path + " -> " + status + " code=" + code);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** Root upload: multipart parts file_data or file_data0..n, answered with the stored URLs. */
    private Object upload(Req r) {
        List<String> urls = new ArrayList<>();
        for (Part p : r.files.values())
            if (p.name.matches("file_data\\d*")) urls.add(store.saveFile(p));
        if (urls.isEmpty()) throw r.fail("没有上传文件 (file_data)");
        return ok(urls);
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        Object[] f;
        synchronized (store) { f = store.files.get(name); }
        if (f == null) {
            byte[] b = Json.write(err(-1, "no such file")).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(404, b.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(b); }
            return;
        }
        send(ex, (String) f[0], (byte[]) f[1]);
    }

    /** Any /img/<name> answers a generated placeholder PNG (the data file points its pictures here). */
    private void sendPlaceholder(HttpExchange ex, String name) throws IOException {
        byte[] png;
        synchronized (placeholders) {
            png = placeholders.get(name);
            if (png == null) {
                System.setProperty("java.awt.headless", "true");
                BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
                g.fillRect(0, 0, 320, 200);
                g.setColor(Color.WHITE);
                g.drawString(name, 12, 100);
                g.dispose();
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                ImageIO.write(img, "png", bo);
                png = bo.toByteArray();
                placeholders.put(name, png);
            }
        }
        send(ex, "image/png", png);
    }

    private static void send(HttpExchange ex, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    // ------------------------------------------------------------------ request parsing

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String tok = ex.getRequestHeaders().getFirst("TOKEN");
        r.token = tok == null ? "" : tok.trim();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) urlEncoded(q, r);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length == 0) return r;
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String head = new String(body, 0, Math.min(body.length, 512), StandardCharsets.ISO_8859_1);
        boolean multi = (ct != null && ct.toLowerCase().contains("multipart/"))
                || (head.startsWith("--") && head.toLowerCase().contains("content-disposition"));
        if (multi) multipart(body, ct, r);
        else urlEncoded(new String(body, StandardCharsets.UTF_8), r);
        return r;
    }

    private static void urlEncoded(String s, Req r) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int k = pair.indexOf('=');
            String name = k < 0 ? pair : pair.substring(0, k);
            String val = k < 0 ? "" : pair.substring(k + 1);
            try {
                r.add(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(val, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                r.add(name, val);
            }
        }
    }

    private static final Pattern ATTR = Pattern.compile("(name|filename)=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    private static void multipart(byte[] body, String ct, Req r) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = null;
        if (ct != null) {
            Matcher m = Pattern.compile("boundary=\"?([^\";,]+)\"?", Pattern.CASE_INSENSITIVE).matcher(ct);
            if (m.find()) boundary = m.group(1);
        }
        if (boundary == null || !s.contains("--" + boundary)) {
            if (!s.startsWith("--")) return;
            int e = s.indexOf("\r\n");
            if (e < 0) return;
            boundary = s.substring(2, e);
        }
        String delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (s.startsWith("--", start)) break;
            if (s.startsWith("\r\n", start)) start += 2;
            int hdrEnd = s.indexOf("\r\n\r\n", start);
            if (hdrEnd < 0) break;
            int next = s.indexOf("\r\n" + delim, hdrEnd + 4);
            if (next < 0) break;
            String headers = new String(s.substring(start, hdrEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, next);
            String name = null, filename = null, type = "application/octet-stream";
            for (String line : headers.split("\r\n")) {
                String low = line.toLowerCase();
                if (low.startsWith("content-disposition")) {
                    Matcher m = ATTR.matcher(line);
                    while (m.find()) {
                        if (m.group(1).equalsIgnoreCase("name")) name = m.group(2);
                        else filename = m.group(2);
                    }
                } else if (low.startsWith("content-type:")) type = line.substring(13).trim();
            }
            if (name != null) {
                if (filename != null) r.files.put(name, new Part(name, filename, type, content));
                else r.add(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }
}

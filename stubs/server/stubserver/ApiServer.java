// Stand-in for the app's backend server: plain HTTP on 127.0.0.1, parses query/form/JSON/multipart requests and serves uploaded files; the work is done by Backend.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ApiServer {
    private static final Pattern DISPOSITION_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern DISPOSITION_FILE = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path fileDir;
    private final Backend backend;
    private int fileCounter;

    /** One request: method, path, the `token` header, all text parameters and the uploaded files. */
    static class Req {
        final String method, path, token;
        final Map<String, String> p = new HashMap<>();
        /** {field name, URL} of each uploaded file, in arrival order. */
        final List<String[]> files = new ArrayList<>();

        Req(String method, String path, String token) {
            this.method = method;
            this.path = path;
            this.token = token;
        }

        String q(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(q(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Uploads go to a fresh temporary directory on each start, so in this stub a file URL
        // handed out before a restart no longer finds its file.
        fileDir = Files.createTempDirectory("stubserver-files");
        backend = new Backend("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code issued for this phone (also printed to System.out), or null. */
    public String lastSmsCode(String phone) {
        return backend.lastSmsCode(phone);
    }

    /** Beans balance of the user with this phone, or -1. */
    public int beans(String phone) {
        return backend.beans(phone);
    }

    /** The last feedback sent (suggestId, content, imgs), as JSON, or null. */
    public String lastFeedback() {
        Object f = backend.lastFeedback();
        return f == null ? null : f.toString();
    }

    /** How many match shares the app has reported. */
    public int shares() {
        return backend.shares();
    }

    public static void main(String[] args) {
        ApiServer s = start(Integer.getInteger("api.port", 8089));
        System.out.println("[stubserver] listening on http://127.0.0.1:" + s.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring(7));
                return;
            }
            Req r = new Req(ex.getRequestMethod().toUpperCase(), path, ex.getRequestHeaders().getFirst("token"));
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.startsWith("multipart/")) {
                parseMultipart(type, body, r);
            } else if (type.contains("json") || text.startsWith("{")) {
                if (!text.isEmpty()) Backend.flatten(text, r.p);
            } else if (!text.isEmpty()) {
                parseForm(text, r.p);
            }
            send(ex, 200, "application/json; charset=utf-8", Backend.GSON.toJson(backend.dispatch(r)).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            String msg = Backend.GSON.toJson(Backend.env(500, "服务器错误: " + e, null));
            send(ex, 200, "application/json; charset=utf-8", msg.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!k.isEmpty() && !into.containsKey(k)) into.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** multipart/form-data: text parts become parameters, file parts are stored and listed as URLs. */
    private void parseMultipart(String type, byte[] body, Req r) throws IOException {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = DISPOSITION_NAME.matcher(head);
            if (!name.find()) continue;
            Matcher file = DISPOSITION_FILE.matcher(head);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                r.files.add(new String[]{name.group(1), saveFile(decode(file.group(1)), bytes)});
            } else {
                r.p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private synchronized String saveFile(String original, byte[] bytes) throws IOException {
        String ext = original.matches(".*\\.[A-Za-z0-9]{1,5}$") ? original.substring(original.lastIndexOf('.')).toLowerCase() : ".jpg";
        String name = "upload_" + (++fileCounter) + ext;
        Files.write(fileDir.resolve(name), bytes);
        return backend.base + "files/" + name;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Path f = fileDir.resolve(name);
        String lower = name.toLowerCase();
        boolean image = lower.matches(".*\\.(png|jpg|jpeg|gif|webp)$");
        String type = lower.endsWith(".png") ? "image/png" : image ? "image/jpeg" : "application/octet-stream";
        if (!name.contains("/") && !name.contains("..") && Files.isRegularFile(f)) {
            send(ex, 200, type, Files.readAllBytes(f));
        } else if (image) {
            send(ex, 200, "image/png", placeholder(name));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** Seeded pictures (logos, covers, avatars) are not shipped: each name gets a plain square of its own colour. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}

// Stand-in for the game's HTTP API server: api/, economic/, gamehall/, coupon/, activate/, log/, applet/, img/, upload/ and h5/ on one local port.
package com.talrera.stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class HttpStubServer {

    private static final byte[] PLACEHOLDER = placeholderPng();
    private final HttpServer server;
    private final StubRouter router = new StubRouter();
    private final Map<String, byte[]> uploads = new HashMap<>();

    private HttpStubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port). */
    public static HttpStubServer start(int port) throws IOException {
        return new HttpStubServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        HttpStubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[httpstub] listening on http://127.0.0.1:" + s.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                q.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
            }
            System.out.println("[httpstub] " + ex.getRequestMethod() + " /" + path + " " + q);
            if (path.startsWith("img/")) {
                byte[] img;
                synchronized (uploads) {
                    img = uploads.get(decode(path.substring(4)));
                }
                send(ex, 200, "image/png", img != null ? img : PLACEHOLDER);
            } else if (path.startsWith("h5/")) {
                send(ex, 200, "text/html; charset=utf-8", page(path.substring(3), q).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("upload/")) {
                Map<String, byte[]> parts = type == null ? new HashMap<>() : multipart(body, type);
                String suffix = parts.containsKey("suffix") ? new String(parts.get("suffix"), StandardCharsets.UTF_8) : "";
                String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8)
                        : "upload/" + UUID.randomUUID().toString().replace("-", "") + (suffix.isEmpty() ? "" : "." + suffix);
                if (!parts.containsKey("file")) {
                    send(ex, 400, "application/json", "{\"error\":\"no file part\"}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                synchronized (uploads) {
                    uploads.put(key, parts.get("file"));
                }
                JsonObject ans = new JsonObject();
                ans.addProperty("key", key);
                send(ex, 200, "application/json", ans.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                int slash = path.indexOf('/');
                String answer = slash < 0 ? null : router.handle("http://" + ex.getRequestHeaders().getFirst("Host") + "/", path.substring(0, slash), path.substring(slash + 1), q);
                if (answer == null) {
                    send(ex, 404, "application/json", "{\"code\":404,\"msg\":\"no such path\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Plain pages for the web views the app opens (agreement, questions, VIP powers, activities, payment...), from data.json. */
    private static String page(String name, Map<String, String> q) {
        JsonObject pages = StubState.DATA.getAsJsonObject("pages");
        String key = name.split("[/?]")[0];
        String title = pages.has(key) ? pages.getAsJsonArray(key).get(0).getAsString() : name;
        String text = pages.has(key) ? pages.getAsJsonArray(key).get(1).getAsString() : "Page " + name + " of the local test server.";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p><p>" + String.valueOf(q).replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
    }

    private static Map<String, byte[]> multipart(byte[] body, String type) {
        Map<String, byte[]> parts = new HashMap<>();
        int b = type.indexOf("boundary=");
        if (b < 0) return parts;
        byte[] delim = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int n = head.indexOf("name=\"");
                if (n >= 0) {
                    String name = head.substring(n + 6, head.indexOf('"', n + 6));
                    int from = headEnd + 4;
                    byte[] value = new byte[Math.max(0, next - 2 - from)];
                    System.arraycopy(body, from, value, 0, value.length);
                    parts.put(name, value);
                }
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq < 0) q.put(decode(kv), "");
            else q.put(decode(kv.substring(0, eq)), decode(kv.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] placeholderPng() {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xDDDDDD));
        g.fillRect(0, 0, 64, 64);
        g.setColor(new Color(0x999999));
        g.drawRect(0, 0, 63, 63);
        g.drawLine(0, 0, 63, 63);
        g.drawLine(0, 63, 63, 0);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

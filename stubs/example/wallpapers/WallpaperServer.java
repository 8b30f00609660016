// Stand-in for the app's server at https://wallpapers.example: serves a data folder on loopback (answers in shared/NOTES.md).
package example.wallpapers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Data folder layout: dataDir/APP_ID/setting.json, dataDir/APP_ID/notif.json and image files in
 * dataDir/APP_ID/CATEGORY/. GET /?app_id=APP_ID&fungsi=setting|notif answers the JSON file;
 * fungsi=wallpaper answers {"wallpaper": [{"id": image URL, "category_name": CATEGORY}, ...]},
 * categories and files in sorted order; GET /APP_ID/CATEGORY/FILE answers the image. Else 404.
 */
public final class WallpaperServer {
    private final File dataDir;
    private final HttpServer server;

    private WallpaperServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            try (ex) { handle(ex); } catch (RuntimeException e) { e.printStackTrace(); }
        });
        server.start();
    }

    /** Serves dataDir on 127.0.0.1 at a free port until stop(). */
    public static WallpaperServer start(File dataDir) throws IOException { return new WallpaperServer(dataDir); }

    /** "http://127.0.0.1:PORT", the value for the wallpapers.server property. */
    public String origin() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/")) {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            File app = child(dataDir, q.get("app_id"));
            String fungsi = q.getOrDefault("fungsi", "");
            if (app == null || !app.isDirectory()) notFound(ex);
            else if (fungsi.equals("setting") || fungsi.equals("notif")) sendFile(ex, new File(app, fungsi + ".json"), "application/json; charset=utf-8");
            else if (fungsi.equals("wallpaper")) send(ex, 200, "application/json; charset=utf-8", wallpapers(app).getBytes(StandardCharsets.UTF_8));
            else notFound(ex);
            return;
        }
        String[] p = path.substring(1).split("/", -1);
        File f = p.length == 3 ? new File(dataDir, path) : null;
        String type = f == null ? null : imageType(f.getName());
        if (type == null) notFound(ex);
        else sendFile(ex, f, type);
    }

    private String wallpapers(File app) {
        JsonArray list = new JsonArray();
        for (String cat : sorted(app)) {
            File dir = new File(app, cat);
            if (!dir.isDirectory()) continue;
            for (String name : sorted(dir)) {
                if (imageType(name) == null || !new File(dir, name).isFile()) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", origin() + "/" + enc(app.getName()) + "/" + enc(cat) + "/" + enc(name));
                o.addProperty("category_name", cat);
                list.add(o);
            }
        }
        JsonObject root = new JsonObject();
        root.add("wallpaper", list);
        return root.toString();
    }

    private static String[] sorted(File dir) {
        String[] names = dir.list();
        if (names == null) return new String[0];
        Arrays.sort(names);
        return names;
    }

    private static File child(File dir, String name) { return name == null ? null : new File(dir, name); }

    private static String imageType(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : null;
    }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20"); }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void sendFile(HttpExchange ex, File f, String type) throws IOException {
        if (f.isFile()) send(ex, 200, type, Files.readAllBytes(f.toPath()));
        else notFound(ex);
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}

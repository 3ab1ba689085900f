/*
 * Stand-in for the app's content server (plain Java, com.sun.net.httpserver). It answers the
 * requests the app sends (POST getvideostatus.php, the song, lyrics and thumbnail files,
 * getappads.php and the AdsIcon images) from a folder of sample content, stubs/content by default:
 *
 *   <package folder>/...        getvideostatus.php, form field package=<folder>, lists its files
 *   <DIR>/<song>.mp3            songs (DIR = Utils.VIDEO_DIRECTORY_NAME, lyricsongs), and
 *   <DIR>/<category>/<song>.mp3 each category's songs
 *   <DIR>/lyrics_hub/<song>.txt lyrics: the song's path under DIR, with .txt
 *   <CAT>/<title>.png           category thumbnails (CAT = Utils.category, lyriccategory), and
 *   <CAT>/press/<title>.png     the selected tab's variant
 *   AdsIcon/<package>/<pkg>_<Title>.png  getappads.php?package=<package> lists them
 *
 * Start: java -cp target/classes stubserver.ContentServer [port] [folder]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ContentServer {

    public static final int PORT = 18089;
    public static final String CONTENT = "stubs/content";

    private final HttpServer server;
    private final File root;

    private ContentServer(HttpServer server, File root) {
        this.server = server;
        this.root = root;
    }

    /** Listens on 127.0.0.1:port and serves the given folder until stop(). */
    public static ContentServer start(int port, File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ContentServer content = new ContentServer(server, root.getCanonicalFile());
        server.createContext("/", content::handle);
        server.start();
        return content;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        File root = new File(args.length > 1 ? args[1] : CONTENT);
        start(port, root);
        System.out.println("Content server on http://127.0.0.1:" + port + "/ serving " + root.getAbsolutePath());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/getvideostatus.php") && exchange.getRequestMethod().equals("POST")) {
                Map<String, String> form = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String folder = form.get("package");
                if (folder == null || isEmpty(form.get("token")) || isEmpty(form.get("password"))) {
                    send(exchange, 403, "text/plain", "package, token and password are required".getBytes(StandardCharsets.UTF_8));
                } else {
                    list(exchange, folder, true);
                }
            } else if (path.equals("/getappads.php")) {
                list(exchange, "AdsIcon/" + query(exchange.getRequestURI().getRawQuery()).get("package"), false);
            } else {
                File file = file(path.substring(1));
                if (file == null || !file.isFile()) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, type(file.getName()), Files.readAllBytes(file.toPath()));
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** {"data":{"posts":[...]}} with one entry per file of the folder: its URL, or its bare name. */
    private void list(HttpExchange exchange, String folder, boolean urls) throws IOException {
        File dir = file(folder);
        File[] files = dir == null ? null : dir.listFiles(File::isFile);
        if (files == null) {
            send(exchange, 404, "text/plain", "no such folder".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Arrays.sort(files);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + folder + "/";
        StringBuilder json = new StringBuilder("{\"data\":{\"posts\":[");
        for (int i = 0; i < files.length; i++) {
            String name = quote((urls ? base : "") + files[i].getName());
            json.append(i > 0 ? "," : "").append(urls ? "{\"file_name\":" + name + "}" : name);
        }
        json.append("]}}");
        send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The file below the content folder, or null for a path that leaves it. */
    private File file(String relative) throws IOException {
        File file = new File(root, relative).getCanonicalFile();
        return file.toPath().startsWith(root.toPath()) ? file : null;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String type(String name) {
        if (name.endsWith(".mp3")) return "audio/mpeg";
        if (name.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        return "application/octet-stream";
    }

    private static Map<String, String> query(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}

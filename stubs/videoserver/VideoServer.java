/*
 * Replacement for the app's video server, which can't be had here: a small HTTP server on this
 * machine that computes every answer from the clips listed in a data folder (clips.tsv: title,
 * category, thumbnail file, video file) and serves those files from its files/ folder.
 *   GET /latest.json          {"array":[{"name","image","video"}...]}, every clip
 *   GET /popular/<page>.json  [{"title","thumbnail","video"}...], PAGE_SIZE clips per page
 *   GET /category/<id>.json   {"success":1,"VideoData":[...]}, the clips whose category is id
 *   GET /files/<name>         a listed file
 * Start: java -cp target/classes videoserver.VideoServer [data folder] [port]
 */
package videoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoServer implements HttpHandler {

    static final int PAGE_SIZE = 5;
    static final Pattern LIST = Pattern.compile("/(popular|category)/([^/]+)\\.json");

    private final File dataFolder;

    VideoServer(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    /** Starts the server on loopback at the given port; stop() it when done. */
    public static HttpServer start(File dataFolder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new VideoServer(dataFolder));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 0 ? args[0] : "stubs/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        start(data, port);
        System.out.println("video server on http://127.0.0.1:" + port + "/ serving " + data);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
        Matcher m = LIST.matcher(path);
        String answer = null;
        byte[] body = null;
        if (path.equals("/latest.json")) {
            answer = "{\"array\":" + list(clips(), base, "name", "image") + "}";
        } else if (m.matches() && m.group(1).equals("popular") && m.group(2).matches("\\d{1,6}")) {
            List<String[]> clips = clips();
            int from = Math.min(clips.size(), Integer.parseInt(m.group(2)) * PAGE_SIZE);
            answer = list(clips.subList(from, Math.min(clips.size(), from + PAGE_SIZE)), base, "title", "thumbnail");
        } else if (m.matches() && m.group(1).equals("category")) {
            List<String[]> inCategory = new ArrayList<>();
            for (String[] clip : clips()) {
                if (clip[1].equals(m.group(2))) {
                    inCategory.add(clip);
                }
            }
            answer = "{\"success\":1,\"VideoData\":" + list(inCategory, base, "title", "thumbnail") + "}";
        } else if (path.startsWith("/files/") && path.indexOf('/', 7) < 0
                && new File(dataFolder, path).isFile()) {
            body = Files.readAllBytes(new File(dataFolder, path).toPath());
            exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "video/mp4");
        }
        if (answer != null) {
            body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    /** The clips listed in clips.tsv, each {title, category, thumbnail, video}. */
    private List<String[]> clips() throws IOException {
        List<String[]> clips = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dataFolder, "clips.tsv").toPath())) {
            String[] clip = line.split("\t");
            if (clip.length == 4) {
                clips.add(clip);
            }
        }
        return clips;
    }

    private static String list(List<String[]> clips, String base, String nameKey, String imageKey) {
        StringBuilder out = new StringBuilder("[");
        for (String[] clip : clips) {
            out.append(out.length() > 1 ? "," : "").append("{\"").append(nameKey).append("\":").append(quote(clip[0]))
                    .append(",\"").append(imageKey).append("\":").append(quote(base + clip[2]))
                    .append(",\"video\":").append(quote(base + clip[3])).append("}");
        }
        return out.append("]").toString();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}

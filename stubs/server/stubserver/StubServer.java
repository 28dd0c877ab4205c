/*
 * Stand-in for the app's server (APIFactory.BASE_URL, "http://media.example/"), which can't be had.
 * It serves what the app asks that server for, built from a data folder:
 *   GET /sticker, /background  the pack lists as {"response":[{"count","download_url","pic_url",
 *                              "name","zipname"}]}, one entry per <kind>/<zipname>.zip
 *   GET /update                {"response": <contents of update.json>}
 *   GET /<path>                the file <path> under the data folder (zips, previews, ...)
 * Anything else is 404. Query parameters (the app's key) are ignored.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class StubServer {

    private final HttpServer server;
    private final File dataDir;

    private StubServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /** Starts a server on 127.0.0.1 and a free port, serving dataDir. */
    public static StubServer start(File dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final StubServer stub = new StubServer(http, dataDir.getCanonicalFile());
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                stub.handle(exchange);
            }
        });
        http.start();
        return stub;
    }

    /** The address to put in APIFactory.BASE_URL, e.g. "http://127.0.0.1:40123/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(new File(args[0]));
        System.out.println("Stub server for " + args[0] + " at " + stub.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        if (path.equals("/sticker") || path.equals("/background")) {
            body = packList(path.substring(1)).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/update")) {
            File update = new File(dataDir, "update.json");
            if (update.isFile()) {
                body = ("{\"response\":" + new String(Files.readAllBytes(update.toPath()), StandardCharsets.UTF_8).trim() + "}")
                        .getBytes(StandardCharsets.UTF_8);
            }
        } else {
            File file = new File(dataDir, path).getCanonicalFile();
            if (file.isFile() && file.getPath().startsWith(dataDir.getPath() + File.separator)) {
                body = Files.readAllBytes(file.toPath());
                type = contentType(file.getName());
            }
        }
        int code = 200;
        if (body == null) {
            code = 404;
            type = "text/plain";
            body = "Not found".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, head ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        if (!head) {
            out.write(body);
        }
        out.close();
    }

    /** One entry per <kind>/<zipname>.zip; its preview is <kind>/<zipname>.png. */
    private String packList(String kind) throws IOException {
        StringBuilder json = new StringBuilder("{\"response\":[");
        File[] files = new File(dataDir, kind).listFiles();
        if (files != null) {
            Arrays.sort(files);
            String sep = "";
            for (File zip : files) {
                if (!zip.isFile() || !zip.getName().endsWith(".zip")) {
                    continue;
                }
                String zipname = zip.getName().substring(0, zip.getName().length() - 4);
                json.append(sep).append('{')
                        .append("\"count\":").append(quote(String.valueOf(countImages(zip, zipname)))).append(',')
                        .append("\"download_url\":").append(quote(url() + kind + "/" + zipname + ".zip")).append(',')
                        .append("\"pic_url\":").append(quote(url() + kind + "/" + zipname + ".png")).append(',')
                        .append("\"name\":").append(quote(zipname)).append(',')
                        .append("\"zipname\":").append(quote(zipname))
                        .append('}');
                sep = ",";
            }
        }
        return json.append("]}").toString();
    }

    /** Counts the images inside the pack's folder <zipname>/ in the zip. */
    private static int countImages(File zip, String zipname) throws IOException {
        int count = 0;
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory() && entry.getName().startsWith(zipname + "/")
                        && contentType(entry.getName()).startsWith("image/")) {
                    count++;
                }
            }
        } finally {
            zipFile.close();
        }
        return count;
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".zip")) {
            return "application/zip";
        } else if (lower.endsWith(".json")) {
            return "application/json; charset=utf-8";
        }
        return "application/octet-stream";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}

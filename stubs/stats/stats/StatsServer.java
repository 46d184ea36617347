// A replacement for the app's stats server, written here for local runs and tests; it is NOT the real
// server. It takes form POSTs at any path, records each accepted event and answers a BaseResponse JSON
// with HTTP 200 (so the app reads the code). "data" is left out, which the app reads as null: fastjson
// 1.1.52 fails on an explicit "data":null for BaseResponse<Void> on Java 9+ without --add-opens java.lang.
// Run alone: java stubs/stats/stats/StatsServer.java [port]   (default port 8099)
// In-process: StatsServer s = StatsServer.start(0); s.url(); s.events(); s.stop();
package stats;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StatsServer {

    /** Same success code as com.melnemex.guitartuner.net.BaseResponse.SUCCESS_CODE. */
    public static final int SUCCESS_CODE = 200;
    public static final int ERROR_CODE = 400;

    private final HttpServer server;
    private final List<String> events = new ArrayList<>();

    private StatsServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on 127.0.0.1 at the given port (0 picks a free one). */
    public static StatsServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StatsServer stats = new StatsServer(http);
        http.createContext("/", stats::handle);
        http.start();
        return stats;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the app as -Dstats.url (ends in '/'). */
    public String url() {
        return "http://127.0.0.1:" + port() + "/save.php/";
    }

    /** A copy of the lines of the accepted events so far, e.g. "event sub_type=tyqapk key=open ...". */
    public List<String> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Allow", "POST");
            ex.sendResponseHeaders(405, -1);
            ex.close();
            return;
        }
        Map<String, String> fields = parseForm(readBody(ex.getRequestBody()));
        StringBuilder line = new StringBuilder("event");
        for (Map.Entry<String, String> e : fields.entrySet()) {
            line.append(' ').append(e.getKey()).append('=').append(e.getValue());
        }
        String missing = isEmpty(fields.get("key")) ? "key" : isEmpty(fields.get("event_time")) ? "event_time" : null;
        String json;
        if (missing == null) {
            synchronized (events) {
                events.add(line.toString());
            }
            System.out.println(line);
            json = "{\"code\":" + SUCCESS_CODE + ",\"info\":\"ok\"}";
        } else {
            System.out.println("rejected (missing " + missing + "): " + line);
            json = "{\"code\":" + ERROR_CODE + ",\"info\":\"missing field: " + missing + "\"}";
        }
        byte[] out = json.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1; ) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static void main(String[] args) throws IOException {
        StatsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("stats server listening on " + s.url());
    }
}

/*
 * Stand-in for the ad union's servers, on 127.0.0.1 at the port that the app's setting
 * "adunion_server_url" names: GET /config?appId=ID answers the app's configuration from the data file
 * stubs/host/adunion-config.json (404 for an app id it does not know); GET /stat records each statistics
 * request. It stands for the Oneway campaign server too: GET /oneway/campaigns?appId=ID answers the app's
 * placements from stubs/host/oneway-campaigns.json; GET /valretix/report records the Valretix event reports. The start command and the tests start it.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {
    public static final int PORT = 18399;
    private static final String DATA_FILE = "stubs/host/adunion-config.json";
    private static final String CAMPAIGN_FILE = "stubs/host/oneway-campaigns.json";
    private static AdServer running;
    /** the query of each statistics request, in order */
    public final List<String> stats = new CopyOnWriteArrayList<>();
    /** the query of each Valretix event report, in order */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    private AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/config", exchange -> serve(exchange, DATA_FILE));
        server.createContext("/valretix/report", exchange -> {
            reports.add(exchange.getRequestURI().getQuery());
            answer(exchange, 200, "ok");
        });
        server.createContext("/oneway/campaigns", exchange -> serve(exchange, CAMPAIGN_FILE));
        server.createContext("/stat", exchange -> {
            stats.add(exchange.getRequestURI().getQuery());
            answer(exchange, 200, "ok");
        });
        server.start();
    }

    /** Starts the server once; later calls give the running one. */
    public static synchronized AdServer start() throws IOException {
        if (running == null) {
            running = new AdServer();
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** Answers the data file's entry for the request's app id. */
    private static void serve(HttpExchange exchange, String dataFile) throws IOException {
        String appId = "";
        for (String param : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
            if (param.startsWith("appId=")) {
                appId = param.substring(6);
            }
        }
        try {
            JSONObject all = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
            JSONObject config = all.optJSONObject(appId);
            if (config == null) {
                answer(exchange, 404, "unknown app id");
            } else {
                answer(exchange, 200, config.toString());
            }
        } catch (Exception e) {
            answer(exchange, 500, String.valueOf(e));
        }
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

/*
 * Test fixture around a LocalServer. Every request except one for /img.png is recorded as its raw
 * path plus query. HEAD requests get headers claiming two bytes and no body, and any other request
 * gets "ok". image and video build AdMaterial objects from JSON in which each tracking event
 * points at the server's /t/<event> path, so tests can tell from the hits which trackers fired.
 * close stops the server.
 */
package cn.m4399.ad;

import com.brivonex.LocalServer;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.m4399.ad.model.material.AdMaterial;

/** Ads' JSON as the ad server sends it, with their trackers on a local server that records each hit but the image's. */
public class AdFixture implements AutoCloseable {
    /**
     * Synchronized, since the server handler adds to it while the test thread reads it.
     */
    public final List<String> hits = Collections.synchronizedList(new ArrayList<>());
    public final LocalServer server;

    public AdFixture() throws Exception {
        server = new LocalServer(exchange -> {
            // The raw path and query keep their percent-encoding, so a request for "/a b" is
            // recorded as "/a%20b".
            if (!exchange.getRequestURI().getPath().equals("/img.png")) hits.add(exchange.getRequestURI().getRawPath() + (exchange.getRequestURI().getRawQuery() == null ? ""
                    : "?" + exchange.getRequestURI().getRawQuery()));
            if (exchange.getRequestMethod().equals("HEAD")) {
                exchange.getResponseHeaders().set("Content-Length", "2");
                // A length of -1 sends the headers with no body.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            } else {
                LocalServer.answer(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private String tracking() {
        StringBuilder json = new StringBuilder("{");
        for (String event : new String[]{"show", "click", "videoStart", "videoEnd", "downloadStart", "downloadEnd", "install"}) {
            // Each event gets a single URL; for example, "show" maps to the server's /t/show.
            json.append('"').append(event).append("\":[\"").append(server.url("/t/" + event)).append("\"],");
        }
        // The closing "unused" entry follows the last comma and gives one event with no URLs.
        return json.append("\"unused\":[]}").toString();
    }

    public AdMaterial image() throws Exception {
        return AdMaterial.fromJSON(new JSONObject("{\"type\":\"image\",\"title\":\"Spring Sale\","
                + "\"image\":{\"url\":\"" + server.url("/img.png") + "\",\"width\":600,\"height\":300},"
                + "\"action\":{\"type\":\"browse\",\"url\":\"http://127.0.0.1:1/sale\",\"text\":\"Open\",\"shortDesc\":\"See the sale\"},"
                + "\"tracking\":" + tracking() + "}"));
    }

    /** A video ad whose action downloads an app, with the given close mode fields. */
    public AdMaterial video(String videoFields) throws Exception {
        // videoFields is spliced in right after "reward":10, so it must be empty or start with a
        // comma.
        return AdMaterial.fromJSON(new JSONObject("{\"type\":\"video\",\"title\":\"Dragon Quest\","
                + "\"video\":{\"url\":\"http://127.0.0.1:1/v.mp4\",\"width\":1280,\"height\":720,\"duration\":3000,"
                + "\"reward\":10" + videoFields + "},"
                + "\"action\":{\"type\":\"apk\",\"url\":\"" + server.url("/game.apk") + "\",\"text\":\"Download\",\"shortDesc\":\"A game\","
                + "\"apk\":{\"packageName\":\"com.example.dragon\",\"appName\":\"Dragon Quest\",\"iconUrl\":\"http://127.0.0.1:1/i.png\","
                + "\"longDesc\":\"Fight <b>dragons</b>\",\"size\":52428800,\"downloads\":123456,\"labels\":[\"RPG\",\"Online\"],"
                + "\"screenshots\":[\"http://127.0.0.1:1/1.png\",\"http://127.0.0.1:1/2.png\",\"http://127.0.0.1:1/3.png\","
                + "\"http://127.0.0.1:1/4.png\",\"http://127.0.0.1:1/5.png\",\"http://127.0.0.1:1/6.png\"]}},"
                + "\"tracking\":" + tracking() + "}"));
    }

    @Override
    public void close() {
        server.close();
    }
}

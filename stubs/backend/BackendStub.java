// Stand-in for the app's backend (the profile server api.example and the ad server ads-api.example),
// which cannot be had here. Serves stubs/backend.properties on 127.0.0.1.
// By hand: mvn -B compile && java -cp target/classes backend.BackendStub 8080
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendStub {
    // Each show or click report as "showed?<query>" or "clicked?<query>".
    public final List<String> reports = new CopyOnWriteArrayList<>();
    private final Properties data = new Properties();
    private final AtomicInteger trackingIds = new AtomicInteger();
    private final HttpServer server;

    public BackendStub(int port) throws IOException {
        try (FileReader reader = new FileReader("stubs/backend.properties", StandardCharsets.UTF_8)) {
            data.load(reader);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v2/member/profile", this::profile);
        server.createContext("/api/v2/ads/action/load", this::load);
        server.createContext("/api/v2/ads/action/showed", this::report);
        server.createContext("/api/v2/ads/action/clicked", this::report);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void profile(HttpExchange exchange) throws IOException {
        String user = "user." + exchange.getRequestHeaders().getFirst("token");
        if (data.getProperty(user + ".uuid") == null) {
            reply(exchange, "{\"code\":40100,\"msg\":\"Please sign in\"}");
        } else {
            reply(exchange, "{\"code\":200,\"data\":{\"uuid\":" + quote(data.getProperty(user + ".uuid"))
                    + ",\"has_ecpm\":" + data.getProperty(user + ".has_ecpm") + "}}");
        }
    }

    private void load(HttpExchange exchange) throws IOException {
        String type = "ad." + exchange.getRequestURI().getQuery().replaceAll(".*\\btype=(\\d*).*", "$1");
        if (data.getProperty(type + ".code") != null) {
            reply(exchange, "{\"code\":" + data.getProperty(type + ".code") + ",\"msg\":" + quote(data.getProperty(type + ".msg")) + "}");
        } else if (data.getProperty(type + ".aid") == null) {
            reply(exchange, "{\"code\":40400,\"msg\":\"No such placement\"}");
        } else {
            reply(exchange, "{\"code\":200,\"data\":{\"aid\":" + quote(data.getProperty(type + ".aid"))
                    + ",\"tid\":\"t" + trackingIds.incrementAndGet() + "\",\"channel\":" + data.getProperty(type + ".channel") + "}}");
        }
    }

    private void report(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        reports.add(path.substring(path.lastIndexOf('/') + 1) + "?" + exchange.getRequestURI().getRawQuery());
        reply(exchange, "{\"code\":200,\"msg\":\"ok\"}");
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        System.out.println("backend stand-in: " + exchange.getRequestURI() + " -> " + json);
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendStub stub = new BackendStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + stub.url());
    }
}

/*
 * Stand-in for the app's API server (DeviceRegistration.buildApiUrl, https://api.example/v1),
 * which can't be had here. It serves the four paths the app calls, from the JSON data files
 * beside this source file: recommended.json, epapers.json and ads.json.
 *
 * Run from the project root (Java 17, no build needed):
 *     java stubs/server/ApiServer.java 8080
 * then point the app at it with the system property api.url=http://127.0.0.1:8080.
 * The data folder is the system property data.dir (default "stubs/server").
 * It prints "ApiServer listening on http://127.0.0.1:PORT" once it is ready.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {

    /** Issued api keys, each with the device token it was issued to. Kept in memory only. */
    private static final Map<String, String> API_KEYS = new ConcurrentHashMap<>();

    private static final SecureRandom RANDOM = new SecureRandom();

    private static Path dataDir;

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: java stubs/server/ApiServer.java PORT");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        dataDir = Path.of(System.getProperty("data.dir", "stubs/server"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        System.out.println("ApiServer listening on http://127.0.0.1:" + port);
    }

    /** Routes one request by its exact path; anything unknown is 404. */
    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Map<String, String> params = readParams(exchange);
            switch (path) {
                case "/register" -> {
                    if (!method.equals("POST")) {
                        send(exchange, 405, error("method not allowed"));
                    } else {
                        register(exchange, params);
                    }
                }
                case "/recommended" -> {
                    if (!method.equals("POST")) {
                        send(exchange, 405, error("method not allowed"));
                    } else if (isBlank(params.get("app_code"))) {
                        send(exchange, 400, error("missing app_code"));
                    } else {
                        send(exchange, 200, readData("recommended.json"));
                    }
                }
                case "/get_enews_paper_list" -> {
                    String apiKey = exchange.getRequestHeaders().getFirst("Apikey");
                    if (!method.equals("GET")) {
                        send(exchange, 405, error("method not allowed"));
                    } else if (apiKey == null || !API_KEYS.containsKey(apiKey)) {
                        send(exchange, 401, error("invalid api key"));
                    } else {
                        send(exchange, 200, readData("epapers.json"));
                    }
                }
                case "/ads" -> {
                    if (!method.equals("GET") && !method.equals("POST")) {
                        send(exchange, 405, error("method not allowed"));
                    } else {
                        send(exchange, 200, readData("ads.json"));
                    }
                }
                default -> send(exchange, 404, error("not found"));
            }
        } catch (IOException | RuntimeException e) {
            send(exchange, 500, error("server error"));
        } finally {
            exchange.close();
        }
    }

    /** Issues a new random api key to a device that sent its token and a client key. */
    private static void register(HttpExchange exchange, Map<String, String> params) throws IOException {
        String token = params.get("device_token");
        String clientKey = exchange.getRequestHeaders().getFirst("Clientkey");
        if (isBlank(token)) {
            send(exchange, 400, error("missing device_token"));
        } else if (isBlank(clientKey)) {
            send(exchange, 400, error("missing Clientkey header"));
        } else {
            byte[] bytes = new byte[16];
            RANDOM.nextBytes(bytes);
            String apiKey = HexFormat.of().formatHex(bytes);
            API_KEYS.put(apiKey, token);
            send(exchange, 200, "{\"api_key\": \"" + apiKey + "\"}");
        }
    }

    /** Reads the query string and, for a body, urlencoded form fields; body fields win. */
    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String readData(String name) throws IOException {
        return Files.readString(dataDir.resolve(name), StandardCharsets.UTF_8);
    }

    /** The messages are fixed texts with no quotes, so they need no escaping. */
    private static String error(String message) {
        return "{\"error\": \"" + message + "\"}";
    }

    private static boolean isBlank(String s) {
        return s == null || s.isBlank();
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

// Stand-in for the Overture and Accounts servers the app talks to, which can't be had here: an HTTP
// server on a free loopback port, its state in memory, seeded from server-data.json. Each answer is
// the servers' envelope {"errors": [...], "server_time": ..., "data": ...}, made from that state.
package co.tallato.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /**
     * What a route answers: the data, or an error. An error is the first of the envelope's
     * "errors", where the app reads its code and message; its HTTP status is 401 for a 401 (the
     * app reads that answer too) and 200 otherwise, as the app keeps only the status of other
     * HTTP errors.
     */
    public interface Handler {
        JsonElement handle(Call call) throws Failure;
    }

    public static class Failure extends Exception {
        final int status;
        final int code;

        public Failure(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One request: its path parameters, query, JSON body and the signed-in user, if any. */
    public class Call {
        public final List<String> pathParameters = new ArrayList<>();
        public final Map<String, String> query = new LinkedHashMap<>();
        public JsonObject body = new JsonObject();
        String authorization;

        public JsonObject state() {
            return state;
        }

        /** The user whose token the request carries; a missing or unknown token is a 401. */
        public JsonObject user() throws Failure {
            if (authorization != null && authorization.startsWith("Bearer ")) {
                JsonElement email = state.getAsJsonObject("tokens").get(authorization.substring(7).trim());
                if (email != null) return userByEmail(email.getAsString());
            }
            throw new Failure(401, 401, "Authentication required");
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path.replaceAll("\\{[^/]+}", "([^/]+)"));
            this.handler = handler;
        }
    }

    private final Gson gson = new Gson();
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Function<Call, byte[]>> files = new LinkedHashMap<>();
    private final JsonObject state;
    private HttpServer server;

    public StandInServer(Reader data) {
        state = JsonParser.parseReader(data).getAsJsonObject();
        state.add("tokens", new JsonObject());
        Routes.register(this);
    }

    /** Starts a server seeded from the bundled server-data.json and points the app at it. */
    public static StandInServer startDefault() throws IOException {
        StandInServer server = new StandInServer(new InputStreamReader(
                StandInServer.class.getResourceAsStream("/server-data.json"), StandardCharsets.UTF_8));
        server.start();
        System.setProperty("tallato.overture_url", server.url());
        System.setProperty("tallato.accounts_url", server.url());
        System.setProperty("tallato.gtfs_url", server.url() + "gtfs/feed.zip");
        return server;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** Adds an area's seed data to the state: its arrays joined to the state's, its other keys set. */
    public void seed(String resource) {
        JsonObject data = JsonParser.parseReader(new InputStreamReader(
                StandInServer.class.getResourceAsStream(resource), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            JsonElement existing = state.get(entry.getKey());
            if (existing != null && existing.isJsonArray() && entry.getValue().isJsonArray()) {
                existing.getAsJsonArray().addAll(entry.getValue().getAsJsonArray());
            } else {
                state.add(entry.getKey(), entry.getValue());
            }
        }
    }

    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /** A GET of the path answers the file's bytes, not an envelope. */
    public void file(String path, Function<Call, byte[]> content) {
        files.put(path, content);
    }

    public JsonObject userByEmail(String email) throws Failure {
        for (JsonElement user : state.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) return user.getAsJsonObject();
        }
        throw new Failure(404, 404, "No such user");
    }

    /** A new session token for the user. */
    public String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        state.getAsJsonObject("tokens").addProperty(token, user.get("email").getAsString());
        return token;
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        if (files.containsKey(path) && exchange.getRequestMethod().equals("GET")) {
            byte[] bytes = files.get(path).apply(new Call());
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        JsonObject answer = new JsonObject();
        JsonArray errors = new JsonArray();
        JsonElement data = JsonNull.INSTANCE;
        int status = 404;
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(path);
            if (!route.method.equals(exchange.getRequestMethod()) || !matcher.matches()) continue;
            Call call = new Call();
            for (int i = 1; i <= matcher.groupCount(); i++) call.pathParameters.add(matcher.group(i));
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] parts = pair.split("=", 2);
                    call.query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
                }
            }
            JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            if (body.isJsonObject()) call.body = body.getAsJsonObject();
            call.authorization = exchange.getRequestHeaders().getFirst("Authorization");
            try {
                data = route.handler.handle(call);
                status = 200;
            } catch (Failure failure) {
                status = failure.status == 401 ? 401 : 200;
                JsonObject error = new JsonObject();
                error.addProperty("code", failure.code);
                error.addProperty("message", failure.getMessage());
                errors.add(error);
            }
            break;
        }
        if (status == 404 && errors.size() == 0) {
            JsonObject error = new JsonObject();
            error.addProperty("code", 404);
            error.addProperty("message", "No such endpoint: " + exchange.getRequestMethod() + " " + path);
            errors.add(error);
        }
        answer.add("errors", errors);
        answer.addProperty("server_time", serverTime());
        answer.add("data", data);
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String serverTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}

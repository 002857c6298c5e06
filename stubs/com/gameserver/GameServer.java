// Stand-in for the game server (not rebuilt): HTTP + JSON on 127.0.0.1 at the port of the app's
// server_url string, plain in-memory state, answers worked out from each request. Every call is a
// POST of a JSON object; the answer is {"code": 0 | error code, "msg": text, "data": value}.
// Tests and the README's start command run it in-process.
package com.gameserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {
    public static final int PORT = 18080;
    private static final Gson GSON = new Gson();
    private static GameServer instance;

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Users by id, each a JSON object the app reads as UserData. */
    public final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** User ids by access token. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The rooms and their games (tests set their state there). */
    public RoomRoutes rooms;

    public interface Route {
        Object handle(Call call) throws Failure;
    }

    /** One request: its parameters and the signed-in user, if the token names one. */
    public static class Call {
        public final Map<String, Object> params;
        public final Map<String, Object> user;

        Call(Map<String, Object> params, Map<String, Object> user) {
            this.params = params;
            this.user = user;
        }

        public String param(String name) {
            Object value = params.get(name);
            return value == null ? null : value instanceof Double && (Double) value % 1 == 0
                    ? String.valueOf(((Double) value).longValue()) : value.toString();
        }

        public int intParam(String name) {
            return Integer.parseInt(param(name));
        }

        /** The signed-in user, or failure code 401. */
        public Map<String, Object> user() throws Failure {
            if (user == null) {
                throw new Failure(401, "请先登录");
            }
            return user;
        }
    }

    /** A refused call: its code and message go back to the app. */
    public static class Failure extends Exception {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Starts the server once per process and returns it. */
    public static synchronized GameServer start() throws IOException {
        if (instance == null) {
            instance = new GameServer();
        }
        return instance;
    }

    private GameServer() throws IOException {
        HttpServer bound;
        try {
            bound = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        } catch (BindException e) {
            // another process holds the port (tests of another checkout): any free port, see url()
            bound = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        }
        server = bound;
        server.createContext("/", this::serve);
        server.start();
        reset();
    }

    /** The base URL the server answers at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Forgets every user and token and sets the routes' own state back. */
    public void reset() {
        users.clear();
        tokens.clear();
        routes.clear();
        CoreRoutes.register(this);
        ListRoutes.register(this);
        TaskRoutes.register(this);
        AssistRoutes.register(this);
        rooms = RoomRoutes.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            Map<String, Object> params = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8),
                    new TypeToken<HashMap<String, Object>>() { }.getType());
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String userId = auth == null ? null : tokens.get(auth.substring(auth.indexOf(' ') + 1));
            Route route = routes.get(exchange.getRequestURI().getPath().substring(1));
            if (route == null) {
                throw new Failure(404, "no such call");
            }
            Object data = route.handle(new Call(params == null ? new HashMap<>() : params, userId == null ? null : users.get(userId)));
            answer.put("code", 0);
            answer.put("msg", "");
            answer.put("data", data);
        } catch (Failure f) {
            answer.put("code", f.code);
            answer.put("msg", f.getMessage());
        } catch (RuntimeException e) {
            answer.put("code", 500);
            answer.put("msg", String.valueOf(e));
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A JSON object from alternating names and values. */
    public static Map<String, Object> json(Object... namesAndValues) {
        Map<String, Object> json = new LinkedHashMap<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            json.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return json;
    }
}

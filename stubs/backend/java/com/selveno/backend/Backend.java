// A stand-in for the app's backend: the score API (/api/, /reg/), the chat API (/chat/) and the
// chat socket (socket.io). Its data start from the classpath resource /backend.json; users, chats
// and registered names then live in memory. Other GET paths serve classpath files under /public.
package com.selveno.backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class Backend {

    static class User { String id, username, password, email; }
    static class Chat { String userId, toUser, message; }
    static class Standing { String team; int played, won, lost; }
    static class Series { String id, title, dates; List<Map<String, String>> matches; List<Standing> standings; }
    static class Stats { String matchDetail; List<String[]> tabs; }
    static class Match { String matchId, teamA, teamB, date; Map<String, List<String[]>> xi; Stats stats; }
    static class Data {
        Map<String, String> teams; List<String[]> results; List<Series> series; List<Match> upcoming;
        List<User> users; List<Chat> chats; Set<String> names;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, Set<SocketIOClient>> CLIENTS = new ConcurrentHashMap<>();
    private static Data data;

    private Backend() {
    }

    public static void main(String[] args) throws Exception {
        String xml = Files.readString(Path.of("src/main/res/values/strings.xml"));
        int http = port(xml, "Base_Url"), socket = port(xml, "Socket_Url");
        start(http, socket);
        System.out.println("Backend listening: HTTP on http://127.0.0.1:" + http + "/, socket.io on http://127.0.0.1:" + socket);
        Thread.currentThread().join();
    }

    private static int port(String xml, String name) {
        Matcher m = Pattern.compile("<string name=\"" + name + "\"[^>]*>([^<]*)</string>").matcher(xml);
        if (!m.find()) throw new IllegalStateException("no " + name + " in strings.xml");
        return URI.create(m.group(1).trim()).getPort();
    }

    /** Starts both servers, once per JVM. */
    public static synchronized void start(int httpPort, int socketPort) {
        if (data != null) return;
        try (Reader r = new InputStreamReader(Backend.class.getResourceAsStream("/backend.json"), UTF_8)) {
            data = GSON.fromJson(r, Data.class);
            socket(socketPort).start();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
            http.createContext("/", Backend::handle);
            http.start();
        } catch (IOException e) {
            throw new IllegalStateException("backend did not start", e);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static SocketIOServer socket(int port) {
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(port);
        c.getSocketConfig().setReuseAddress(true);
        SocketIOServer io = new SocketIOServer(c);
        io.addEventListener("CONNECTION_REQUEST", Map.class, (client, m, ack) -> {
            String user = String.valueOf(m.get("userId"));
            CLIENTS.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet()).add(client);
            client.sendEvent("CONNECTION_ESTABLISHED", "Connected " + user);
        });
        io.addEventListener("singleChat", Map.class, (client, m, ack) -> {
            Chat chat = new Chat();
            chat.userId = String.valueOf(m.get("userId"));
            chat.toUser = String.valueOf(m.get("toUser"));
            chat.message = String.valueOf(m.get("message"));
            synchronized (Backend.class) {
                data.chats.removeIf(x -> between(x, chat.userId, chat.toUser));
                data.chats.add(0, chat);
            }
            Map out = pick(m, "message", "userId", "toUser", "username");
            for (SocketIOClient to : CLIENTS.getOrDefault(chat.toUser, Set.of())) to.sendEvent("singleChat", out);
        });
        io.addEventListener("groupChat", Map.class, (client, m, ack) ->
                io.getBroadcastOperations().sendEvent("groupChat", pick(m, "message", "userId", "username")));
        io.addDisconnectListener(client -> CLIENTS.values().forEach(s -> s.remove(client)));
        return io;
    }

    private static Map<String, Object> pick(Map<?, ?> m, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) out.put(k, m.get(k));
        return out;
    }

    private static boolean between(Chat c, String a, String b) {
        return c.userId.equals(a) && c.toUser.equals(b) || c.userId.equals(b) && c.toUser.equals(a);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            Object[] reply;
            try {
                Map<String, String> f = form(ex.getRequestURI().getRawQuery());
                f.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
                synchronized (Backend.class) {
                    reply = route(ex.getRequestMethod() + " " + path, f);
                }
            } catch (RuntimeException e) {
                reply = res(400, obj("success", false, "message", String.valueOf(e.getMessage()), "data", List.of()));
            }
            if (reply != null) {
                send(ex, (Integer) reply[0], "application/json; charset=utf-8", GSON.toJson(reply[1]).getBytes(UTF_8));
                return;
            }
            InputStream in = "GET".equals(ex.getRequestMethod()) && !path.contains("..") && !path.endsWith("/")
                    ? Backend.class.getResourceAsStream("/public" + path) : null;
            if (in == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(UTF_8));
                return;
            }
            try (in) {
                String type = URLConnection.guessContentTypeFromName(path);
                type = type == null ? "application/octet-stream" : type.startsWith("text/") ? type + "; charset=utf-8" : type;
                send(ex, 200, type, in.readAllBytes());
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    private static Map<String, String> form(String s) {
        Map<String, String> f = new HashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) f.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return f;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Object[] res(int code, Object body) {
        return new Object[]{code, body};
    }

    private static Object[] result(boolean success, Object list) {
        return res(200, obj("success", success, "data", list));
    }

    /** The reply (status, body) to a request, or null when no API path matches. */
    private static Object[] route(String request, Map<String, String> f) {
        String seriesId = f.getOrDefault("seriesid", ""), matchId = f.getOrDefault("MatchId", "");
        Series series = data.series.stream().filter(s -> s.id.equals(seriesId)).findFirst().orElse(null);
        Match match = data.upcoming.stream().filter(m -> m.matchId.equals(matchId)).findFirst().orElse(null);
        User user = find(f.get("username"));
        String userId = f.getOrDefault("userId", "");
        List<Object> out = new ArrayList<>();
        switch (request) {
            case "POST /api/matchResults":
                int end = Math.min(Integer.parseInt(f.get("end")), data.results.size());
                for (int p = Math.max(Integer.parseInt(f.get("start")), 1); p <= end; p++)
                    out.add(obj("position", p, "title", data.results.get(p - 1)[0], "result", data.results.get(p - 1)[1]));
                return res(200, obj("matches", out));
            case "GET /api/seriesList":
                for (Series s : data.series) out.add(obj("id", s.id, "title", s.title, "dates", s.dates));
                return res(200, out);
            case "POST /api/seriesMatches":
                if (series != null) for (Map<String, String> m : series.matches) {
                    Map<String, Object> row = new LinkedHashMap<>(m);
                    row.put("teamAImage", data.teams.get(m.get("teamA")));
                    row.put("teamBImage", data.teams.get(m.get("teamB")));
                    out.add(row);
                }
                return res(200, out);
            case "POST /api/pointsTable":
                if (series != null) for (Standing s : series.standings)
                    out.add(obj("team", s.team, "image", data.teams.get(s.team), "played", s.played, "won", s.won,
                            "lost", s.lost, "points", 2 * s.won + (s.played - s.won - s.lost)));
                return res(200, obj("standings", out));
            case "GET /api/upcomingMatches":
                for (Match m : data.upcoming) out.add(obj("matchId", m.matchId, "teamA", m.teamA, "teamB", m.teamB, "date", m.date));
                return result(true, out);
            case "POST /api/playingXi":
                if (match == null) return result(false, out);
                for (int innings = 1; innings <= 2; innings++)
                    for (Map.Entry<String, List<String[]>> team : match.xi.entrySet())
                        for (String[] p : team.getValue())
                            out.add(obj("team", team.getKey(), "innings", innings, "name", p[0], "role", p[1]));
                return result(true, out);
            case "POST /api/matchStats":
                if (match == null) return result(false, out);
                Map<String, Object> stats = obj("matchDetail", match.stats.matchDetail);
                String[] tab = {"first", "second", "third"};
                for (int i = 0; i < Math.min(3, match.stats.tabs.size()); i++) {
                    stats.put(tab[i] + "TabTitle", match.stats.tabs.get(i)[0]);
                    stats.put(tab[i] + "TabContent", match.stats.tabs.get(i)[1]);
                }
                out.add(stats);
                return result(true, out);
            case "POST /api/forgotPassword":
            case "POST /chat/forgotPassword":
                return result(data.users.stream().anyMatch(u -> u.email != null && u.email.equalsIgnoreCase(f.get("useremail"))), out);
            case "POST /reg/register":
                String name = f.getOrDefault("Name", "").trim();
                if (name.isEmpty()) return res(400, obj("success", false));
                return data.names.add(name) ? res(200, obj("success", true)) : res(409, obj("success", false));
            case "POST /chat/register":
                String username = f.getOrDefault("username", "").trim();
                if (username.isEmpty() || user != null) return res(username.isEmpty() ? 400 : 409, obj("success", false, "data", out));
                User u = new User();
                u.id = String.valueOf(data.users.stream().mapToInt(x -> Integer.parseInt(x.id)).max().orElse(0) + 1);
                u.username = username;
                u.password = f.getOrDefault("password", "");
                u.email = f.get("email");
                data.users.add(u);
                out.add(obj("userId", u.id));
                return result(true, out);
            case "POST /chat/login":
                if (user == null || !user.password.equals(f.get("password")))
                    return res(200, obj("success", false, "message", "Invalid username or password", "data", out));
                out.add(obj("userId", user.id));
                return result(true, out);
            case "POST /chat/getContacts":
                for (Chat c : data.chats)
                    if (c.userId.equals(userId) || c.toUser.equals(userId))
                        out.add(obj("username", nameOf(c.userId.equals(userId) ? c.toUser : c.userId),
                                "userId", c.userId, "toUser", c.toUser, "message", c.message));
                return result(true, out);
            case "POST /chat/deleteChat":
                data.chats.removeIf(c -> between(c, userId, f.getOrDefault("toUser", "")));
                return result(true, out);
            default:
                return null;
        }
    }

    private static User find(String username) {
        return data.users.stream().filter(u -> u.username.equals(username)).findFirst().orElse(null);
    }

    private static String nameOf(String id) {
        return data.users.stream().filter(u -> u.id.equals(id)).map(u -> u.username).findFirst().orElse(id);
    }
}

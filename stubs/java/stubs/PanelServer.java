/*
 * Stand-in for the vendor's device panel (the outside server that commands devices and holds the
 * licence), for this machine only; the panel itself is not rebuilt. HTTP on the loopback address:
 *   POST /api/v1/device/checkin        always refused with HTTP 503 and an empty body (never 403,
 *                                      which would make the app drop its device id); each attempt
 *                                      is logged to checkins.log
 *   POST /api/v1/device/support        the report is kept as support-<ticket>.json, answer {"ticket":N}
 *   POST /api/v1/device/playlist/add   the playlist is kept as playlist-<id>.json, answer {"id":"..."}
 * The app finds it through -Diptv.panel.urls=<baseUrl()> (read by MatchResult.getBaseUrls).
 * Start from a shell: java -cp <test classes> stubs.PanelServer [port|0] [folder for reports]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public final class PanelServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Path dir;

    private PanelServer(int port, Path folder) throws IOException {
        dir = Files.createDirectories(folder);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "panel-stub");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 20);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the panel stand-in on the loopback address (port 0 takes a free port); reports go to folder. */
    public static PanelServer start(int port, Path folder) throws IOException {
        return new PanelServer(port, folder);
    }

    /** The value for -Diptv.panel.urls. */
    public String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        PanelServer s = start(port, Paths.get(args.length > 1 ? args[1] : "target/panel"));
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("PANEL listening on " + s.baseUrl() + " (reports in " + s.dir.toAbsolutePath() + ")");
    }

    private void handle(HttpExchange ex) {
        int code = 500;
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (!path.startsWith("/api/v1/device/")) {
                code = answer(ex, 404, error("not found"));
            } else if (!ex.getRequestMethod().equals("POST")) {
                code = answer(ex, 405, error("POST only"));
            } else {
                Map<String, Object> req;
                try {
                    req = Json.obj(Json.parse(new String(body, StandardCharsets.UTF_8)));
                } catch (RuntimeException e) {
                    req = null;
                }
                switch (path) {
                    case "/api/v1/device/checkin": code = checkin(ex, req); break;
                    case "/api/v1/device/support": code = support(ex, req, body); break;
                    case "/api/v1/device/playlist/add": code = playlistAdd(ex, req); break;
                    default: code = answer(ex, 404, error("not found"));
                }
            }
        } catch (IOException | RuntimeException e) {
            code = -1;
        } finally {
            ex.close();
        }
        System.out.println("PANEL " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + code);
    }

    /** The licence stays with the vendor: every check-in is refused as "unavailable", which the app retries later. */
    private int checkin(HttpExchange ex, Map<String, Object> req) throws IOException {
        String device = req == null ? "?" : Json.str(req, "deviceId", "?");
        Files.writeString(dir.resolve("checkins.log"), Instant.now() + " device " + device + " refused 503\n",
                StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return answer(ex, 503, null);
    }

    private int support(HttpExchange ex, Map<String, Object> req, byte[] body) throws IOException {
        if (req == null || Json.str(req, "deviceId", "").isEmpty()) return answer(ex, 400, error("deviceId missing"));
        synchronized (this) {
            long ticket = next("support-");
            Files.write(dir.resolve("support-" + ticket + ".json"), body);
            return answer(ex, 200, "{\"ticket\":" + ticket + "}");
        }
    }

    private int playlistAdd(HttpExchange ex, Map<String, Object> req) throws IOException {
        Map<String, Object> pl = req == null ? Map.of() : Json.obj(req.get("playlist"));
        if (req == null || Json.str(req, "deviceId", "").isEmpty()) return answer(ex, 400, error("deviceId missing"));
        if (Json.str(pl, "server", "").isEmpty() || !pl.containsKey("username") || !pl.containsKey("password")) {
            return answer(ex, 400, error("playlist needs server, username and password"));
        }
        synchronized (this) {
            String id = "pl" + next("playlist-pl");
            Map<String, Object> kept = new LinkedHashMap<>(pl);
            kept.put("id", id);
            kept.put("deviceId", Json.str(req, "deviceId", ""));
            Files.writeString(dir.resolve("playlist-" + id + ".json"), Json.write(kept), StandardCharsets.UTF_8);
            return answer(ex, 200, "{\"id\":\"" + id + "\"}");
        }
    }

    /** One more than the highest number already kept under this prefix, so numbers survive a restart. */
    private long next(String prefix) throws IOException {
        long max = 0;
        try (Stream<Path> files = Files.list(dir)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String n = p.getFileName().toString();
                if (n.startsWith(prefix) && n.endsWith(".json")) {
                    try {
                        max = Math.max(max, Long.parseLong(n.substring(prefix.length(), n.length() - 5)));
                    } catch (NumberFormatException ignored) {
                        // not one of ours
                    }
                }
            }
        }
        return max + 1;
    }

    private static String error(String text) {
        return Json.write(Map.of("error", text));
    }

    private static int answer(HttpExchange ex, int code, String json) throws IOException {
        ex.getResponseHeaders().set("Date", DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneId.of("GMT"))));
        if (json == null) {
            ex.sendResponseHeaders(code, -1);
            return code;
        }
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
        return code;
    }
}

/*
 * Replacement of the outside IPTV provider (an Xtream-style server), for this machine only: an
 * HTTP server on the loopback address that answers player_api.php, xmltv.php and the /live/,
 * /hls/, /movie/, /series/ and /timeshift/ streams from the data files in a folder (stubs/data)
 * and the media they name (stubs/media). Every answer is computed from that data, the request and
 * the current time; the guide is laid out around now, so it is always current.
 * Start from a shell: java -cp <test classes> stubs.ProviderServer [port|0] [data folder]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

public final class ProviderServer {
    private static final long DAY = 86_400_000L;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path dir;
    private final Map<String, Object> server;
    private final List<Object> accounts;
    private final Map<String, Object> live, epg, vod, series, media;
    private final TsMedia liveTs, hls;
    private final ZoneId zone;
    /** Fixed for the run, so expiry dates and "added" dates do not move between requests. */
    private final long startDay;
    /** Segment 0 of the HLS timeline started here (a minute before the server, so a window exists at once). */
    private final long hlsEpoch;
    private final Map<String, AtomicInteger> active = new ConcurrentHashMap<>();
    private final Map<Path, byte[]> files = new ConcurrentHashMap<>();
    private volatile boolean stopped;

    private ProviderServer(int port, Path dataDir) throws IOException {
        dir = dataDir;
        Map<String, Object> acc = Json.obj(Json.read(dir.resolve("account.json")));
        server = Json.obj(acc.get("server"));
        accounts = Json.list(acc.get("accounts"));
        live = Json.obj(Json.read(dir.resolve("live.json")));
        epg = Json.obj(Json.read(dir.resolve("epg.json")));
        vod = Json.obj(Json.read(dir.resolve("vod.json")));
        series = Json.obj(Json.read(dir.resolve("series.json")));
        media = Json.obj(acc.get("media"));
        liveTs = new TsMedia(Files.readAllBytes(dir.resolve(Json.str(media, "live", "../media/live.ts"))));
        List<Object> segs = Json.list(media.get("hls"));
        byte[][] segBytes = new byte[segs.size()][];
        for (int n = 0; n < segs.size(); n++) segBytes[n] = Files.readAllBytes(dir.resolve(segs.get(n).toString()));
        hls = new TsMedia(segBytes);
        String tz = Json.str(server, "timezone", "");
        zone = tz.isEmpty() ? ZoneId.of("UTC") : ZoneId.of(tz);
        long now = now();
        startDay = now - now % DAY;
        hlsEpoch = now - 60_000L;
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "provider-stub");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the provider on the loopback address; port 0 takes a free port. */
    public static ProviderServer start(int port, Path dataDir) throws IOException {
        return new ProviderServer(port, dataDir);
    }

    public String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        stopped = true;
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ProviderServer s = start(port, Paths.get(args.length > 1 ? args[1] : "stubs/data"));
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("PROVIDER listening on " + s.baseUrl() + " (data " + s.dir.toAbsolutePath() + ")");
    }

    // Wall time through Instant, not System.currentTimeMillis, which Robolectric fakes in its sandbox.
    private static long now() {
        return Instant.now().toEpochMilli();
    }

    private void handle(HttpExchange ex) {
        int code = 500;
        try {
            String[] p = ex.getRequestURI().getRawPath().split("/");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String first = p.length > 1 ? p[1] : "";
            if (first.equals("player_api.php")) code = api(ex, q);
            else if (first.equals("xmltv.php")) code = xmltv(ex, q);
            else if (first.equals("live") && p.length == 5) code = live(ex, p);
            else if (first.equals("hls") && p.length == 6) code = segment(ex, p);
            else if ((first.equals("movie") || first.equals("series")) && p.length == 5) code = vodFile(ex, p);
            else if (first.equals("timeshift") && p.length == 7) code = timeshift(ex, p);
            else if (first.equals("images") && p.length == 4) code = image(ex, p);
            else code = send(ex, 404, "text/plain", "not found");
        } catch (IOException e) {
            code = -1; // the client went away
        } catch (RuntimeException e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain", String.valueOf(e)); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
        System.out.println("PROVIDER " + ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath() + " -> " + code);
    }

    // ---- player_api.php ------------------------------------------------------------------

    private int api(HttpExchange ex, Map<String, String> q) throws IOException {
        Map<String, Object> acc = login(q.get("username"), q.get("password"));
        String action = q.getOrDefault("action", "");
        String base = base(ex);
        if (acc == null || !action.isEmpty() && !usable(acc)) {
            return json(ex, map("user_info", map("auth", 0)));
        }
        Object out;
        switch (action) {
            case "": out = accountInfo(ex, acc); break;
            case "get_live_categories": out = categories(live); break;
            case "get_vod_categories": out = categories(vod); break;
            case "get_series_categories": out = categories(series); break;
            case "get_live_streams": out = liveStreams(q.get("category_id"), base); break;
            case "get_vod_streams": out = vodStreams(q.get("category_id"), base); break;
            case "get_series": out = seriesList(q.get("category_id"), base); break;
            case "get_vod_info": out = vodInfo(q.get("vod_id"), base); break;
            case "get_series_info": out = seriesInfo(q.get("series_id"), base); break;
            case "get_simple_data_table": out = dataTable(q.get("stream_id")); break;
            default: out = new ArrayList<>(); // unknown actions answer an empty list, as providers do
        }
        return json(ex, out);
    }

    private Map<String, Object> login(String user, String pass) {
        for (Object o : accounts) {
            Map<String, Object> a = Json.obj(o);
            if (Json.str(a, "username", "").equals(user) && Json.str(a, "password", "").equals(pass)) return a;
        }
        return null;
    }

    private long expSeconds(Map<String, Object> a) {
        Object days = a.get("expires_in_days");
        return days instanceof Number ? (startDay + ((Number) days).longValue() * DAY) / 1000 : 0;
    }

    private String status(Map<String, Object> a) {
        long exp = expSeconds(a);
        return exp > 0 && exp * 1000 < now() ? "Expired" : Json.str(a, "status", "Active");
    }

    private boolean usable(Map<String, Object> a) {
        return status(a).equalsIgnoreCase("Active");
    }

    private Object accountInfo(HttpExchange ex, Map<String, Object> a) {
        long exp = expSeconds(a);
        String user = Json.str(a, "username", "");
        Map<String, Object> u = map("username", user, "password", Json.str(a, "password", ""),
                "message", Json.str(a, "message", ""), "auth", 1, "status", status(a),
                "exp_date", exp > 0 ? String.valueOf(exp) : null, "is_trial", String.valueOf(Json.num(a, "is_trial", 0)),
                "active_cons", String.valueOf(active.computeIfAbsent(user, k -> new AtomicInteger()).get()),
                "created_at", String.valueOf((startDay - Json.num(a, "created_days_ago", 0) * DAY) / 1000),
                "max_connections", String.valueOf(Json.num(a, "max_connections", 1)),
                "allowed_output_formats", Json.list(a.get("allowed_output_formats")));
        Map<String, Object> s = map("url", InetAddress.getLoopbackAddress().getHostAddress(),
                "port", String.valueOf(http.getAddress().getPort()), "https_port", "", "server_protocol", "http",
                "rtmp_port", "", "timezone", zone.getId(), "timestamp_now", now() / 1000,
                "time_now", ZonedDateTime.now(zone).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        return map("user_info", u, "server_info", s);
    }

    private static List<Object> categories(Map<String, Object> data) {
        List<Object> out = new ArrayList<>();
        for (Object o : Json.list(data.get("categories"))) {
            Map<String, Object> c = Json.obj(o);
            out.add(map("category_id", Json.str(c, "category_id", ""), "category_name", Json.str(c, "category_name", ""), "parent_id", 0));
        }
        return out;
    }

    private List<Object> liveStreams(String category, String base) {
        List<Object> out = new ArrayList<>();
        for (Object o : Json.list(live.get("channels"))) {
            Map<String, Object> c = Json.obj(o);
            if (category != null && !category.equals(Json.str(c, "category_id", ""))) continue;
            out.add(map("num", Json.num(c, "num", 0), "name", Json.str(c, "name", ""), "stream_type", "live",
                    "stream_id", Json.num(c, "stream_id", 0), "stream_icon", sub(Json.str(c, "stream_icon", ""), base),
                    "epg_channel_id", c.get("epg_channel_id"), "added", String.valueOf(startDay / 1000 - 90 * 86400),
                    "category_id", Json.str(c, "category_id", ""), "custom_sid", "",
                    "tv_archive", Json.num(c, "tv_archive", 0), "direct_source", "",
                    "tv_archive_duration", Json.num(c, "tv_archive_duration", 0)));
        }
        return out;
    }

    private List<Object> vodStreams(String category, String base) {
        List<Object> out = new ArrayList<>();
        int num = 1;
        for (Object o : Json.list(vod.get("movies"))) {
            Map<String, Object> m = Json.obj(o);
            if (category != null && !category.equals(Json.str(m, "category_id", ""))) continue;
            double rating = parseDouble(Json.str(m, "rating", "0"));
            out.add(map("num", num++, "name", Json.str(m, "name", ""), "stream_type", "movie",
                    "stream_id", Json.num(m, "stream_id", 0), "stream_icon", sub(Json.str(m, "stream_icon", ""), base),
                    "rating", Json.str(m, "rating", ""), "rating_5based", Math.round(rating * 5) / 10.0,
                    "added", String.valueOf(startDay / 1000 - Json.num(m, "added_days_ago", 0) * 86400),
                    "is_adult", String.valueOf(Json.num(m, "is_adult", 0)), "category_id", Json.str(m, "category_id", ""),
                    "container_extension", Json.str(m, "container_extension", "mp4"), "custom_sid", "", "direct_source", ""));
        }
        return out;
    }

    private List<Object> seriesList(String category, String base) {
        List<Object> out = new ArrayList<>();
        int num = 1;
        for (Object o : Json.list(series.get("series"))) {
            Map<String, Object> s = Json.obj(o);
            if (category != null && !category.equals(Json.str(s, "category_id", ""))) continue;
            out.add(map("num", num++, "name", Json.str(s, "name", ""), "series_id", Json.num(s, "series_id", 0),
                    "cover", sub(Json.str(s, "cover", ""), base), "plot", Json.str(s, "plot", ""), "cast", Json.str(s, "cast", ""),
                    "director", Json.str(s, "director", ""), "genre", Json.str(s, "genre", ""),
                    "releaseDate", Json.str(s, "releaseDate", ""), "rating", Json.str(s, "rating", ""),
                    "last_modified", String.valueOf(startDay / 1000 - Json.num(s, "modified_days_ago", 0) * 86400),
                    "category_id", Json.str(s, "category_id", ""), "backdrop_path", new ArrayList<>(), "youtube_trailer", ""));
        }
        return out;
    }

    private Object vodInfo(String id, String base) throws IOException {
        Map<String, Object> m = find(vod.get("movies"), "stream_id", id);
        if (m == null) return new ArrayList<>();
        long secs = mp4Seconds(file(m));
        Object backdrop = m.get("backdrop_path");
        List<Object> backdrops = new ArrayList<>();
        for (Object b : backdrop instanceof List ? Json.list(backdrop) : backdrop == null ? List.of() : List.of(backdrop)) backdrops.add(sub(b.toString(), base));
        Map<String, Object> info = map("movie_image", sub(Json.str(m, "stream_icon", ""), base), "plot", Json.str(m, "plot", ""),
                "cast", Json.str(m, "cast", ""), "director", Json.str(m, "director", ""), "genre", Json.str(m, "genre", ""),
                "releasedate", Json.str(m, "releasedate", ""), "rating", Json.str(m, "rating", ""),
                "duration_secs", secs, "duration", String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60),
                "youtube_trailer", Json.str(m, "youtube_trailer", ""), "backdrop_path", backdrops);
        Map<String, Object> data = map("stream_id", Json.num(m, "stream_id", 0), "name", Json.str(m, "name", ""),
                "added", String.valueOf(startDay / 1000 - Json.num(m, "added_days_ago", 0) * 86400),
                "category_id", Json.str(m, "category_id", ""), "container_extension", Json.str(m, "container_extension", "mp4"),
                "custom_sid", "", "direct_source", "");
        return map("info", info, "movie_data", data);
    }

    private Object seriesInfo(String id, String base) throws IOException {
        Map<String, Object> s = find(series.get("series"), "series_id", id);
        if (s == null) return new ArrayList<>();
        List<Object> seasons = new ArrayList<>();
        Map<String, Object> episodes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : Json.obj(s.get("seasons")).entrySet()) {
            List<Object> eps = new ArrayList<>();
            for (Object o : Json.list(e.getValue())) {
                Map<String, Object> ep = Json.obj(o);
                long secs = mp4Seconds(file(ep));
                eps.add(map("id", Json.str(ep, "id", ""), "episode_num", Json.num(ep, "episode_num", 0),
                        "title", Json.str(ep, "title", ""), "container_extension", Json.str(ep, "container_extension", "mp4"),
                        "info", map("plot", Json.str(ep, "plot", ""), "duration_secs", secs,
                                "duration", String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60),
                                "movie_image", sub(Json.str(s, "cover", ""), base)),
                        "season", Long.parseLong(e.getKey()), "custom_sid", "", "direct_source", ""));
            }
            seasons.add(map("season_number", Long.parseLong(e.getKey()), "name", "Season " + e.getKey(), "episode_count", eps.size(),
                    "cover", sub(Json.str(s, "cover", ""), base)));
            episodes.put(e.getKey(), eps);
        }
        Map<String, Object> info = map("name", Json.str(s, "name", ""), "cover", sub(Json.str(s, "cover", ""), base),
                "plot", Json.str(s, "plot", ""), "cast", Json.str(s, "cast", ""), "director", Json.str(s, "director", ""),
                "genre", Json.str(s, "genre", ""), "releaseDate", Json.str(s, "releaseDate", ""), "rating", Json.str(s, "rating", ""),
                "category_id", Json.str(s, "category_id", ""), "backdrop_path", new ArrayList<>());
        return map("seasons", seasons, "info", info, "episodes", episodes);
    }

    /** All guide entries of a channel, Base64 titles as the provider API sends them. */
    private Object dataTable(String streamId) {
        List<Object> out = new ArrayList<>();
        Map<String, Object> ch = find(live.get("channels"), "stream_id", streamId);
        String epgId = ch == null ? "" : Json.str(ch, "epg_channel_id", "");
        boolean archive = ch != null && Json.num(ch, "tv_archive", 0) == 1;
        long now = now(), archiveFrom = now - (archive ? Math.max(1, Json.num(ch, "tv_archive_duration", 1)) : 0) * DAY;
        Base64.Encoder b64 = Base64.getEncoder();
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Each listing here is cut from the fixed programme list that guide() repeats in a cycle,
        // so the same titles come back every cycle. A real provider's guide follows its actual
        // broadcast schedule, which does not repeat like this.
        for (long[] pr : guide(epgId)) {
            Map<String, Object> g = Json.obj(Json.list(Json.obj(Json.obj(epg.get("channels")).get(epgId)).get("programmes")).get((int) pr[2]));
            out.add(map("id", String.valueOf(pr[0] / 1000), "epg_id", epgId,
                    "title", b64.encodeToString(Json.str(g, "title", "").getBytes(StandardCharsets.UTF_8)), "lang", "en",
                    "start", f.format(Instant.ofEpochMilli(pr[0]).atZone(zone)), "end", f.format(Instant.ofEpochMilli(pr[1]).atZone(zone)),
                    "description", b64.encodeToString(Json.str(g, "desc", "").getBytes(StandardCharsets.UTF_8)),
                    "channel_id", epgId, "start_timestamp", String.valueOf(pr[0] / 1000), "stop_timestamp", String.valueOf(pr[1] / 1000),
                    "now_playing", pr[0] <= now && now < pr[1] ? 1 : 0,
                    "has_archive", archive && pr[1] <= now && pr[0] >= archiveFrom ? 1 : 0));
        }
        return map("epg_listings", out);
    }

    /**
     * The guide of one guide id: {start ms, stop ms, programme index}. Each channel's programmes
     * repeat in a cycle counted from the epoch, so times stay the same from request to request.
     */
    private List<long[]> guide(String epgId) {
        List<long[]> out = new ArrayList<>();
        List<Object> progs = Json.list(Json.obj(Json.obj(epg.get("channels")).get(epgId)).get("programmes"));
        long cycle = 0;
        for (Object o : progs) cycle += Json.num(Json.obj(o), "minutes", 30) * 60_000L;
        if (cycle <= 0) return out;
        long now = now();
        long from = now - Json.num(epg, "past_hours", 24) * 3_600_000L, to = now + Json.num(epg, "future_hours", 24) * 3_600_000L;
        for (long t = from - from % cycle; t < to; t += cycle) {
            long at = t;
            for (int n = 0; n < progs.size(); n++) {
                long end = at + Json.num(Json.obj(progs.get(n)), "minutes", 30) * 60_000L;
                if (end > from && at < to) out.add(new long[]{at, end, n});
                at = end;
            }
        }
        return out;
    }

    // ---- xmltv.php -----------------------------------------------------------------------

    private int xmltv(HttpExchange ex, Map<String, String> q) throws IOException {
        Map<String, Object> acc = login(q.get("username"), q.get("password"));
        if (acc == null) return send(ex, 401, "text/plain", "bad login");
        if (!usable(acc)) return send(ex, 403, "text/plain", "account " + status(acc));
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyyMMddHHmmss Z", Locale.US);
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE tv SYSTEM \"xmltv.dtd\">\n<tv generator-info-name=\"stubs.ProviderServer\">\n");
        Map<String, Object> chans = Json.obj(epg.get("channels"));
        for (Map.Entry<String, Object> e : chans.entrySet()) {
            x.append("  <channel id=\"").append(esc(e.getKey())).append("\"><display-name>")
                    .append(esc(Json.str(Json.obj(e.getValue()), "name", e.getKey()))).append("</display-name></channel>\n");
        }
        for (String id : chans.keySet()) {
            List<Object> progs = Json.list(Json.obj(chans.get(id)).get("programmes"));
            for (long[] pr : guide(id)) {
                Map<String, Object> g = Json.obj(progs.get((int) pr[2]));
                x.append("  <programme start=\"").append(f.format(Instant.ofEpochMilli(pr[0]).atZone(zone)))
                        .append("\" stop=\"").append(f.format(Instant.ofEpochMilli(pr[1]).atZone(zone)))
                        .append("\" channel=\"").append(esc(id)).append("\">\n    <title lang=\"en\">")
                        .append(esc(Json.str(g, "title", ""))).append("</title>\n    <desc lang=\"en\">")
                        .append(esc(Json.str(g, "desc", ""))).append("</desc>\n  </programme>\n");
            }
        }
        byte[] body = x.append("</tv>\n").toString().getBytes(StandardCharsets.UTF_8);
        String mode = Json.str(server, "xmltv_gzip", "auto");
        String accept = String.valueOf(ex.getRequestHeaders().getFirst("Accept-Encoding"));
        if (mode.equals("always") || mode.equals("auto") && accept.contains("gzip")) {
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(z)) { gz.write(body); }
            body = z.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        return send(ex, 200, "application/xml; charset=utf-8", body);
    }

    // ---- streams -------------------------------------------------------------------------

    /** Checks the login in the path and the account state; answers the refusal itself. */
    private Map<String, Object> streamLogin(HttpExchange ex, String user, String pass) throws IOException {
        Map<String, Object> a = login(decode(user), decode(pass));
        if (a == null) send(ex, 401, "text/plain", "bad login");
        else if (!usable(a)) send(ex, 403, "text/plain", "account " + status(a));
        return a == null || !usable(a) ? null : a;
    }

    private Map<String, Object> channel(String idExt) {
        String id = idExt.contains(".") ? idExt.substring(0, idExt.indexOf('.')) : idExt;
        Map<String, Object> c = find(live.get("channels"), "stream_id", id);
        // Separator rows are headings, not channels: nothing is broadcast on them.
        return c == null || Json.str(c, "name", "").matches("^\\s*#{2,}.*") ? null : c;
    }

    private int live(HttpExchange ex, String[] p) throws IOException {
        Map<String, Object> a = streamLogin(ex, p[2], p[3]);
        if (a == null) return ex.getResponseCode();
        Map<String, Object> c = channel(p[4]);
        String ext = p[4].substring(p[4].lastIndexOf('.') + 1);
        if (c == null || !p[4].contains(".") || !ext.equals("ts") && !ext.equals("m3u8")) return send(ex, 404, "text/plain", "no such stream");
        if (!Json.list(a.get("allowed_output_formats")).contains(ext)) return send(ex, 403, "text/plain", "format not allowed");
        if (ext.equals("m3u8")) {
            String dir = "/hls/" + p[2] + "/" + p[3] + "/" + Json.num(c, "stream_id", 0) + "/";
            List<Object> subs = Json.list(c.get("subtitles"));
            if (subs.isEmpty()) return mediaPlaylist(ex, dir, "ts");
            // A channel with subtitles: a master playlist with one WebVTT rendition per language.
            StringBuilder m = new StringBuilder("#EXTM3U\n");
            for (Object lang : subs) {
                m.append("#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",LANGUAGE=\"").append(lang).append("\",NAME=\"")
                        .append(lang).append("\",URI=\"").append(dir).append(lang).append(".m3u8\"\n");
            }
            m.append("#EXT-X-STREAM-INF:BANDWIDTH=200000,SUBTITLES=\"subs\",CLOSED-CAPTIONS=NONE\n").append(dir).append("video.m3u8\n");
            return send(ex, 200, "application/vnd.apple.mpegurl", m.toString());
        }
        String user = Json.str(a, "username", "");
        // The connection count only covers streams served by this process and is reset whenever
        // the server restarts. It also counts live and timeshift requests only; movie, episode and
        // HLS segment requests never take a slot.
        if (!acquire(user, Json.num(a, "max_connections", 1))) return send(ex, 458, "text/plain", "max connections reached");
        try {
            headers(ex, "video/mp2t");
            if (head(ex)) return 200;
            ex.sendResponseHeaders(200, 0);
            OutputStream out = ex.getResponseBody();
            int len = liveTs.data.length;
            int chunk = Math.max(TsMedia.PACKET, len / 40 / TsMedia.PACKET * TsMedia.PACKET);
            long loopMs = liveTs.loopMillis(), t0 = now();
            // The first loop goes out at once (a player wants a few seconds buffered), then real time.
            liveTs.write(out, 0, 0, len);
            out.flush();
            for (long k = 1; !stopped && usable(a); k++) {
                for (int at = 0; at < len; at += chunk) {
                    long wait = t0 + (k - 1) * loopMs + (long) at * loopMs / len - now();
                    if (wait > 0) Thread.sleep(wait);
                    liveTs.write(out, k, at, Math.min(at + chunk, len));
                    out.flush();
                }
            }
            return 200;
        } catch (InterruptedException e) {
            return 200;
        } finally {
            active.get(user).decrementAndGet();
        }
    }

    /** The sliding window of segments <dir><seq>.<ext>. */
    private int mediaPlaylist(HttpExchange ex, String dir, String ext) throws IOException {
        long seq = hlsLastComplete(), first = Math.max(0, seq - Json.num(server, "hls_window", 6) + 1);
        long target = 1;
        for (long t : hls.segmentTicks) target = Math.max(target, (t + 89_999) / 90_000);
        StringBuilder m = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + target + "\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
        int n = hls.segmentTicks.length;
        for (long s = first; s <= seq; s++) {
            m.append(String.format(Locale.US, "#EXTINF:%.3f,\n", hls.segmentTicks[(int) (s % n)] / 90_000.0));
            m.append(dir).append(s).append('.').append(ext).append('\n');
        }
        return send(ex, 200, "application/vnd.apple.mpegurl", m.toString());
    }

    /** Sequence number of the newest HLS segment that is complete now. */
    private long hlsLastComplete() {
        int n = hls.segmentTicks.length;
        long ticks = (now() - hlsEpoch) * 90, loops = ticks / hls.loopTicks, within = ticks % hls.loopTicks, seq = loops * n;
        for (int i = 0; i < n && within >= hls.segmentTicks[i]; i++) {
            within -= hls.segmentTicks[i];
            seq++;
        }
        return seq - 1;
    }

    private int segment(HttpExchange ex, String[] p) throws IOException {
        if (streamLogin(ex, p[2], p[3]) == null) return ex.getResponseCode();
        Map<String, Object> c = channel(p[4]);
        String[] name = p[5].split("\\.");
        List<Object> subs = c == null ? List.of() : Json.list(c.get("subtitles"));
        String dir = "/hls/" + p[2] + "/" + p[3] + "/" + p[4] + "/";
        if (c != null && name.length == 2 && name[1].equals("m3u8")) {
            if (name[0].equals("video")) return mediaPlaylist(ex, dir, "ts");
            if (subs.contains(name[0])) return mediaPlaylist(ex, dir, name[0] + ".vtt");
        }
        long seq;
        try { seq = Long.parseLong(name[0]); } catch (NumberFormatException e) { seq = -1; }
        long last = hlsLastComplete();
        boolean vtt = name.length == 3 && name[2].equals("vtt") && subs.contains(name[1]);
        if (c == null || seq < 0 || seq > last || seq < last - 60 || !vtt && !p[5].equals(seq + ".ts")) return send(ex, 404, "text/plain", "no such segment");
        int n = hls.segmentTicks.length, i = (int) (seq % n);
        if (vtt) {
            // One cue over the segment, mapped to the segment's video timestamps.
            long pts = (hls.segmentPts[i] + seq / n * hls.loopTicks) % (1L << 33), ms = hls.segmentTicks[i] / 90;
            // Real subtitle tracks carry the spoken text with their own timing. This answer holds
            // a single cue per segment, naming the channel and the language, and only its MPEGTS
            // mapping follows the segment's video timestamps.
            return send(ex, 200, "text/vtt", String.format(Locale.US, "WEBVTT\nX-TIMESTAMP-MAP=MPEGTS:%d,LOCAL:00:00:00.000\n\n"
                    + "00:00:00.000 --> 00:00:%02d.%03d\n%s (%s)\n", pts, ms / 1000, ms % 1000, Json.str(c, "name", ""), name[1]));
        }
        int from = hls.bounds[i], to = hls.bounds[i + 1];
        headers(ex, "video/mp2t");
        if (head(ex)) return 200;
        ex.sendResponseHeaders(200, to - from);
        hls.write(ex.getResponseBody(), seq / n, from, to);
        return 200;
    }

    private int timeshift(HttpExchange ex, String[] p) throws IOException {
        Map<String, Object> a = streamLogin(ex, p[2], p[3]);
        if (a == null) return ex.getResponseCode();
        Map<String, Object> c = channel(p[6]);
        long minutes, start;
        try {
            minutes = Long.parseLong(p[4]);
            start = LocalDateTime.parse(decode(p[5]), DateTimeFormatter.ofPattern("yyyy-MM-dd:HH-mm", Locale.US)).atZone(zone).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return send(ex, 404, "text/plain", "bad timeshift address");
        }
        long now = now();
        // Only an archived channel, and only the archive's days up to now, can be replayed.
        if (c == null || !p[6].endsWith(".ts") || Json.num(c, "tv_archive", 0) != 1 || minutes <= 0 || start >= now
                || start < now - Math.max(1, Json.num(c, "tv_archive_duration", 1)) * DAY) {
            return send(ex, 404, "text/plain", "not in the archive");
        }
        String user = Json.str(a, "username", "");
        if (!acquire(user, Json.num(a, "max_connections", 1))) return send(ex, 458, "text/plain", "max connections reached");
        try {
            // A real archive plays back what was recorded on the channel at the requested start
            // time. Here the body is always the looped live file, trimmed to a whole number of
            // loops that covers the requested minutes. The start time only decides whether the
            // request is accepted; it does not change the content.
            int len = liveTs.data.length;
            long loops = (minutes * 60_000L + liveTs.loopMillis() - 1) / liveTs.loopMillis();
            return ranged(ex, "video/mp2t", loops * len, (out, from, to) -> {
                for (long o = from; o < to; ) {
                    long loop = o / len;
                    int within = (int) (o % len), end = (int) Math.min(len, within + to - o);
                    liveTs.write(out, loop, within, end);
                    o += end - within;
                }
            });
        } finally {
            active.get(user).decrementAndGet();
        }
    }

    private int vodFile(HttpExchange ex, String[] p) throws IOException {
        if (streamLogin(ex, p[2], p[3]) == null) return ex.getResponseCode();
        int dot = p[4].lastIndexOf('.');
        String id = dot > 0 ? p[4].substring(0, dot) : p[4], ext = dot > 0 ? p[4].substring(dot + 1) : "";
        Map<String, Object> item = null;
        if (p[1].equals("movie")) {
            item = find(vod.get("movies"), "stream_id", id);
        } else {
            for (Object s : Json.list(series.get("series"))) {
                for (Object eps : Json.obj(Json.obj(s).get("seasons")).values()) {
                    Map<String, Object> e = find(eps, "id", id);
                    if (e != null) item = e;
                }
            }
        }
        if (item == null || !ext.equals(Json.str(item, "container_extension", "mp4"))) return send(ex, 404, "text/plain", "no such file");
        byte[] body = file(item);
        String type = ext.equals("mkv") ? "video/x-matroska" : ext.equals("ts") ? "video/mp2t" : "video/mp4";
        return ranged(ex, type, body.length, (out, from, to) -> out.write(body, (int) from, (int) (to - from)));
    }

    interface Body {
        void write(OutputStream out, long from, long to) throws IOException;
    }

    /** Answers a GET/HEAD for a body of the given length, honouring a single Range request. */
    private int ranged(HttpExchange ex, String type, long total, Body body) throws IOException {
        headers(ex, type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        long from = 0, to = total;
        String range = ex.getRequestHeaders().getFirst("Range");
        int code = 200;
        if (range != null && range.startsWith("bytes=")) {
            String r = range.substring(6).split(",")[0].trim();
            try {
                int dash = r.indexOf('-');
                if (dash == 0) {
                    from = Math.max(0, total - Long.parseLong(r.substring(1)));
                } else {
                    from = Long.parseLong(r.substring(0, dash));
                    if (dash < r.length() - 1) to = Math.min(total, Long.parseLong(r.substring(dash + 1)) + 1);
                }
            } catch (RuntimeException e) {
                from = total;
            }
            if (from >= total || from >= to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
                ex.sendResponseHeaders(416, -1);
                return 416;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (to - 1) + "/" + total);
        }
        if (head(ex)) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(to - from));
            ex.sendResponseHeaders(code, -1);
            return code;
        }
        ex.sendResponseHeaders(code, to - from);
        body.write(ex.getResponseBody(), from, to);
        return code;
    }

    /** Waits up to 2 s for a free connection slot: a player that switches streams closes the old one a moment later. */
    private boolean acquire(String user, long max) {
        AtomicInteger n = active.computeIfAbsent(user, k -> new AtomicInteger());
        for (int tries = 0; tries < 20; tries++) {
            int cur = n.get();
            if ((max <= 0 || cur < max) && n.compareAndSet(cur, cur + 1)) return true;
            try { Thread.sleep(100); } catch (InterruptedException e) { break; }
        }
        return false;
    }

    private byte[] file(Map<String, Object> item) throws IOException {
        Path f = dir.resolve(Json.str(item, "file", Json.str(media, "vod", "../media/vod.mp4"))).normalize();
        byte[] b = files.get(f);
        if (b == null) files.put(f, b = Files.readAllBytes(f));
        return b;
    }

    /** Duration of an MP4 from its movie header (moov/mvhd). */
    private static long mp4Seconds(byte[] b) {
        for (int at = 0; at + 8 <= b.length; ) {
            long size = ((b[at] & 0xffL) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
            String type = new String(b, at + 4, 4, StandardCharsets.ISO_8859_1);
            if (type.equals("moov")) { at += 8; continue; }
            if (type.equals("mvhd")) {
                boolean v1 = b[at + 8] == 1;
                int ts = at + (v1 ? 28 : 20);
                long scale = java.nio.ByteBuffer.wrap(b, ts, 4).getInt() & 0xffffffffL;
                long dur = v1 ? java.nio.ByteBuffer.wrap(b, ts + 4, 8).getLong() : java.nio.ByteBuffer.wrap(b, ts + 4, 4).getInt() & 0xffffffffL;
                return scale > 0 ? Math.round(dur / (double) scale) : 0;
            }
            if (size < 8) break;
            at += size;
        }
        return 0;
    }

    // ---- images --------------------------------------------------------------------------

    /** /images/<w>x<h>/<name>.png: a plain picture whose colours come from the name (logos, posters). */
    private int image(HttpExchange ex, String[] p) throws IOException {
        String[] wh = p[2].split("x");
        int w, h;
        try { w = Integer.parseInt(wh[0]); h = Integer.parseInt(wh[1]); } catch (RuntimeException e) { w = 0; h = 0; }
        if (w < 1 || h < 1 || w > 1000 || h > 1000 || !p[3].endsWith(".png")) return send(ex, 404, "text/plain", "no such image");
        // A real provider serves uploaded logo and poster files. Here any name ending in .png
        // within the size limits gets a generated picture, with its background colour taken from
        // the name's hash. So no image request returns 404 just because the picture was never
        // uploaded.
        int hash = p[3].hashCode();
        int bg = 0x404040 | (hash & 0x7f7f7f), fg = 0xe0e0e0;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                boolean band = Math.abs(x * h / w - y) < h / 8 || y > h * 3 / 4;
                int c = band ? fg : bg;
                raw.write(c >> 16); raw.write(c >> 8); raw.write(c);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return send(ex, 200, "image/png", png.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- helpers -------------------------------------------------------------------------

    /** Sets the type and a real Date header; every answer goes through here. */
    private static void headers(HttpExchange ex, String type) {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Date", DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneId.of("GMT"))));
    }

    private static boolean head(HttpExchange ex) throws IOException {
        if (!ex.getRequestMethod().equals("HEAD")) return false;
        ex.sendResponseHeaders(200, -1);
        return true;
    }

    private static int send(HttpExchange ex, int code, String type, String body) throws IOException {
        return send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static int send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        headers(ex, type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
        }
        return code;
    }

    private static int json(HttpExchange ex, Object o) throws IOException {
        return send(ex, 200, "application/json; charset=utf-8", Json.write(o));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int n = 0; n < kv.length; n += 2) m.put((String) kv[n], kv[n + 1]);
        return m;
    }

    private static Map<String, Object> find(Object list, String key, String value) {
        for (Object o : Json.list(list)) {
            Map<String, Object> m = Json.obj(o);
            if (value != null && Json.str(m, key, "").equals(value)) return m;
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** Path segments are %-escaped; '+' is a plain plus there, unlike in a query. */
    private static String decode(String segment) {
        return URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : InetAddress.getLoopbackAddress().getHostAddress() + ":" + ex.getLocalAddress().getPort());
    }

    private static String sub(String s, String base) {
        return s.replace("{base}", base);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static double parseDouble(String s) {
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { return 0; }
    }
}

/*
 * Fetches data from a provider's player_api.php endpoint over HTTP and turns the JSON replies into
 * categories, live channels, VOD details, series episodes, EPG programmes and account info. Each
 * fetch builds its URL with buildApiUrl, opens it through openJsonReader and openConnection
 * (timeouts, HTTP 200 check, server-clock capture), then streams the reply with a JsonReader.
 * Scalars are read through readString, readLong and readInt, which coerce nulls, numbers and
 * booleans, and unrecognised keys are skipped to keep the reader aligned. On success each reader
 * is closed after parsing; on failure it goes to Intrinsics.closeFinally. The methods that declare
 * no checked exceptions rethrow them through sneakyThrow.
 */
package unnamed;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class ApiClient {
    /**
     * Supplies the username, password and serverUrl() that go into every API and stream URL.
     */
    public final Credentials config;
    public volatile long bytesRead;

    public ApiClient(Credentials config) {
        this.config = config;
    }

    /**
     * Takes the action as a parameter, so one parser can serve any endpoint that returns a
     * category array. A reply that is not an array is skipped and yields an empty list rather than
     * an error.
     */
    public final ArrayList getCategories(String action) {
        try {
            ArrayList out = new ArrayList();
            JsonReader r = openJsonReader(buildApiUrl(action));
            try {
                if (r.peek() != JsonToken.BEGIN_ARRAY) {
                    r.skipValue();
                } else {
                    r.beginArray();
                    while (r.hasNext()) {
                        r.beginObject();
                        String id = "", name = "";
                        while (r.hasNext()) {
                            String key = r.nextName();
                            if (Intrinsics.areEqual(key, "category_id")) id = readString(r);
                            else if (Intrinsics.areEqual(key, "category_name")) name = readString(r);
                            else r.skipValue();
                        }
                        r.endObject();
                        // Entries without a category_id are dropped, and the position passed is
                        // out.size(), so kept categories are numbered without gaps: ids "", "5",
                        // "7" give "5" at 0 and "7" at 1.
                        if (id.length() > 0) out.add(new Category(id, name, out.size()));
                    }
                    r.endArray();
                }
            } catch (Throwable ex) {
                // Hands the reader and the failure to Intrinsics.closeFinally, then the original
                // failure propagates. On success the reader is closed explicitly after the try.
                try { throw ex; } finally { Intrinsics.closeFinally(r, ex); }
            }
            r.close();
            return out;
        } catch (Throwable thrown) {
            // Rethrows checked failures such as IOException or ProviderException unchanged, even
            // though this method declares none.
            throw sneakyThrow(thrown);
        }
    }

    public final ArrayList getLiveCategories() {
        try {
            ArrayList out = new ArrayList();
            JsonReader r = openJsonReader(buildApiUrl("get_live_categories"));
            try {
                // There is no peek here, unlike getCategories, so a reply that is not an array
                // makes beginArray throw, and that exception reaches the caller.
                r.beginArray();
                while (r.hasNext()) {
                    r.beginObject();
                    String id = "", name = "";
                    while (r.hasNext()) {
                        String key = r.nextName();
                        if (Intrinsics.areEqual(key, "category_id")) id = readString(r);
                        else if (Intrinsics.areEqual(key, "category_name")) name = readString(r);
                        else r.skipValue();
                    }
                    r.endObject();
                    if (id.length() > 0) out.add(new Category(id, name, out.size()));
                }
                r.endArray();
            } catch (Throwable ex) {
                try { throw ex; } finally { Intrinsics.closeFinally(r, ex); }
            }
            r.close();
            return out;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Passes each channel to sink as soon as its object is parsed, and builds no list. position
     * counts only channels that were actually emitted, so skipped entries leave no gaps.
     */
    public final void forEachLiveStream(FunctionSwitch sink) {
        try {
            JsonReader r = openJsonReader(buildApiUrl("get_live_streams"));
            try {
                r.beginArray();
                int position = 0;
                while (r.hasNext()) {
                    r.beginObject();
                    // id starts at -1 so that an object without stream_id can be recognised and
                    // dropped below.
                    long id = -1L; int num = 0; String name = ""; String category = ""; String logo = ""; String epgId = ""; int hasArchive = 0; int archiveDuration = 0;
                    while (r.hasNext()) {
                        String key = r.nextName();
                        // A matched key continues straight to the next name; any other key, and a
                        // null name, falls through to skipValue so the reader stays on the
                        // object's structure.
                        if (key != null) {
                            switch (key) {
                                case "stream_id": { id = readLong(r); continue; }
                                case "name": { name = readString(r); continue; }
                                case "num": { num = readInt(r); continue; }
                                case "category_id": { category = readString(r); continue; }
                                case "stream_icon": { logo = readString(r); continue; }
                                case "epg_channel_id": { epgId = readString(r); continue; }
                                case "tv_archive": { hasArchive = readInt(r); continue; }
                                case "tv_archive_duration": { archiveDuration = readInt(r); continue; }
                            }
                        }
                        r.skipValue();
                    }
                    r.endObject();
                    if (id >= 0L) {
                        String cleanName = StringUtils.trim(name).toString();
                        // Tests the untrimmed name, and the pattern allows leading whitespace: "
                        // ## SPORTS" is flagged as a header row, "# News" is not.
                        boolean isHeader = ((Pattern) HEADING_PATTERN.value).matcher(name).find();
                        // With tv_archive 1 the duration is at least 1, so archive support stays
                        // visible even when the duration is 0 or missing. tv_archive 1 with
                        // duration 0 gives 1, and tv_archive 0 with duration 7 gives 0.
                        sink.invoke(new Channel(id, num, cleanName, category, logo, epgId, isHeader, position, hasArchive == 1 ? Math.max(archiveDuration, 1) : 0));
                        position++;
                    }
                }
                r.endArray();
            } catch (Throwable ex) {
                try { throw ex; } finally { Intrinsics.closeFinally(r, ex); }
            }
            r.close();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Starts from an empty NavStack and replaces it with a copyWith result for each recognised
     * field. A reply that is not an object returns that empty NavStack. Checked exceptions are
     * declared here rather than sneaked.
     */
    public final NavStack getVodInfo(long vodId) throws IOException, ProviderException {
        NavStack m = new NavStack();
        JsonReader r = openJsonReader(buildApiUrl("get_vod_info") + "&vod_id=" + vodId);
        try {
            if (r.peek() != JsonToken.BEGIN_OBJECT) {
                r.skipValue();
            } else {
                r.beginObject();
                while (r.hasNext()) {
                    String key = r.nextName();
                    if (Intrinsics.areEqual(key, "info")) {
                        if (r.peek() != JsonToken.BEGIN_OBJECT) { r.skipValue(); continue; }
                        r.beginObject();
                        while (r.hasNext()) {
                            String field = r.nextName();
                            if (field != null) {
                                switch (field) {
                                    case "plot":
                                    // plot and description fill the same slot, and blank values
                                    // are ignored, so "plot":"A story" followed by
                                    // "description":"" keeps "A story". director, genre and rating
                                    // have no blank check, so a later value always overwrites.
                                    case "description": { String v = readString(r); if (!StringUtils.isBlank(v)) m = NavStack.copyWith(m, v, null, null, null, null, 0L, null, null, null, null, 1022); continue; }
                                    case "cast":
                                    case "actors": { String v = readString(r); if (!StringUtils.isBlank(v)) m = NavStack.copyWith(m, null, v, null, null, null, 0L, null, null, null, null, 1021); continue; }
                                    case "director": { m = NavStack.copyWith(m, null, null, readString(r), null, null, 0L, null, null, null, null, 1019); continue; }
                                    case "genre": { m = NavStack.copyWith(m, null, null, null, readString(r), null, 0L, null, null, null, null, 1015); continue; }
                                    case "rating": { m = NavStack.copyWith(m, null, null, null, null, null, 0L, null, null, readString(r), null, 767); continue; }
                                    case "release_date":
                                    case "releasedate": { String v = readString(r); if (!StringUtils.isBlank(v)) m = NavStack.copyWith(m, null, null, null, null, v, 0L, null, null, null, null, 1007); continue; }
                                    case "duration_secs": { m = NavStack.copyWith(m, null, null, null, null, null, readLong(r), null, null, null, null, 991); continue; }
                                    case "youtube_trailer": { m = NavStack.copyWith(m, null, null, null, null, null, 0L, readString(r), null, null, null, 959); continue; }
                                    // backdrop_path may be a single string or an array.
                                    case "backdrop_path": { String bd;
                                        if (r.peek() != JsonToken.BEGIN_ARRAY) {
                                            bd = readString(r);
                                        } else {
                                            bd = "";
                                            // Every element is consumed to keep the reader
                                            // aligned, but only the first non-empty one is kept:
                                            // ["", "a.jpg", "b.jpg"] gives "a.jpg".
                                            r.beginArray(); while (r.hasNext()) { String v = readString(r); if (bd.length() == 0) bd = v; } r.endArray();
                                        }
                                        m = NavStack.copyWith(m, null, null, null, null, null, 0L, null, bd, null, null, 895); continue; }
                                }
                            }
                            r.skipValue();
                        }
                        r.endObject();
                    } else if (Intrinsics.areEqual(key, "movie_data")) {
                        if (r.peek() != JsonToken.BEGIN_OBJECT) { r.skipValue(); continue; }
                        r.beginObject();
                        while (r.hasNext()) {
                            String field = r.nextName();
                            // container_extension is the only field read from movie_data; every
                            // other key there is skipped.
                            if (Intrinsics.areEqual(field, "container_extension")) m = NavStack.copyWith(m, null, null, null, null, null, 0L, null, null, null, readString(r), 511);
                            else r.skipValue();
                        }
                        r.endObject();
                    } else r.skipValue();
                }
                r.endObject();
            }
        } catch (Throwable ex) {
            try { throw ex; } finally { Intrinsics.closeFinally(r, ex); }
        }
        r.close();
        return m;
    }

    /**
     * The labelled block lets a reply that is not an object skip parsing, close the reader and
     * return the empty unsorted list. episodes may be an object keyed by season or a flat array.
     */
    public final List getSeriesEpisodes(long seriesId) throws IOException, ProviderException {
        ArrayList out = new ArrayList();
        JsonReader r = openJsonReader(buildApiUrl("get_series_info") + "&series_id=" + seriesId);
        notAnObject: {
            try {
                if (r.peek() != JsonToken.BEGIN_OBJECT) { r.skipValue(); break notAnObject; }
                r.beginObject();
                while (r.hasNext()) {
                    String key = r.nextName();
                    if (Intrinsics.areEqual(key, "episodes")) {
                        JsonToken tok = r.peek();
                        if (tok == JsonToken.BEGIN_OBJECT) {
                            r.beginObject();
                            while (r.hasNext()) {
                                String seasonKey = r.nextName();
                                // The season key becomes the default season for its episodes, so
                                // "2" gives 2. A key that does not parse gives 0, and readEpisodes
                                // overrides that default only with a positive season field.
                                Integer intOrNull = NumberParser.toIntOrNull(seasonKey);
                                readEpisodes(r, intOrNull != null ? intOrNull.intValue() : 0, out);
                            }
                            r.endObject();
                        }
                        else if (tok == JsonToken.BEGIN_ARRAY) {
                            r.beginArray();
                            while (r.hasNext()) readEpisodes(r, 0, out);
                            r.endArray();
                        }
                        else r.skipValue();
                    } else r.skipValue();
                }
                r.endObject();
            } catch (Throwable ex) {
                try { throw ex; } finally { Intrinsics.closeFinally(r, ex); }
            }
            r.close();
            // Sorts with compareBy over two FieldComparator selectors: the first decides the order
            // and the second breaks ties.
            return ListUtils.sortedWith(kotlin.comparisons.ComparisonsKt.compareBy(new kotlin.jvm.functions.Function1[]{new FieldComparator(12), new FieldComparator(13)}), out);
        }
        r.close();
        return out;
    }

    public final String buildApiUrl(String action) throws UnsupportedEncodingException {
        // Only the credentials are URL-encoded, and the action is appended as given. A null action
        // leaves out the action parameter entirely, which getAccountInfo uses to reach the base
        // endpoint. Callers append extra parameters starting with '&'.
        String query = "username=" + URLEncoder.encode(this.config.username, "UTF-8") + "&password=" + URLEncoder.encode(this.config.password, "UTF-8") + (action != null ? "&action=".concat(action) : "");
        return Strings.concat(this.config.serverUrl(), "/player_api.php?", query);
    }

    public final String buildStreamUrl(long id, String container) {
        String url = this.config.serverUrl();
        // Uri.encode percent-encodes the credentials because they become path segments here. For
        // id 42 and container "ts" the result is <server>/live/<user>/<pass>/42.ts.
        String user = Uri.encode(this.config.username);
        String p = Uri.encode(this.config.password);
        return url + "/live/" + user + "/" + p + "/" + id + "." + container;
    }

    /**
     * Uses a 30 s read timeout and decodes the body as UTF-8. The caller owns the returned reader
     * and must close it.
     */
    public static JsonReader openJsonReader(String url) throws IOException, ProviderException {
        URLConnection conn = openConnection(30000, url);
        return new JsonReader(new InputStreamReader(conn.getInputStream(), java.nio.charset.StandardCharsets.UTF_8));
    }

    public final AccountInfo getAccountInfo() {
        try {
            AccountInfo info = null;
            JsonReader r = openJsonReader(buildApiUrl((String) null));
            AccountInfo result;
            try {
                // auth starts at -1, so a reply without user_info.auth fails the check after the
                // loop.
                int auth = -1; String tz = "";
                r.beginObject();
                while (r.hasNext()) {
                    String key = r.nextName();
                    if (Intrinsics.areEqual(key, "user_info")) {
                        List fmts = new ArrayList();
                        r.beginObject();
                        String status = ""; int maxCon = 0; long exp = 0L;
                        while (r.hasNext()) {
                            String field = r.nextName();
                            if (field != null) {
                                switch (field) {
                                    case "auth": { auth = readInt(r); continue; }
                                    case "status": { status = readString(r); continue; }
                                    case "exp_date": { exp = readLong(r); continue; }
                                    case "max_connections": { maxCon = readInt(r); continue; }
                                    case "allowed_output_formats": {
                                        if (r.peek() == JsonToken.BEGIN_ARRAY) {
                                            r.beginArray();
                                            while (r.hasNext()) fmts.add(readString(r));
                                            r.endArray();
                                        } else r.skipValue();
                                        continue;
                                    }
                                }
                            }
                            r.skipValue();
                        }
                        r.endObject();
                        // Built with an empty timezone because server_info may arrive before or
                        // after user_info. The object is rebuilt with tz once the whole reply has
                        // been read.
                        info = new AccountInfo(status, exp, maxCon, fmts, "");
                    } else if (Intrinsics.areEqual(key, "server_info")) {
                        r.beginObject();
                        while (r.hasNext()) {
                            String field = r.nextName();
                            if (Intrinsics.areEqual(field, "timezone")) tz = readString(r);
                            else r.skipValue();
                        }
                        r.endObject();
                    } else r.skipValue();
                }
                r.endObject();
                // Thrown inside the try, so the reader still goes to closeFinally before
                // sneakyThrow passes the exception on.
                if (auth != 1 || info == null) throw new ProviderException("Provider rejected the login (auth=" + auth + ")", 0, 6);
                result = new AccountInfo(info.status, info.expiresEpochSec, info.maxConnections, info.allowedFormats, tz);
            } catch (Throwable th) {
                try { throw th; } finally { Intrinsics.closeFinally(r, th); }
            }
            r.close();
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Matches names that start with optional whitespace followed by two or more '#' characters.
     */
    public static final RegexFilter HEADING_PATTERN = new RegexFilter("^\\s*#{2,}");

    /**
     * Turns any scalar into a string: null gives "", a number keeps its text, and a boolean gives
     * "true" or "false". An array or object is skipped and gives "", so the reader always moves
     * past exactly one value.
     */
    public static String readString(JsonReader reader) throws IOException {
        JsonToken tok = reader.peek();
        if (tok == JsonToken.NULL) { reader.nextNull(); return ""; }
        if (tok == JsonToken.STRING || tok == JsonToken.NUMBER) { String v = reader.nextString(); return v; }
        if (tok == JsonToken.BOOLEAN) return String.valueOf(reader.nextBoolean());
        reader.skipValue(); return "";
    }

    /**
     * Gives 0 whenever NumberParser.toLongOrNull returns null for the text, including the ""
     * produced for null or nested values.
     */
    public static long readLong(JsonReader reader) throws IOException { Long v = NumberParser.toLongOrNull(readString(reader)); return v != null ? v.longValue() : 0L; }

    public static int readInt(JsonReader reader) throws IOException { Integer v = NumberParser.toIntOrNull(readString(reader)); return v != null ? v.intValue() : 0; }

    /**
     * Turns each object in the array into an Episode. Objects without an id (idx stays -1) are
     * dropped, and a value that is not an array is skipped.
     */
    public static void readEpisodes(JsonReader reader, int defSeason, ArrayList out) throws IOException {
        if (reader.peek() != JsonToken.BEGIN_ARRAY) { reader.skipValue(); return; }
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            String title = "", ext = "", plot = "", logo = ""; int season = defSeason; long idx = -1L, dur = 0L; int num = 0;
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (key != null) {
                    switch (key) {
                        case "id": { idx = readLong(reader); continue; }
                        case "episode_num": { num = readInt(reader); continue; }
                        case "title": { title = readString(reader); continue; }
                        case "container_extension": { ext = readString(reader); continue; }
                        // Only a positive season replaces defSeason, so 0 or an unparseable season
                        // keeps the season taken from the key.
                        case "season": { int s = readInt(reader); if (s > 0) season = s; continue; }
                        // The nested info object supplies the plot, the duration and the image;
                        // everything else in it is skipped.
                        case "info": {
                            if (reader.peek() != JsonToken.BEGIN_OBJECT) { reader.skipValue(); continue; }
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String infoKey = reader.nextName();
                                if (infoKey != null) {
                                    switch (infoKey) {
                                        case "plot": { plot = readString(reader); continue; }
                                        case "duration_secs": { dur = readLong(reader); continue; }
                                        case "movie_image": { logo = readString(reader); continue; }
                                    }
                                }
                                reader.skipValue();
                            }
                            reader.endObject();
                            continue;
                        }
                    }
                }
                reader.skipValue();
            }
            reader.endObject();
            if (idx >= 0L) out.add(new Episode(idx, season, num, StringUtils.trim(title).toString(), ext, plot, dur, logo));
        }
        reader.endArray();
    }

    /**
     * Keeps only listings that have an archive and a valid time span, converts their timestamps to
     * milliseconds and base64-decodes their text, then returns them sorted with
     * FileAgeComparator(13).
     */
    public final List getEpgPrograms(long streamId) throws IOException, ProviderException {
        ArrayList out = new ArrayList();
        JsonReader r = openJsonReader(buildApiUrl("get_simple_data_table") + "&stream_id=" + streamId);
        try {
            r.beginObject();
            while (r.hasNext()) {
                String key = r.nextName();
                // An epg_listings value that is not an array falls through to skipValue along with
                // every other key.
                if (Intrinsics.areEqual(key, "epg_listings") && r.peek() == JsonToken.BEGIN_ARRAY) {
                    r.beginArray();
                    while (r.hasNext()) {
                        r.beginObject();
                        long start = 0L, stop = 0L; int hasArchive = 0; String title = "", desc = "";
                        while (r.hasNext()) {
                            String field = r.nextName();
                            if (field != null) {
                                switch (field) {
                                    case "title": title = decodeBase64(readString(r)); continue;
                                    case "description": desc = decodeBase64(readString(r)); continue;
                                    // Timestamps arrive in seconds and are stored in milliseconds:
                                    // 60 becomes 60000.
                                    case "start_timestamp": start = readLong(r) * 1000L; continue;
                                    case "stop_timestamp": stop = readLong(r) * 1000L; continue;
                                    case "has_archive": hasArchive = readInt(r); continue;
                                }
                            }
                            r.skipValue();
                        }
                        r.endObject();
                        // A missing start (0) and a span with stop at or before start are both
                        // dropped. start 1000 with stop 1000 is rejected.
                        if (hasArchive == 1 && start > 0L && stop > start)
                            out.add(new ProgrammeEntry(StringUtils.trim(title).toString(), StringUtils.trim(desc).toString(), start, stop));
                    }
                    r.endArray();
                } else r.skipValue();
            }
            r.endObject();
        } catch (Throwable ex) {
            try { throw ex; } finally { Intrinsics.closeFinally(r, ex); }
        }
        r.close();
        return ListUtils.sortedWith(new FileAgeComparator(13), out);
    }

    /**
     * Decodes with flag 0 (Base64.DEFAULT). If decoding throws, the input is returned unchanged,
     * so text that is not base64 passes through as it is.
     */
    public static String decodeBase64(String s) {
        Object r;
        try { r = new String(Base64.decode(s, 0), java.nio.charset.StandardCharsets.UTF_8); }
        catch (Throwable e) { r = new Failure(e); }
        return (String) (!(r instanceof Failure) ? r : s);
    }

    /**
     * Sets a 10 s connect timeout and the caller's read timeout, and follows redirects. Any
     * exception while fetching the status becomes a ProviderException with code 0 and the cause
     * attached. A status other than 200 disconnects and throws with that status, so the caller
     * only ever gets a 200 connection.
     */
    public static HttpURLConnection openConnection(int readTimeout, String url) throws IOException, ProviderException {
        URLConnection opened = new URL(url).openConnection();
        // The cast only works for http and https URLs; any other scheme fails with
        // ClassCastException.
        HttpURLConnection conn = (HttpURLConnection) opened;
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(readTimeout);
        conn.setInstanceFollowRedirects(true);
        conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android) IPTVPlayer/0.1");
        int code;
        try {
            code = conn.getResponseCode();
            // getDate returns 0 when the response has no Date header, which fails the threshold
            // below, so nothing is recorded.
            long serverDate = conn.getDate();
            // only a plausible server date is kept, so the guide can use server time; a skewed box clock is logged once
            if (serverDate >= 1767225600000L) {
                TypefaceLoader.lastUpdateMillis = serverDate;
                // Stores the monotonic clock together with the server date so the two readings
                // form a pair taken at the same moment.
                TypefaceLoader.lastSyncMillis = SystemClock.elapsedRealtime();
                // A positive skew means the box clock is ahead. Beyond 300000 ms it is logged once
                // per process, because clockWarned stays true after the first warning. The minutes
                // figure truncates, so 450000 ms reports 7 min.
                long skew = System.currentTimeMillis() - serverDate;
                if (Math.abs(skew) > 300000L && !TypefaceLoader.clockWarned) { TypefaceLoader.clockWarned = true; Log.w("IPTV", "CLOCK box clock is off by " + (skew / 60000L) + " min; using server time for the guide"); }
            }
        } catch (Exception e) {
            conn.disconnect();
            throw new ProviderException("Can't reach the provider (" + e.getClass().getSimpleName() + ")", 0, e);
        }
        if (code != 200) {
            conn.disconnect();
            throw new ProviderException("Provider answered HTTP " + code, code, 4);
        }
        return conn;
    }

    /**
     * T is inferred as RuntimeException at each call site, so a checked Throwable can be rethrown
     * without a throws clause. The cast has no effect at runtime, so the original exception object
     * is thrown. The declared return type lets callers write throw sneakyThrow(...) so every path
     * visibly ends.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

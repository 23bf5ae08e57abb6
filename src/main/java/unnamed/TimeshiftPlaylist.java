/*
 * Builds a local HLS playlist from a remote stream: fetchPlaylist and downloadTo both connect
 * through openConnection, which follows redirects by hand, and both reject any status outside 2xx.
 * fetchPlaylist follows a master playlist's first variant, parses segments with their durations
 * and discontinuity flags, and records the URL it finally read. writePlaylist rewrites live.m3u8
 * from segmentLines, and finish calls it once more with the end tag before clearing recording.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fetches the playlists and segments of an HLS stream and writes a local
 * EVENT playlist (live.m3u8) for them.
 */
public final class TimeshiftPlaylist {

    public volatile long durationMs;
    public volatile int retryCount;
    public volatile String endReason;
    public volatile boolean recording;
    public Thread worker;
    public final File directory;
    public final String channelName;
    public final long initialSequence;
    public final double timeOffset;
    public final File liveFile;
    public String playlistUrl;
    public long mediaSequence;
    public int targetDurationSec;
    public final ArrayList<String> segmentLines;

    public TimeshiftPlaylist(File directory, String channelName, String playlistUrl, long initialSequence, double timeOffset) {
        this.directory = directory;
        this.channelName = channelName;
        this.initialSequence = initialSequence;
        this.timeOffset = timeOffset;
        this.liveFile = new File(directory, "live.m3u8");
        this.playlistUrl = playlistUrl;
        this.mediaSequence = initialSequence;
        this.targetDurationSec = 10;
        this.segmentLines = new ArrayList<>();
    }

    /** Resolves a possibly relative URL against a base URL. */
    public static String resolveUrl(String base, String relative) throws MalformedURLException {
        // An absolute second argument replaces the base; a relative one such as seg1.ts replaces
        // the last path part of the base. A base that cannot be parsed throws
        // MalformedURLException.
        return new URL(new URL(base), relative).toString();
    }

    public final void downloadTo(File target, String url) throws IOException {
        HttpURLConnection conn = openConnection(url);
        try {
            int responseCode = conn.getResponseCode();
            // Any status outside 200 to 299 aborts before a file is created, and the finally block
            // still disconnects.
            if (responseCode < 200 || responseCode >= 300) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            // Write to a sibling first so the target never appears half-written.
            File tmp = new File(target.getPath() + ".part");
            try (InputStream input = conn.getInputStream();
                 FileOutputStream output = new FileOutputStream(tmp)) {
                Intrinsics.copyTo(input, output, 65536);
            }
            // File.renameTo reports failure by returning false, so it is turned into an exception;
            // the .part file stays behind in that case.
            if (!tmp.renameTo(target)) {
                throw new IllegalStateException("rename");
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * endReason is stored before the final write; the log shows whole seconds, e.g. 125400 ms
     * prints 125 s.
     */
    public final void finish(String endReason) {
        this.endReason = endReason;
        writePlaylist(true);
        this.recording = false;
        Log.i("IPTV", "TIMESHIFT ended: " + endReason + " after " + durationMs / 1000L + " s");
    }

    public final MediaPlaylist fetchPlaylist(String url) throws IOException {
        HttpURLConnection conn = openConnection(url);
        String body;
        String finalUrl;
        try {
            int responseCode = conn.getResponseCode();
            if (responseCode < 200 || responseCode >= 300) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            // The body is decoded as UTF-8 and read whole; finalUrl comes from the connection,
            // which after openConnection is where the last redirect led.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), java.nio.charset.StandardCharsets.UTF_8), 8192)) {
                body = kotlin.io.TextStreamsKt.readText(reader);
            }
            finalUrl = conn.getURL().toString();
        } finally {
            conn.disconnect();
        }

        List<String> lines = new ArrayList<>();
        LineIterator lineIterator = new LineIterator(body);
        while (lineIterator.hasNext()) {
            String line = StringUtils.trim((String) lineIterator.next()).toString();
            if (line.length() > 0) {
                lines.add(line);
            }
        }

        // A master playlist: follow the first variant it lists.
        int variantStart = -1;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).startsWith("#EXT-X-STREAM-INF")) {
                variantStart = i;
                break;
            }
        }
        if (variantStart >= 0) {
            String uri = null;
            // The variant URI is the first non-tag line after the stream-info tag; if there is
            // none, the document is parsed as a media playlist instead.
            for (int i = variantStart + 1; i < lines.size(); i++) {
                if (!lines.get(i).startsWith("#")) {
                    uri = lines.get(i);
                    break;
                }
            }
            if (uri != null) {
                // Resolved against the post-redirect URL, then fetched by a recursive call that
                // parses it in turn.
                return fetchPlaylist(resolveUrl(finalUrl, uri));
            }
        }

        // Defaults when tags are absent or unparsable: media sequence 0 and target duration 10;
        // duration -1 means no EXTINF is waiting for its URI.
        long sequence = 0L;
        int target = 10;
        ArrayList<ScoredLabel> segments = new ArrayList<>();
        double duration = -1.0;
        boolean pendingDiscontinuity = false;
        for (String line : lines) {
            if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                Long value = NumberParser.toLongOrNull(StringUtils.substringAfter(line, ':'));
                sequence = value != null ? value.longValue() : 0L;
            } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                Integer value = NumberParser.toIntOrNull(StringUtils.substringAfter(line, ':'));
                target = value != null ? value.intValue() : 10;
            } else if (line.startsWith("#EXTINF:")) {
                // The duration is the text between the first colon and the next comma, e.g.
                // #EXTINF:6.006,Title gives 6.006; unparsable text gives 0.0, so the segment is
                // still kept.
                String text = StringUtils.substringBefore(StringUtils.substringAfter(line, ':'), ',');
                Double value;
                try {
                    if (kotlin.text.StringsKt.toDoubleOrNull(text) != null) {
                        value = Double.parseDouble(text);
                    } else {
                        value = null;
                    }
                } catch (NumberFormatException e) {
                    value = null;
                }
                duration = value != null ? value.doubleValue() : 0.0;
            } else if (line.startsWith("#EXT-X-DISCONTINUITY") && !line.startsWith("#EXT-X-DISCONTINUITY-SEQUENCE")) {
                // The sequence tag shares this prefix and is excluded; the flag attaches to the
                // next segment URI and is then reset.
                pendingDiscontinuity = true;
            } else if (!line.startsWith("#") && duration >= 0.0) {
                segments.add(new ScoredLabel(duration, line, pendingDiscontinuity));
                pendingDiscontinuity = false;
                duration = -1.0;
            }
        }
        // playlistUrl changes only after this check, so a fetch that fails here keeps the previous
        // URL.
        if (segments.isEmpty()) {
            throw new IOException("empty playlist");
        }
        playlistUrl = finalUrl;
        return new MediaPlaylist(finalUrl, sequence, target, segments);
    }

    /** Opens a connection, following up to five redirects by hand. */
    public final HttpURLConnection openConnection(String url) throws IOException {
        // At most five connections are made: after four redirects the fifth URL must answer
        // without one, or the loop ends and throws.
        for (int attempt = 0; attempt < 5; attempt++) {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setInstanceFollowRedirects(false);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android) IPTVPlayer/0.1");
            int responseCode = conn.getResponseCode();
            // Any non-3xx status, and a 3xx with no Location header, is returned as is; callers
            // reject non-2xx themselves.
            if (responseCode < 300 || responseCode >= 400) {
                return conn;
            }
            String location = conn.getHeaderField("Location");
            if (location == null) {
                return conn;
            }
            conn.disconnect();
            url = resolveUrl(url, location);
        }
        throw new IOException("too many redirects");
    }

    public final void writePlaylist(boolean end) {
        File directory = this.directory;
        if (!directory.exists()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("#EXTM3U\n");
        sb.append("#EXT-X-VERSION:3\n");
        sb.append("#EXT-X-TARGETDURATION:").append(targetDurationSec).append('\n');
        // The header always declares media sequence 0, whatever mediaSequence holds.
        sb.append("#EXT-X-MEDIA-SEQUENCE:0\n");
        sb.append("#EXT-X-PLAYLIST-TYPE:EVENT\n");
        // Locale.US keeps a dot as the decimal separator, e.g. 12.5 becomes 12.500 on any device
        // locale.
        sb.append("#EXT-X-START:TIME-OFFSET=").append(String.format(Locale.US, "%.3f", timeOffset)).append(",PRECISE=YES\n");
        for (String line : segmentLines) {
            sb.append(line).append('\n');
        }
        if (end) {
            sb.append("#EXT-X-ENDLIST\n");
        }
        // Write to a sibling and rename, so readers never see the file half-written.
        File tmp = new File(directory, "live.m3u8.tmp");
        FileUtil.writeText(tmp, sb.toString());
        tmp.renameTo(liveFile);
    }
}

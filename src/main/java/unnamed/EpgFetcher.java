/*
 * Runs as a Callback that receives a ChannelGuide and builds the collector from it and the
 * constructor's shared objects. It opens the xmltv.php endpoint with URL-encoded credentials,
 * sniffs gzip and walks pull-parser events, keeping per-programme state in locals. api.bytesRead
 * is zeroed before the request and set in a finally block, so a failed parse still records what
 * was consumed. bodyLength is set only after a full parse. Any Throwable, checked or not, leaves
 * invoke unchanged through sneakyThrow.
 */
package unnamed;

import android.util.Xml;

import com.prisalia.iptv.MainActivity;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Objects;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParser;
import kotlin.text.StringsKt;

/**
 * Downloads the account's XMLTV guide and streams each complete programme into a
 * ProgrammeCollector. The byte count read ends up on the api and in bodyLength.
 */
public final class EpgFetcher implements Callback {
    public final StatusHolder bodyLength;
    public final ApiClient api;
    public final int requestId;
    public final MainActivity activity;
    public final MutableInt read;
    public final long now;
    public final int[] depth;
    public final long keepFrom;
    public final long keepUntil;
    public final MapKeySet wantedIds;
    public final HashSet idsWithEpg;

    public EpgFetcher(StatusHolder bodyLength, ApiClient api, int requestId, MainActivity activity, MutableInt read, long now, int[] depth, long keepFrom, long keepUntil, MapKeySet wantedIds, HashSet idsWithEpg) {
        this.bodyLength = bodyLength;
        this.api = api;
        this.requestId = requestId;
        this.activity = activity;
        this.read = read;
        this.now = now;
        this.depth = depth;
        this.keepFrom = keepFrom;
        this.keepUntil = keepUntil;
        this.wantedIds = wantedIds;
        this.idsWithEpg = idsWithEpg;
    }

    @Override // unnamed.Callback
    public final Object invoke(Object obj) {
        try {
            ChannelGuide guide = (ChannelGuide) obj;
            // The collector receives the read counter, depth array, wantedIds and idsWithEpg by
            // reference, so its changes to them land in the objects this fetcher was given.
            ProgrammeCollector programmeCollector = new ProgrammeCollector(this.requestId, this.activity, this.read, this.now, this.depth, this.keepFrom, this.keepUntil, this.wantedIds, guide, this.idsWithEpg);
            // Reset to 0 before connecting. It stays 0 until the finally block below stores this
            // download's count.
            api.bytesRead = 0L;
            URLConnection urlConnection = ApiClient.openConnection(60000,
                    api.config.serverUrl() + "/xmltv.php?username=" + URLEncoder.encode(api.config.username, "UTF-8") + "&password="
                    + URLEncoder.encode(api.config.password, "UTF-8"));
            // Counting sits below the buffer and gzip layers, so the count covers the bytes
            // returned by the connection, not the decompressed XML.
            CountingInputStream countingInputStream = new CountingInputStream(Objects.requireNonNull(urlConnection.getInputStream()));
            BufferedInputStream buffered = new BufferedInputStream(countingInputStream, 65536);
            FilterInputStream input;
            try {
                // Gzip data starts with the magic bytes 0x1f 0x8b.
                buffered.mark(2);
                boolean gzip = buffered.read() == 31 && buffered.read() == 139;
                buffered.reset();
                if (gzip) {
                    input = new GZIPInputStream(buffered, 65536);
                } else {
                    input = buffered;
                }
            } catch (Throwable th0) {
                Intrinsics.closeFinally(buffered, th0);
                throw th0;
            }
            try {
                try {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
                    parser.setInput(input, null);
                    int eventType = parser.getEventType();
                    long start = 0;
                    long stop = 0;
                    boolean inProgramme = false;
                    String channel = "";
                    String title = "";
                    String desc = "";
                    // Programme state lives in locals. The programme start tag sets channel, start
                    // and stop and clears title and desc; the first title and desc inside it are
                    // kept; its end tag emits the record.
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            String name = parser.getName();
                            if (name != null) {
                                // Hash codes of "programme", "desc" and "title".
                                int hash = name.hashCode();
                                if (hash != -968778980) {
                                    if (hash != 3079825) {
                                        // The title.length() == 0 test keeps only a programme's
                                        // first title. Title and desc elements outside a programme
                                        // are ignored.
                                        if (hash == 110371416 && name.equals("title") && inProgramme && title.length() == 0) {
                                            title = StringsKt.trim(parser.nextText()).toString();
                                        }
                                    } else if (name.equals("desc") && inProgramme && desc.length() == 0) {
                                        desc = StringsKt.trim(parser.nextText()).toString();
                                    }
                                } else if (name.equals("programme")) {
                                    String attributeValue = parser.getAttributeValue(null, "channel");
                                    if (attributeValue == null) {
                                        attributeValue = "";
                                    }
                                    channel = attributeValue;
                                    start = TypefaceLoader.parseIsoTimestamp(parser.getAttributeValue(null, "start"));
                                    stop = TypefaceLoader.parseIsoTimestamp(parser.getAttributeValue(null, "stop"));
                                    inProgramme = true;
                                    title = "";
                                    desc = "";
                                }
                            }
                        } else if (eventType == XmlPullParser.END_TAG && Intrinsics.areEqual(parser.getName(), "programme")) {
                            // Records with an empty channel, a non-positive start, or a stop not
                            // after start are dropped. For example, start 1000 with stop 1000 is
                            // skipped.
                            if (channel.length() > 0 && start > 0 && stop > start) {
                                programmeCollector.add(channel, start, stop, title, desc);
                            }
                            inProgramme = false;
                        }
                        eventType = parser.next();
                    }
                } catch (Throwable th) {
                    Intrinsics.closeFinally(input, th);
                    throw th;
                }
                input.close();
            } finally {
                // Runs even when parsing throws, so the api reports the bytes consumed up to the
                // failure.
                api.bytesRead = countingInputStream.bytesRead;
            }
            this.bodyLength.value = countingInputStream.bytesRead;
            return VoidResult.UNIT;
        } catch (Throwable th) {
            // The original Throwable propagates as-is, not wrapped, so callers can see checked
            // exceptions such as IOException.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

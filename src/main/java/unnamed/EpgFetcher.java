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
 * ProgrammeCollector. The byte count read ends up on the api and in the progress holder.
 */
public final class EpgFetcher implements Callback {
    public final StatusHolder progressHolder;
    public final ApiClient api;
    public final int xmltvWindowDays;
    public final MainActivity activity;
    public final MutableInt written;
    public final long lastUpdated;
    public final int[] tvgIdChIds;
    public final long windowStart;
    public final long windowEnd;
    public final MapKeySet progressListener;
    public final HashSet channelFilter;

    public EpgFetcher(StatusHolder statusHolder, ApiClient providerApi, int i, MainActivity mainActivity, MutableInt mutableInt, long j, int[] iArr, long j2, long j3, MapKeySet mapKeySet, HashSet hashSet) {
        this.progressHolder = statusHolder;
        this.api = providerApi;
        this.xmltvWindowDays = i;
        this.activity = mainActivity;
        this.written = mutableInt;
        this.lastUpdated = j;
        this.tvgIdChIds = iArr;
        this.windowStart = j2;
        this.windowEnd = j3;
        this.progressListener = mapKeySet;
        this.channelFilter = hashSet;
    }

    @Override // unnamed.Callback
    public final Object invoke(Object obj) {
        try {
            ChannelGuide channelGuide = (ChannelGuide) obj;
            ProgrammeCollector programmeCollector = new ProgrammeCollector(this.xmltvWindowDays, this.activity, this.written, this.lastUpdated, this.tvgIdChIds, this.windowStart, this.windowEnd, this.progressListener, channelGuide, this.channelFilter);
            ApiClient providerApi = this.api;
            // Cleared before the request and set to the bytes read in the finally block, so it is
            // updated even when parsing fails.
            providerApi.bytesRead = 0L;
            URLConnection urlConnection = ApiClient.openConnection(60000,
                    providerApi.config.serverUrl() + "/xmltv.php?username=" + URLEncoder.encode(providerApi.config.username, "UTF-8") + "&password="
                    + URLEncoder.encode(providerApi.config.password, "UTF-8"));
            CountingInputStream countingInputStream = new CountingInputStream(Objects.requireNonNull(urlConnection.getInputStream()));
            BufferedInputStream bufferedInputStream2 = new BufferedInputStream(countingInputStream, 65536);
            FilterInputStream bufferedInputStream;
            try {
                // Gzip data starts with the magic bytes 0x1f 0x8b.
                bufferedInputStream2.mark(2);
                // mark(2) lets the two peeked bytes be replayed. A stream shorter than two bytes reads
                // -1 and is treated as plain XML.
                boolean z = bufferedInputStream2.read() == 31 && bufferedInputStream2.read() == 139;
                bufferedInputStream2.reset();
                if (z) {
                    bufferedInputStream = new GZIPInputStream(bufferedInputStream2, 65536);
                } else {
                    bufferedInputStream = bufferedInputStream2;
                }
            } catch (Throwable th0) {
                Intrinsics.closeFinally(bufferedInputStream2, th0);
                throw th0;
            }
            try {
                try {
                    XmlPullParser xmlPullParserNewPullParser = Xml.newPullParser();
                    // Namespace processing is off, so element names are matched as plain strings.
                    xmlPullParserNewPullParser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
                    // A null encoding lets the parser detect it from the XML itself.
                    xmlPullParserNewPullParser.setInput(bufferedInputStream, null);
                    int eventType = xmlPullParserNewPullParser.getEventType();
                    long jParseIsoTimestamp = 0;
                    long jParseIsoTimestamp2 = 0;
                    boolean z2 = false;
                    String strTrim = "";
                    String strTrim2 = "";
                    String strTrim3 = "";
                    // Event 1 is END_DOCUMENT, 2 is START_TAG and 3 is END_TAG.
                    while (eventType != 1) {
                        if (eventType == 2) {
                            String name = xmlPullParserNewPullParser.getName();
                            if (name != null) {
                                // Hash codes of "programme", "desc" and "title".
                                int iHashCode = name.hashCode();
                                if (iHashCode != -968778980) {
                                    if (iHashCode != 3079825) {
                                        // Only the first title and desc inside an open programme
                                        // are kept. nextText consumes the text up to the matching
                                        // end tag.
                                        if (iHashCode == 110371416 && name.equals("title") && z2 && strTrim2.length() == 0) {
                                            strTrim2 = StringsKt.trim(xmlPullParserNewPullParser.nextText()).toString();
                                        }
                                    } else if (name.equals("desc") && z2 && strTrim3.length() == 0) {
                                        strTrim3 = StringsKt.trim(xmlPullParserNewPullParser.nextText()).toString();
                                    }
                                } else if (name.equals("programme")) {
                                    // A missing channel attribute becomes an empty string, and
                                    // such a programme is later dropped.
                                    String attributeValue = xmlPullParserNewPullParser.getAttributeValue(null, "channel");
                                    if (attributeValue == null) {
                                        attributeValue = "";
                                    }
                                    strTrim = attributeValue;
                                    jParseIsoTimestamp = TypefaceLoader.parseIsoTimestamp(xmlPullParserNewPullParser.getAttributeValue(null, "start"));
                                    jParseIsoTimestamp2 = TypefaceLoader.parseIsoTimestamp(xmlPullParserNewPullParser.getAttributeValue(null, "stop"));
                                    z2 = true;
                                    strTrim2 = "";
                                    strTrim3 = strTrim2;
                                }
                            }
                        } else if (eventType == 3 && Intrinsics.areEqual(xmlPullParserNewPullParser.getName(), "programme")) {
                            // A programme is kept only when it has a channel, a positive start and
                            // a stop after the start. The in-programme flag is cleared either way.
                            if (strTrim.length() > 0 && jParseIsoTimestamp > 0 && jParseIsoTimestamp2 > jParseIsoTimestamp) {
                                programmeCollector.add(strTrim, jParseIsoTimestamp, jParseIsoTimestamp2, strTrim2, strTrim3);
                            }
                            z2 = false;
                        }
                        eventType = xmlPullParserNewPullParser.next();
                    }
                } catch (Throwable th) {
                    Intrinsics.closeFinally(bufferedInputStream, th);
                    throw th;
                }
                bufferedInputStream.close();
            } finally {
                providerApi.bytesRead = countingInputStream.bytesRead;
            }
            StatusHolder statusHolder = this.progressHolder;
            // Set only after a full parse. On failure the exception propagates and this holder
            // keeps its old value.
            statusHolder.value = countingInputStream.bytesRead;
            return VoidResult.UNIT;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

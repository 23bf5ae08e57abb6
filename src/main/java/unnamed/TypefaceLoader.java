/*
 * Declares two abstract typeface-building operations and implements loading from a raw resource by
 * copying it into a uniquely named cache file, decoding that file and deleting it.
 * createFromResource chains createTempFontFile, copyRawResourceToFile and copyStreamToFile for
 * this. The class also carries static helpers: an update downloader that hashes the APK as it
 * streams and checks it against metadata built by parseUpdateInfo, and EPG timestamp parsing built
 * on parseDigitsField. Further helpers cover duration and list formatting, read-only file mapping,
 * font choice by weight and a supplier wrapper.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;
import androidx.core.provider.FontsContractCompat;
import androidx.core.content.res.FontResourcesParserCompat;

/**
 * Base class for typeface loaders, also holding shared static helpers.
 */
public abstract class TypefaceLoader {

    // Server clock: the server time (ms) of the last sync and elapsedRealtime() at that moment.
    public static volatile long lastUpdateMillis;
    public static volatile long lastSyncMillis;
    public static volatile boolean clockWarned; // the clock-drift warning was logged once

    private final ConcurrentHashMap<Long, String> typefaceCache = new ConcurrentHashMap<>();

    /**
     * 400 is the regular weight on the usual 100–900 font weight scale; selectClosestFont measures
     * distance from it.
     */
    private static final int DEFAULT_WEIGHT = 400;

    /**
     * Create {@link Typeface} from an array of font files.
     */
    public abstract Typeface createFromFontFiles(Context context, FontsContractCompat.FontInfo[] families);

    /**
     * Create {@link Typeface} from one {@link FontFamily}.
     */
    public abstract Typeface createFromFontFamily(
            Context context, FontResourcesParserCompat.FontFamilyFilesResourceEntry family, Resources resources);

    /** Casts a value to a byte, failing if it lies outside 0..255. */
    public static byte longToByte(long value) {
        // value >> 8 is 0 only for 0..255; a negative value shifts to -1 and 256 to 1, and both
        // make Guava throw IllegalArgumentException.
        com.google.common.base.Preconditions.checkArgument(value >> Byte.SIZE == 0, "out of range: %s", value);
        return (byte) value;
    }

    /**
     * Creates a font specific temporary file in the given base directory from the given input
     * stream.
     *
     * @param tempFile the output file
     * @param res      the resources to read the source data from
     * @param id       the resource id to read the source data from
     * @return whether the creation was successful
     */
    public static boolean copyRawResourceToFile(File tempFile,
                                                          Resources res, int id) {
        // Declared outside the try so the finally can close it; if openRawResource throws, it
        // stays null and the exception reaches the caller.
        InputStream is = null;
        try {
            is = res.openRawResource(id);
            return copyStreamToFile(tempFile, is);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ignored) {
                // ignore
            }
        }
    }

    /**
     * Creates a font specific temporary file in the given base directory from the given input
     * stream.
     *
     * @param tempFile     the output file
     * @param inputStream the resources to read the source data from
     * @return whether the creation was successful
     */
    public static boolean copyStreamToFile(File tempFile, InputStream inputStream) {
        // Permits disk writes on this thread for the copy and returns the previous policy, which
        // the finally restores even when the copy fails.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream os = null;
        try {
            // false truncates existing content, such as the empty file made by createTempFontFile.
            // The input stream is not closed here; the caller owns it.
            os = new FileOutputStream(tempFile, false);
            byte[] buffer = new byte[1024];
            int readLen;
            while ((readLen = inputStream.read(buffer)) != -1) {
                os.write(buffer, 0, readLen);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) { /*ignore*/ }
            }
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    /**
     * Downloads the update into cache/update.apk, reporting whole percentages to onProgress. It
     * returns the file only after its SHA-256, package name and version code pass; on an
     * IOException the partial file is deleted and the exception rethrown.
     */
    public static File downloadUpdateApk(Context context, LatestVersion info, PlayerActionHandler onProgress)
            throws IOException, NoSuchAlgorithmException {
        // Removed first so a file left by an earlier run cannot be taken for this download.
        File out = new File(context.getCacheDir(), "update.apk");
        //noinspection ResultOfMethodCallIgnored
        out.delete();
        HttpURLConnection conn = (HttpURLConnection) new URL(info.url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != 200) throw new IOException("HTTP " + conn.getResponseCode());
            Long length = conn.getContentLengthLong();
            // A missing Content-Length (-1) or 0 falls back to the metadata size; if that is also
            // 0, no progress is reported.
            long total = length > 0 ? length : info.size;
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            long done = 0;
            try (InputStream in = conn.getInputStream();
                 FileOutputStream fos = new FileOutputStream(out)) {
                byte[] buf = new byte[65536];
                int pct = -1;
                int read;
                while ((read = in.read(buf)) >= 0) {
                    fos.write(buf, 0, read);
                    digest.update(buf, 0, read);
                    done += read;
                    if (total > 0) {
                        // e.g. total 1,000,000 and done 65,536 gives 6; the callback fires only
                        // when this integer changes.
                        int p = (int) (done * 100 / total);
                        if (p != pct) {
                            pct = p;
                            onProgress.invoke(p);
                        }
                    }
                }
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two lowercase hex digits per byte, 64 characters in all, matching the lowercase
                // hash that parseUpdateInfo stores.
                hex.append(String.format("%02x", b));
            }
            String hash = hex.toString();
            if (!hash.equals(info.sha256)) {
                // Only the first 8 characters of each hash go into the message.
                throw new IOException("file check failed (got " + StringUtils.take(8, hash) + ", expected " + StringUtils.take(8, info.sha256) + ")");
            }
            // Reads the downloaded archive's manifest; null means it is not a readable package.
            PackageInfo pkg = context.getPackageManager().getPackageArchiveInfo(out.getPath(), 0);
            if (pkg == null) throw new IOException("not an app file");
            // getLongVersionCode exists from API 28 (P) and is narrowed to int here; older
            // releases read the int field.
            int versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? (int) pkg.getLongVersionCode()
                    : pkg.versionCode;
            if (!Intrinsics.areEqual(pkg.packageName, context.getPackageName()))
                throw new IOException("wrong app (" + pkg.packageName + ")");
            // Only an archive with this app's package name and a version code above 23 passes.
            if (versionCode <= 23)
                throw new IOException("not newer (version " + versionCode + ")");
            Log.i("IPTV", "UPDATE downloaded " + info.versionName + " ("
                    + (done / 1024) + " KB), hash + package OK");
            return out;
        } catch (IOException e) {
            //noinspection ResultOfMethodCallIgnored
            out.delete();
            // Rethrown after cleanup; the finally still disconnects.
            throw e;
        } finally {
            conn.disconnect();
        }
    }

/** Returns the font closest to regular weight and non-italic style, or null if there is none. */
public static FontsContractCompat.FontInfo selectClosestFont(FontsContractCompat.FontInfo[] families) {
    // Score is |weight - 400| * 2, plus 1 if italic, so weight dominates and italic only separates
    // equal distances: weight 400 italic scores 1, weight 500 upright scores 200. Strict > keeps
    // the earlier font on equal scores; an empty array returns null.
    FontsContractCompat.FontInfo closest = null;
    int minScore = Integer.MAX_VALUE;
    for (FontsContractCompat.FontInfo family : families) {
        int score = Math.abs(family.getWeight() - DEFAULT_WEIGHT) * 2
                + (family.isItalic() ? 1 : 0);

        if (closest == null || minScore > score) {
            closest = family;
            minScore = score;
        }
    }

    return closest;
}

    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) return null;
        // Process and thread ids keep names apart across threads and processes. createNewFile is
        // atomic, so a taken name returns false and the next suffix from 0 to 99 is tried. Returns
        // null if there is no cache dir or all 100 names exist.
        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        for (int i = 0; i < 100; ++i) {
            File file = new File(cacheDir, prefix + i);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
                // Continue trying.
            }
        }
        return null;
    }

    /**
     * Log tag used by copyStreamToFile.
     */
    private static final String TAG = "TypefaceCompatUtil";

    /**
     * e.g. elements a, b, c give "a, b, c"; the separator is written only between elements, never
     * after the last.
     */
    public static String joinWithComma(Iterable<?> parts) {
        StringBuilder s = new StringBuilder();
        Iterator<?> it = parts.iterator();
        if (it.hasNext()) {
            do {
                s.append(it.next());
                if (!it.hasNext()) {
                    break;
                }
                s.append(", ");
            } while (true);
        }
        return s.toString();
    }

    /**
     * Suppliers that are already wrapped are returned unchanged, so repeated calls never nest
     * wrappers; otherwise the wrapper type depends on whether the delegate is Serializable.
     */
    public static ObjectSupplier ensureSerializable(ObjectSupplier delegate) {
        if (delegate instanceof NonSerializableSupplier || delegate instanceof MemoizingSupplier) {
            return delegate; // already wrapped
        } else if (delegate instanceof Serializable) {
            return new MemoizingSupplier(delegate);
        } else {
            return new NonSerializableSupplier(delegate);
        }
    }

    public static MappedByteBuffer mapFileUri(Context context, Uri fileUri) {
        // Maps the whole file read-only; under NIO the mapping stays valid after
        // try-with-resources closes the stream, channel and descriptor. A null descriptor or any
        // IOException, including a missing file, yields null.
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(fileUri, "r", null)) {
            if (pfd != null) {
                try (FileInputStream inputStream = new FileInputStream(pfd.getFileDescriptor())) {
                    FileChannel fileChannel = inputStream.getChannel();
                    long size = fileChannel.size();
                    return fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, size);
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /** Returns a {@link LatestVersion} only if the JSON is a complete, valid update. */
    public static LatestVersion parseUpdateInfo(JSONObject json) {
        if (json == null) return null;
        // Missing fields default to 0 or the empty string, and both fail the check below.
        int versionCode = json.optInt("versionCode", 0);
        String sha = json.optString("sha256").toLowerCase(Locale.ROOT);
        String url = json.optString("url");
        // Only HTTPS download URLs are accepted.
        boolean urlOk = url.startsWith("https://");
        if (versionCode <= 0 || !Pattern.compile("[0-9a-f]{64}").matcher(sha).matches() || !urlOk) return null;
        JSONObject n = json.optJSONObject("notes");
        Map<String, String> notes;
        if (n != null) {
            Map<String, String> sanitizedNotes = new LinkedHashMap<>();
            // Keys keep the JSON's iteration order through LinkedHashMap; each value is cut to
            // 1500 characters.
            kotlin.sequences.Sequence keys = kotlin.sequences.SequencesKt.asSequence(n.keys());
            for (Iterator it = keys.iterator(); it.hasNext(); ) {
                String k = (String) it.next();
                sanitizedNotes.put(k, StringUtils.take(1500, n.optString(k))); // cap size
            }
            notes = sanitizedNotes;
        } else {
            notes = null;
        }
        // Blank notes are dropped after truncation, and a missing notes object becomes an empty
        // map, so LatestVersion is never given null notes.
        if (notes != null) {
            Map<String, String> d = new LinkedHashMap<>();
            for (Map.Entry<String, String> entry : notes.entrySet()) {
                if (!StringUtils.isBlank(entry.getValue())) {
                    d.put(entry.getKey(), entry.getValue());
                }
            }
            notes = d;
        }
        if (notes == null) {
            notes = kotlin.collections.MapsKt.emptyMap();
        }
        // size defaults to 0 when absent, which downloadUpdateApk treats as unknown when
        // Content-Length is also missing.
        return new LatestVersion(versionCode, Objects.requireNonNull(json.optString("versionName")),
                url, sha, json.optLong("size", 0), notes);
    }

    /** Reads the whole reader into a string. */
    public static final String readAllText(BufferedReader reader) throws IOException {
        StringWriter buffer = new StringWriter();
        char[] tmp = new char[8192];
        // Reads 8192-char chunks until read returns -1; the reader is not closed here.
        for (int n = reader.read(tmp); n >= 0; n = reader.read(tmp)) {
            buffer.write(tmp, 0, n);
        }
        return buffer.toString();
    }

    public static String formatDuration(long ms) {
        // Milliseconds are truncated: 3,725,000 ms gives "1:02:05" and 65,000 ms gives "1:05".
        // Below an hour there is no hour field and minutes are unpadded.
        long seconds = ms / 1000;
        if (seconds >= 3600) {
            return String.format("%d:%02d:%02d", seconds / 3600,
                    (seconds / 60) % 60, seconds % 60);
        }
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Parses a "YYYYMMDDHHMMSS [+HHMM|-HHMM]" string (typical EPG timestamp) into epoch
     * milliseconds, or 0 if it is unparseable. Without an explicit offset UTC is assumed.
     */
    public static long parseIsoTimestamp(String timestamp) {
        int month, hour, year, day, minute, second, era;
        // Null or shorter input returns 0.
        if (timestamp != null && timestamp.length() >= 14) {
            year = parseDigitsField(0, 4, timestamp);
            month = parseDigitsField(4, 2, timestamp);
            day = parseDigitsField(6, 2, timestamp);
            hour = parseDigitsField(8, 2, timestamp);
            minute = parseDigitsField(10, 2, timestamp);
            second = parseDigitsField(12, 2, timestamp);
            // parseDigitsField returns -1 on a non-digit, so the negative checks also reject
            // malformed fields.
            if (year < 0 || 1 > month || month >= 13 || 1 > day || day >= 32 || hour < 0 || minute < 0 || second < 0) {
                return 0;
            }
            // Years are counted from March so that a leap day falls at the year's end, which puts
            // January and February in the previous year. For the epoch's first day, y = 1969, era
            // = 4, yoe = 369 and doy = (10 * 153 + 2) / 5 = 306, so 584388 + 135080 - 719468 gives
            // days = 0.
            int y = month <= 2 ? year - 1 : year;
            era = y / 400;
            int yoe = y - era * 400;
            // March maps to month 0 and February to 11; (m * 153 + 2) / 5 is the number of days
            // before that month in the March-based year.
            int doy = ((month + (month > 2 ? -3 : 9)) * 153 + 2) / 5 + day - 1;
            // 146097 is the day count of a 400-year Gregorian cycle; subtracting 719468 makes day
            // 0 the Unix epoch.
            long days = (era * 146097L) + (yoe * 365 + (yoe / 4) - (yoe / 100) + doy) - 719468L;
            long millis = (((((((days * 24) + hour) * 60) + minute) * 60) + second) * 1000L);
            // Whatever follows the 14 digits is the optional zone offset.
            String offset = StringUtils.trim(timestamp.substring(14)).toString();
            if (offset.length() >= 5 && (offset.charAt(0) == '+' || offset.charAt(0) == '-')) {
                Integer offsetHours = NumberParser.toIntOrNull(offset.substring(1, 3));
                int h = offsetHours != null ? offsetHours : 0;
                Integer offsetMinutes = NumberParser.toIntOrNull(offset.substring(3, 5));
                int m = offsetMinutes != null ? offsetMinutes : 0;
                // e.g. "+0130" gives 90 minutes = 5,400,000 ms. A plus offset means local time is
                // ahead of UTC, so it is subtracted. Non-numeric offset digits count as 0.
                long offsetMs = ((h * 60L) + m) * 60000L;
                millis = offset.charAt(0) == '+' ? millis - offsetMs : millis + offsetMs;
            }
            return millis;
        }
        return 0;
    }

    public static final int parseDigitsField(int offset, int count, String timestamp) {
        int value = 0;
        for (int i = offset, end = offset + count; i < end; i++) {
            char c = timestamp.charAt(i);
            // ':' is the character after '9', so this rejects everything outside '0'..'9'. Callers
            // must keep offset + count within the string.
            if ('0' > c || c >= ':') {
                return -1;
            }
            value = (value * 10) + (c - '0');
        }
        return value;
    }

    /**
     * Loads a Typeface from a raw font resource by way of a temporary file.
     */
    public Typeface createFromResource(Context context, Resources resources, int id,
            String path) {
        Typeface typeface = null;
        // Null means no cache dir or no free name, so there is nothing to clean up.
        File tmpFile = TypefaceLoader.createTempFontFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (copyRawResourceToFile(tmpFile, resources, id)) {
                typeface = Typeface.createFromFile(tmpFile.getPath());
            }
        } catch (RuntimeException e) {
            // Ignore
        } finally {
            // Runs whether or not decoding succeeded. A RuntimeException from decoding is
            // swallowed, so the method returns null.
            tmpFile.delete();
        }
        return typeface;
    }
}

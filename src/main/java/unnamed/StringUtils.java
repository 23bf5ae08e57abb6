package unnamed;

import java.util.List;
import kotlin.text.StringsKt;

/**
 * The kotlin.text functions the code calls, with the default arguments filled in, plus two
 * name clean-ups of the app.
 */
public final class StringUtils {
    private StringUtils() {
    }

    // True for an empty text or one of whitespace only.
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static boolean isNullOrBlank(CharSequence text) {
        return text == null || StringsKt.isBlank(text);
    }

    // Null counts as empty.
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    // "a/b//" with '/' gives "a/b".
    public static String trimEndChar(String text, char c) {
        return StringsKt.trimEnd(text, new char[]{c});
    }

    public static List<String> split(CharSequence text, String[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static List<String> split(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    // The text before the first c; the whole text when c is absent.
    public static String substringBefore(String text, char c) {
        return StringsKt.substringBefore(text, c, text);
    }

    // The text after the first c; the whole text when c is absent.
    public static String substringAfter(String text, char c) {
        return StringsKt.substringAfter(text, c, text);
    }

    // The first n characters (all of them when the text is shorter).
    public static String take(int n, String text) {
        return StringsKt.take(text, n);
    }

    // Whether text contains part. Note the order: the part comes first.
    public static boolean contains(CharSequence part, CharSequence text) {
        return StringsKt.contains(text, part, false);
    }

    // indexOf with Kotlin's default-argument mask: bit 1 leaves startIndex at 0, bit 2 leaves
    // ignoreCase false. A clear bit 2 means ignoreCase was given, which only matters as true.
    public static int indexOf(String text, String part, int startIndex, int mask) {
        return StringsKt.indexOf(text, part, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0);
    }

    public static int indexOf(String text, String part, int startIndex, boolean ignoreCase) {
        return StringsKt.indexOf(text, part, startIndex, ignoreCase);
    }

    // A file name without its extension: "Show (Part 2).ts" gives "Show (Part 2)".
    public static String normalize(String fileName) {
        return StringsKt.substringBeforeLast(fileName, '.', fileName);
    }

    // A media3 error code name as words: "ERROR_CODE_IO_BAD_HTTP_STATUS" gives "IO BAD HTTP STATUS".
    public static String normalizeErrorName(String codeName) {
        return StringsKt.removePrefix(codeName, "ERROR_CODE_").replace('_', ' ');
    }

    // Case-insensitive contains, as the search filters use; the part comes first.
    public static boolean containsIgnoreCase(CharSequence part, CharSequence text) {
        return StringsKt.contains(text, part, true);
    }

    // First letter upper case: "io bad http status" gives "Io bad http status".
    public static String capitalize(String text) {
        if (text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(java.util.Locale.ROOT) + text.substring(1);
    }

    /**
     * A channel name without its 2-3 capital-letter country prefix before ':' or '|', with
     * whitespace runs collapsed: "UK | News  24" gives "News 24".
     */
    public static String cleanName(String channelName) {
        String noPrefix = channelName.replaceAll("^\\s*[A-Z]{2,3}\\s*[:|]\\s*", "");
        return StringsKt.trim(noPrefix.replaceAll("\\s+", " ")).toString();
    }
}

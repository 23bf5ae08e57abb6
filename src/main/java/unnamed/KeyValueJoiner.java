package unnamed;

/**
 * Joins map entries as key=value pairs (Guava's MapJoiner), as PlaybackLauncher.appendEntries
 * writes them: separator goes between pairs, toText turns a key or value into text.
 */
public final class KeyValueJoiner {
    public final String separator;

    public KeyValueJoiner(String separator) {
        this.separator = separator;
    }

    public static CharSequence toText(Object part) {
        return part instanceof CharSequence ? (CharSequence) part : String.valueOf(part);
    }
}

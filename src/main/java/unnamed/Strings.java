package unnamed;

import android.content.SharedPreferences;
import java.util.Objects;

/**
 * Small string and hash helpers that R8 outlined from the Kotlin code: concatenation, the steps
 * of a data class hashCode, toString pieces and a one-value preferences write.
 */
public final class Strings {
    private Strings() {
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    // One data-class hashCode step for a (nullable) field: (hash + field.hashCode()) * multiplier.
    // With the id's hash times 31 as hash, this gives (id * 31 + name) * 31.
    public static int hashStep(int hash, int multiplier, String value) {
        return (hash + Objects.hashCode(value)) * multiplier;
    }

    // The same step for a long field.
    public static int hashLong(long value, int hash, int multiplier) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    // Appends four toString pieces in order, e.g. ", ext=", ext, ", plot=", plot.
    public static StringBuilder appendAll(StringBuilder sb, Object a, Object b, Object c, Object d) {
        return sb.append(a).append(b).append(c).append(d);
    }

    public static void putString(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}

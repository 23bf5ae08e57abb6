package unnamed;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

/**
 * Helpers of the schedule timeline: the sort order of its items and the bar colour of each kind.
 */
public final class Helpers {
    private Helpers() {
    }

    // Orders by the first selector's value, ties by the second (kotlin compareBy).
    public static Comparator compareBy(Function1 first, Function1 second) {
        return ComparisonsKt.compareBy(new Function1[]{first, second});
    }

    /**
     * Bar and legend colour (opaque ARGB) for an item's icon: recordings red, timed channel slots
     * blue, reminders amber, anything else grey.
     */
    public static int colorFor(String icon) {
        if (icon == null) {
            return 0xFF78909C;
        }
        switch (icon) {
            case "⏺":
            case "🔴":
                return 0xFFE53935;
            case "📺":
                return 0xFF1E88E5;
            case "⏰":
                return 0xFFFFB300;
            default:
                return 0xFF78909C;
        }
    }
}

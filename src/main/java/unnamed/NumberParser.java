package unnamed;

import kotlin.text.StringsKt;

/**
 * Kotlin's toIntOrNull/toLongOrNull: a decimal number with an optional sign, or null for
 * anything else (including overflow). Not final: StringHelper extends it, as the Kotlin file
 * facades did.
 */
public abstract class NumberParser {
    protected NumberParser() {
    }

    public static Integer toIntOrNull(String text) {
        return StringsKt.toIntOrNull(text);
    }

    public static Long toLongOrNull(String text) {
        return StringsKt.toLongOrNull(text);
    }
}

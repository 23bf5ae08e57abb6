/*
 * Builds a lookup table indexed by JsonToken ordinal once, when the class loads.
 */
package unnamed;

import android.util.JsonToken;

// Maps JsonToken ordinals to the case numbers used by switch statements over tokens.
public abstract class JsonTokenSwitchMap {
    public static final int[] $SwitchMap$android$util$JsonToken;

    static {
        // Tokens not listed, such as END_OBJECT or NAME, keep 0, which matches no case.
        int[] ordinals = new int[JsonToken.values().length];
        try {
            // Each assignment is guarded so a constant missing at run time leaves its slot at 0
            // instead of failing class loading.
            ordinals[JsonToken.BEGIN_OBJECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[JsonToken.BEGIN_ARRAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[JsonToken.NULL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[JsonToken.STRING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[JsonToken.NUMBER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[JsonToken.BOOLEAN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$util$JsonToken = ordinals;
    }
}

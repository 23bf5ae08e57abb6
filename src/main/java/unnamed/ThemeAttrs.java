/*
 * Holds two fixed integer tables as public static arrays; this class reads neither of them.
 */
package unnamed;

public abstract class ThemeAttrs {
    public static final int[] themeAttrs =
            {16844082, 16844083, 16844095, 16844143, 16844144, 2130837522, 2130837530, 2130837531,
                    2130837532, 2130837584};

    public static final int[] iconAttrs =
            {2130837523, 2130837524, 2130837525, 2130837526, 2130837527, 2130837528, 2130837529};
}

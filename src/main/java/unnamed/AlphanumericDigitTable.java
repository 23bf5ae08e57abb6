/*
 * Builds a 128-entry table from ASCII code to digit value: '0' to '9' give 0 to 9, letters of
 * either case give 10 to 35, and every other code gives -1. For example, 'c' (99) gives 12.
 */
package unnamed;

import java.util.Arrays;

public abstract class AlphanumericDigitTable {

    public static final byte[] ALPHANUMERIC_VALUES;

    static {
        byte[] table = new byte[128];
        Arrays.fill(table, (byte) -1);

        int i;
        for (i = 0; i < 10; ++i) {
            table[i + ('0' & 255)] = (byte) i;
        }

        for (i = 0; i < 26; ++i) {
            byte value = (byte) (i + 10);
            table[i + ('A' & 255)] = value;
            table[i + ('a' & 255)] = value;
        }

        ALPHANUMERIC_VALUES = table;
    }
}

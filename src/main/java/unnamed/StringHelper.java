/*
 * Static string helpers for suffix, equality and prefix checks, underscore replacement, and
 * replacing every occurrence of a substring with optional case folding.
 */
package unnamed;

public abstract class StringHelper extends NumberParser {
    public static boolean endsWithIgnoreCase(String str, String str2, boolean z) {
        if (!z) {
            return str.endsWith(str2);
        }
        // Checks the tail region that starts at the length difference. For example, "Show.MKV"
        // with "mkv" compares from index 5 and matches. A longer suffix gives a negative offset,
        // and regionMatches answers that with false.
        return str.regionMatches(true, str.length() - str2.length(), str2, 0, str2.length());
    }

    public static boolean equalsIgnoreCase(String str, String str2) {
        return str == null ? str2 == null : str.equalsIgnoreCase(str2);
    }

    public static String replaceAll(String str, String str2, String str3, boolean z) {
        str.getClass();
        str2.getClass();
        int u0 = StringUtils.indexOf(str, str2, 0, z);
        if (u0 < 0) {
            return str;
        }
        // The search step is floored at 1 so an empty pattern still advances. For example,
        // ("a-b-c", "-", "+") appends "a+" and "b+" at matches 1 and 3, stops when the next search
        // returns -1, then adds "c".
        int length = str2.length();
        if (length < 1) {
            length = 1;
        }
        int length2 = str.length() - str2.length();
        int length3 = str3.length() + length2;
        if (length3 >= 0) {
            StringBuilder sb = new StringBuilder(length3);
            int i = 0;
            do {
                sb.append(str, i, u0).append(str3);
                i = str2.length() + u0;
                int length5 = str.length();
                if (u0 >= length5) {
                    break;
                }
                u0 = StringUtils.indexOf(str, str2, length + u0, z);
            } while (u0 > 0);
            sb.append(str, i, str.length());
            return sb.toString();
        }
        throw new OutOfMemoryError();
    }

    public static String underscoresToSpaces(String str) {
        String replace = str.replace('_', ' ');
        replace.getClass();
        return replace;
    }

    public static boolean startsWith(String str, String str2) {
        str.getClass();
        return str.startsWith(str2);
    }
}

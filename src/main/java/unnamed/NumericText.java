/*
 * Decides whether a string is a floating-point literal by walking it once with an index pos and
 * the last non-blank index end. It trims characters at or below a space and takes one sign. It
 * then reads either a hexadecimal mantissa, which must be followed by a p exponent, or a decimal
 * mantissa, NaN or Infinity, and finally an optional exponent and one f or d suffix. A lone 0
 * after the sign returns true at once.
 */
package unnamed;

public abstract class NumericText {

    /**
     * Checks whether the trimmed text is a decimal or hexadecimal floating-point literal,
     * with optional sign, exponent and 'f'/'d' suffix.
     */
    public static final boolean isNumeric(String str) {
        int end = str.length() - 1;
        int pos;
        // Skips leading characters at or below a space; an empty or all-blank string returns
        // false.
        for (pos = 0; pos <= end && str.charAt(pos) <= ' '; pos++) {}
        if (pos > end) {
            return false;
        }
        for (; end > pos && str.charAt(end) <= ' '; end--) {}
        if (str.charAt(pos) == '+' || str.charAt(pos) == '-') {
            pos++;
        }
        if (pos > end) {
            return false;
        }
        boolean hex;
        if (str.charAt(pos) == '0') {
            int next = pos + 1;
            if (next > end) {
                return true;
            }
            // OR-ing with 0x20 lowercases an ASCII letter, so both x and X start a hexadecimal
            // part.
            if ((str.charAt(next) | 0x20) == 'x') {
                pos += 2;
                int i;
                for (i = pos; i <= end; i++) {
                    char c = str.charAt(i);
                    // Subtracting and masking to 16 bits turns chars below '0' into large values,
                    // so one unsigned compare tests for 0-9; the same trick on the lowercased char
                    // tests for a-f.
                    if ((c - '0' & 0xffff) >= 10 && ((c | 0x20) - 'a' & 0xffff) >= 6) {
                        break;
                    }
                }
                boolean hasIntDigits = pos != i;
                if (i <= end) {
                    boolean hasFracDigits;
                    if (str.charAt(i) == '.') {
                        i++;
                        int j;
                        for (j = i; j <= end; j++) {
                            char c = str.charAt(j);
                            if ((c - '0' & 0xffff) >= 10 && ((c | 0x20) - 'a' & 0xffff) >= 6) {
                                break;
                            }
                        }
                        hasFracDigits = i != j;
                        i = j;
                    } else {
                        hasFracDigits = false;
                    }
                    // At least one hex digit is needed before or after the point; 0x. alone sets
                    // pos to -1 and returns false.
                    if (hasIntDigits || hasFracDigits) {
                        pos = i;
                    } else {
                        pos = -1;
                    }
                } else {
                    pos = -1;
                }
                // A hex mantissa that runs to the end, such as 0x1A, also fails here, because a p
                // exponent must follow it.
                if (pos == -1 || pos > end) {
                    return false;
                }
                hex = true;
            } else {
                hex = false;
            }
        } else {
            hex = false;
        }
        if (!hex) {
            int i;
            for (i = pos; i <= end && (str.charAt(i) - '0' & 0xffff) < 10; i++) {}
            boolean hasIntDigits = pos != i;
            if (i > end) {
                pos = i;
            } else {
                boolean hasFracDigits;
                if (str.charAt(i) == '.') {
                    i++;
                    for (pos = i; pos <= end && (str.charAt(pos) - '0' & 0xffff) < 10; pos++) {}
                    hasFracDigits = i != pos;
                } else {
                    pos = i;
                    hasFracDigits = false;
                }
                if (!hasIntDigits && !hasFracDigits) {
                    // no digits at all: only a special word may fill the rest
                    String word;
                    // The length checks compare end with pos, so -NaN, with three characters after
                    // the sign, is compared against NaN, and an eight-character remainder against
                    // Infinity.
                    if (end == pos + 2) {
                        word = "NaN";
                    } else if (end == pos + 7) {
                        word = "Infinity";
                    } else {
                        word = null;
                    }
                    if (word == null || StringUtils.indexOf(str, word, pos, false) != pos) {
                        pos = -1;
                    } else {
                        pos = end + 1;
                    }
                }
            }
            if (pos == -1) {
                return false;
            }
            // A decimal mantissa that fills the trimmed text, such as 12 or 1., is complete.
            if (pos > end) {
                return true;
            }
        }
        int i = pos + 1;
        // After the mantissa there must be an exponent marker, e for decimal and p for hex;
        // otherwise only a single final f or d after a decimal mantissa is accepted, as in 2.5f.
        int marker = str.charAt(pos) | 0x20;
        if (marker != (hex ? 'p' : 'e')) {
            return !hex && (marker == 'f' || marker == 'd') && i > end;
        }
        if (i > end) {
            return false;
        }
        // An exponent sign must be followed by more text, so 1e- returns false.
        if (str.charAt(i) == '+' || str.charAt(i) == '-') {
            i = pos + 2;
            if (i > end) {
                return false;
            }
        }
        for (; i <= end && (str.charAt(i) - '0' & 0xffff) < 10; i++) {}
        if (i > end) {
            return true;
        }
        // One trailing f or d may follow the exponent digits, as in 0x1p3f or 1e5d.
        if (i == end) {
            int suffix = str.charAt(i) | 0x20;
            return suffix == 'f' || suffix == 'd';
        }
        return false;
    }
}

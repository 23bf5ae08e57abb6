/*
 * Base for character matchers, with a factory that picks a matcher by how many characters it is
 * given, and a helper that writes a char as a Java unicode escape.
 */
package unnamed;

public abstract class CharMatcher2 implements ObjectPredicate {
    public static CharMatcher2 of(String chars) {
        switch (chars.length()) {
            case 0:
                return CharMatcherConstant.NONE;
            case 1:
                return new CharMatcherSingle(chars.charAt(0), 0);
            case 2:
                return new TwoCharMatcher(chars.charAt(0), chars.charAt(1));
            default:
                return new PredicateMatcher(chars);
        }
    }

    public static String toUnicodeEscape(char c) {
        char[] value = new char[6];
        value[0] = '\\';
        value[1] = 'u';
        for (int i = 0; i < 4; i++) {
            value[5 - i] = "0123456789ABCDEF".charAt(c & 15);
            c >>= 4;
        }
        return String.copyValueOf(value);
    }

    public CharMatcher2 negate() {
        return new PredicateMatcher(this);
    }

    public abstract boolean matches(char c);
}

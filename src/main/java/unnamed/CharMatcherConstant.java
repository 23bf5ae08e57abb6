/*
 * Four shared character-matcher singletons told apart by an integer kind. matches switches on that
 * kind, and toString returns the display name given at construction. negate maps the any and none
 * singletons onto each other and leaves the other two to the superclass.
 */
package unnamed;

public final class CharMatcherConstant extends c4 {
    public static final CharMatcherConstant ANY = new CharMatcherConstant("CharMatcher.any()", 0);
    public static final CharMatcherConstant NONE = new CharMatcherConstant("CharMatcher.none()", 3);
    public static final CharMatcherConstant ASCII = new CharMatcherConstant("CharMatcher.ascii()", 1);
    public static final CharMatcherConstant JAVA_ISO_CONTROL = new CharMatcherConstant(
            "CharMatcher.javaIsoControl()", 2);

    public final int kind;
    public final String name;

    public CharMatcherConstant(String name, int kind) {
        this.kind = kind;
        this.name = name;
    }

    @Override
    public final boolean matches(char c) {
        switch (this.kind) {
            case 1:
                return c <= 127;
            case 0: return true;
            case 2: {
                // Matches the two control ranges 0–31 and 127–159; for example tab (9) and 133
                // match, while space (32) does not.
                return c <= 31 || (c >= 127 && c <= 159);
            }
            default: return false;
        }
    }

    public final String toString() {
        return this.name;
    }

    /**
     * Negating any or none returns the existing opposite singleton instead of building a new
     * matcher.
     */
    public CharMatcher2 negate() {
        switch (this.kind) {
            case 0: return NONE;
            case 3: return ANY;
            default: return super.negate();
        }
    }
}

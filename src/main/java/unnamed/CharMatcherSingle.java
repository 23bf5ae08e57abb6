/*
 * A character matcher for one fixed character. It accepts either exactly that character or every
 * other character, and negate switches between the two.
 */
package unnamed;

public final class CharMatcherSingle extends CharMatcher {
	/**
	 * 0 means "equals the character"; any other value means "differs from it".
	 */
	public final int mode;
	public final char character;
	public CharMatcherSingle( char character, int mode) {
		super();
		this.mode = mode;
		this.character = character;
	}

	@Override
	public final boolean matches( char c) {
		final int mode = this.mode;

		char character = this.character;
		switch (mode) {
			case 0: return c==character;
			default: return c!=character;
		}
	}

	@Override
	public final CharMatcher2 negate() {
		// Returns a new instance with the opposite mode. For example, mode 0 yields mode 1, and
		// mode 1 or 7 yields mode 0.
		final int mode = this.mode;
		char character = this.character;
		switch (mode) {
			case 0: return new CharMatcherSingle(character, 1);
			default: return new CharMatcherSingle(character, 0);
		}
	}

	@Override
	public final String toString() {
		String text;
		final int mode = this.mode;
		char character = this.character;
		switch (mode) {
			case 0:
				text = "CharMatcher.is('" + CharMatcher2.toUnicodeEscape(character) + "')";
				break;
			default:
				text = "CharMatcher.isNot('" + CharMatcher2.toUnicodeEscape(character) + "')";
				break;
		}

		return text;
	}
}

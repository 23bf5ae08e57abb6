/*
 * Compiles a pattern once and reuses it: findMatch returns the first match in a string as a
 * MatchResult, or null when there is none, and removeMatches deletes every match. The no-argument
 * constructor leaves value null in mode 0, so findMatch and removeMatches need an instance built
 * from a pattern string.
 */
package unnamed;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds either a plain string (mode 0) or a compiled pattern (mode 1).
 */

public final class RegexFilter implements Serializable {

	public final int mode;
	public Serializable value;

	public RegexFilter(String s, int x) {
		mode = 1;
		// CASE_INSENSITIVE | UNICODE_CASE
		Pattern pattern = Pattern.compile(s, 0x42);
		value = pattern;
	}

	public static MatchResult findMatch(RegexFilter filter, String s) {
		Matcher matcher = ((Pattern) filter.value).matcher(s);
		// find(0) resets the matcher and searches from the first character.
		if (!matcher.find(0)) {
			return null;
		}

		return new MatchResult(matcher, s);
	}

	public String removeMatches(String s) {
		String result = ((Pattern) value).matcher(s).replaceAll("");
		return result;
	}

	@Override
	public final String toString() {
		switch (mode) {
			case 0:
				return String.valueOf((String) value);
			default:
				return ((Pattern) value).toString();
		}
	}

	public RegexFilter(String s) {
		mode = 1;
		Pattern pattern = Pattern.compile(s);
		value = pattern;
	}

	public RegexFilter() {
		mode = 0;
	}
}

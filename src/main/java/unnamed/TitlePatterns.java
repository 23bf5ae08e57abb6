/*
 * Shared title regexes: one matches a season-episode tag such as "S01E05" or "S2 - E13", and the
 * other matches a leading run of spaces or separator punctuation.
 */
package unnamed;

public abstract class TitlePatterns {
    public static final RegexFilter SEASON_EPISODE_PATTERN = new RegexFilter("\\bS\\d{1,2}\\s*[.\\-]?\\s*E\\d{1,3}\\b", 0);
    public static final RegexFilter LEADING_SEPARATOR_PATTERN = new RegexFilter("^[\\s\\-\u2013\u2014:|.\u00b7]+");
}

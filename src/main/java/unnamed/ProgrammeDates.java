/*
 * Date and text helpers for programme listings. Regex patterns recognise several embedded schedule
 * formats, and static methods turn the matched fields into epoch millis in a given zone. Other
 * helpers pick the nearest year for dates given without one, convert 12-hour clocks, map zone
 * abbreviations to zones and strip schedule dates from text. Unrecognised abbreviations fall back
 * to New York time.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;
import kotlin.text.StringsKt;

public abstract class ProgrammeDates {
    public static final List MONTH_NAMES;
    /**
     * Matches "start:" followed by a four-digit year, month, day, hour and minute with optional
     * seconds, plus an optional "stop:" part of the same form. normalizeText removes every match.
     */
    public static final RegexFilter START_STOP_PATTERN = new RegexFilter("start:(\\d{4})-(\\d{2})-(\\d{2}) (\\d{2}):(\\d{2})(?::\\d{2})?(?:\\s*stop:(\\d{4})-(\\d{2})-(\\d{2}) (\\d{2}):(\\d{2}))?(?::\\d{2})?");
    public static final RegexFilter BRACKETED_DATE_PATTERN = new RegexFilter("\\((\\d{4})-(\\d{2})-(\\d{2}) (\\d{2}):(\\d{2})(?::\\d{2})?\\)");
    /**
     * Captures two two-digit groups and a four-digit year separated by dashes, then hour and
     * minute after an optional bar, with an optional GMT or UTC label.
     */
    public static final RegexFilter DASHED_DATE_PATTERN = new RegexFilter("\\b(\\d{2})-(\\d{2})-(\\d{4})\\s*\\|?\\s*(\\d{2}):(\\d{2})\\s*\\(?(GMT|UTC)?\\)?");
    public static final RegexFilter DAY_MONTH_PATTERN = new RegexFilter("\\b(\\d{1,2}) (Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)[a-z]*\\.?,? (\\d{1,2}):(\\d{2}) ?([AaPp][Mm])? ?(EDT|EST|ET|CDT|CST|CT|MDT|MST|MT|PDT|PST|PT|GMT|UTC|BST)?");
    public static final RegexFilter MONTH_DAY_PATTERN = new RegexFilter("\\b(Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)[a-z]*\\.? (\\d{1,2})(?:st|nd|rd|th)?,? (\\d{1,2}):(\\d{2}) ?([AaPp][Mm])? ?(EDT|EST|ET|CDT|CST|CT|MDT|MST|MT|PDT|PST|PT|GMT|UTC|BST)?");
    public static final RegexFilter PARENTHESIZED_TIME_PATTERN = new RegexFilter("\\((\\d{1,2})\\.(\\d{1,2}) (\\d{1,2}):(\\d{2}) ?([AaPp][Mm]) ?(EDT|EST|ET|CDT|CST|CT|MDT|MST|MT|PDT|PST|PT|GMT|UTC|BST)?\\)");
    public static final RegexFilter END_MARKER_PATTERN = new RegexFilter("^\\W*(end|ended)\\s*\\|", 0);
    public static final TimeZone NEW_YORK = TimeZone.getTimeZone("America/New_York");
    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    static {
        MONTH_NAMES = Lists.listOf(new String[]{"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec"});
    }

    public static long toEpochMillis(TimeZone timeZone, int i, int i2, int i3, int i4, int i5) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.clear();
        // Calendar months are zero-based, so i2 is a 1-based month: 3 becomes index 2. clear()
        // first zeroes every other field, including milliseconds.
        calendar.set(i, i2 - 1, i3, i4, i5, 0);
        return calendar.getTimeInMillis();
    }

    public static GameTime findNearestMatch(TimeZone timeZone, int i, int i2, int i3, int i4, long j) {
        // Returns null when month is outside 1..12, day outside 1..31, hour outside 0..23 or
        // minute outside 0..59. Day 31 in a 30-day month passes, and the lenient Calendar rolls it
        // into the next month.
        if (1 <= i && i < 13 && 1 <= i2 && i2 < 32 && i3 >= 0 && i3 < 24 && i4 >= 0 && i4 < 60) {
            Calendar calendar = Calendar.getInstance(timeZone);
            calendar.setTimeInMillis(j);
            int i5 = calendar.get(1);
            // Try the previous, current and next year and keep the time closest to the reference.
            IntProgression intProgressionStep = new IntRange(i5 - 1, i5 + 1, 1);
            ArrayList arrayList = new ArrayList(CollectionUtils.sizeOrDefault(intProgressionStep));
            Iterator it = intProgressionStep.iterator();
            while (true) {
                IntRangeIterator intRangeIterator = (IntRangeIterator) it;
                if (!intRangeIterator.hasRemaining) {
                    break;
                } else {
                    arrayList.add(Long.valueOf(toEpochMillis(timeZone, intRangeIterator.nextInt(), i, i2, i3, i4)));
                }
            }
            Iterator it2 = arrayList.iterator();
            Object nearest;
            if (!it2.hasNext()) {
                nearest = null;
            } else {
                Object next = it2.next();
                if (it2.hasNext()) {
                    long jAbs = Math.abs(((Number) next).longValue() - j);
                    do {
                        Object next2 = it2.next();
                        long jAbs2 = Math.abs(((Number) next2).longValue() - j);
                        // The strict comparison keeps the earlier candidate on a tie, so an equal
                        // distance prefers the earlier year.
                        if (jAbs > jAbs2) {
                            next = next2;
                            jAbs = jAbs2;
                        }
                    } while (it2.hasNext());
                }
                nearest = next;
            }
            // nearest cannot be null here, because the range always yields three candidates.
            return new GameTime(((Number) nearest).longValue(), null);
        }
        return null;
    }

    public static int to24Hour(int i, String str) {
        if (str.length() == 0) {
            return i;
        }
        if (str.equalsIgnoreCase("pm")) {
            // With "pm", 12 stays 12 and 1 becomes 13. Any other non-empty marker is treated as
            // am, so 12 becomes 0, while an empty marker leaves the hour unchanged.
            return (i % 12) + 12;
        }
        return i % 12;
    }

    // Removes embedded schedule dates, collapses whitespace and trims separator characters.
    public static String normalizeText(String text) {
        String strRemoveMatches = START_STOP_PATTERN.removeMatches(text);
        String strRemoveMatches2 = BRACKETED_DATE_PATTERN.removeMatches(strRemoveMatches);
        Pattern patternCompile = Pattern.compile("\\s{2,}");
        String strReplaceAll = patternCompile.matcher(strRemoveMatches2).replaceAll(" ");
        String charSequence = StringsKt.trim(strReplaceAll).toString();
        // Trims whitespace, then bar, dash and colon chars at both ends, then whitespace again. "
        // | Match - " becomes "| Match -", then " Match ", then "Match".
        return StringsKt.trim(StringsKt.trim(charSequence, '|', '-', ':')).toString();
    }

    public static TimeZone timeZoneForAbbreviation(String abbreviation) {
        String upperCase = abbreviation.toUpperCase(Locale.ROOT);
        // Compared in upper case, so "pst" and "PST" both give Los Angeles. Daylight and standard
        // abbreviations map to the same region zone, which applies its own offset for the date.
        switch (upperCase) {
            case "BST":
                return TimeZone.getTimeZone("Europe/London");
            case "CDT":
            case "CST":
            case "CT":
                return TimeZone.getTimeZone("America/Chicago");
            case "GMT":
            case "UTC":
                return UTC;
            case "MDT":
            case "MST":
            case "MT":
                return TimeZone.getTimeZone("America/Denver");
            case "PDT":
            case "PST":
            case "PT":
                return TimeZone.getTimeZone("America/Los_Angeles");
            default:
                // Any other text, including EDT, EST and ET, maps to New York.
                return NEW_YORK;
        }
    }
}

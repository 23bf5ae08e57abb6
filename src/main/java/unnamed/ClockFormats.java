/*
 * Holds shared clock settings and helpers. createTimeFormat reads the static timeFormatMode on
 * every call, so a change to the mode affects formats built afterwards, while formats built
 * earlier keep their pattern. zoneLabel turns a zone id into its last path segment, passed through
 * StringHelper.underscoresToSpaces, followed by the zone's current UTC offset. zoneIds and
 * timeFormatOptions are fixed lists built once in the static initializer.
 */
package unnamed;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public abstract class ClockFormats {

    // Mode 1 forces the 12-hour skeleton, mode 2 the 24-hour one; any other mode
    // follows the system time format.
    public static DateFormat createTimeFormat(Context context) {
        context.getClass();
        if (timeFormatMode == 1) {
            // getBestDateTimePattern adapts the skeleton to the default locale's field order and
            // separators.
            String bestDateTimePattern = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "hmma");
            return new SimpleDateFormat(bestDateTimePattern, Locale.getDefault());
        }
        if (timeFormatMode != 2) {
            DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
            timeFormat.getClass();
            return timeFormat;
        }
        String bestDateTimePattern2 = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "HHmm");
        return new SimpleDateFormat(bestDateTimePattern2, Locale.getDefault());
    }

    // Label such as "City (UTC+5:30)"; an empty id uses the zone from zoneProvider.
    public static String zoneLabel(String zoneId) {
        TimeZone zone;
        if (zoneId.length() == 0) {
            Object provided = zoneProvider.getValue();
            provided.getClass();
            zone = (TimeZone) provided;
        } else {
            zone = TimeZone.getTimeZone(zoneId);
        }
        // The offset is taken at the current instant, so daylight saving time is reflected, and
        // integer division drops the leftover milliseconds.
        int offsetMinutes = zone.getOffset(System.currentTimeMillis()) / 60000;
        // Minutes appear only when the offset is not a whole hour, e.g. -300 gives "UTC−5" with a
        // Unicode minus sign, and 330 or -330 gives ":30" after the hours.
        String offset = "UTC" + (offsetMinutes < 0 ? "\u2212" : "+") + Math.abs(offsetMinutes) / 60 + (offsetMinutes % 60 != 0
                ? String.format(":%02d", Arrays.copyOf(new Object[]{Integer.valueOf(Math.abs(offsetMinutes) % 60)}, 1)) : "");
        String id = zone.getID();
        id.getClass();
        // 47 is the '/' character, e.g. "America/New_York" keeps "New_York", while an id with no
        // slash is used whole.
        int lastSlash = id.lastIndexOf(47, id.length() - 1);
        return StringHelper.underscoresToSpaces(lastSlash != -1 ? id.substring(lastSlash + 1, id.length()) : id) + " (" + offset + ")";
    }

    // Curated zone ids; the empty entry falls back to the zone from zoneProvider.
    public static final List zoneIds;
    public static final List timeFormatOptions;
    /**
     * Starts at 0, which createTimeFormat treats as following the system setting.
     */
    public static int timeFormatMode;
    /**
     * zoneLabel reads this through getValue and casts the result to TimeZone.
     */
    public static final Lazy zoneProvider = new Lazy(new ConstantSupplier(0));

    static {
        List mutableList = Lists.listOf(new String[]{"", "America/New_York", "America/Chicago", "America/Denver", "America/Phoenix", "America/Los_Angeles", "America/Anchorage", "Pacific/Honolulu", "America/Mexico_City", "America/Sao_Paulo", "Europe/London", "Europe/Berlin", "Europe/Moscow", "Asia/Dubai", "Asia/Kolkata", "Asia/Bangkok", "Asia/Singapore", "Asia/Shanghai", "Asia/Manila", "Asia/Tokyo", "Australia/Sydney"});
        zoneIds = mutableList;
        // The positions 0, 1 and 2 line up with the timeFormatMode values that createTimeFormat
        // tests.
        timeFormatOptions = Lists.listOf(new String[]{"Same as the TV", "12-hour (1:30 PM)", "24-hour (13:30)"});
    }

}

/*
 * format applies a formatter the caller supplies. formatTimestamp builds a new China-locale
 * SimpleDateFormat per call. normalizeDate trims server date text with plain string edits.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    /** The pattern formatTimestamp uses when it is given none. */
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";

    private DateUtils() {
    }

    public static String format(Date date, SimpleDateFormat format) {
        return format.format(date);
    }

    /** Formats a time given in milliseconds as text; an empty pattern means the default one. */
    public static String formatTimestamp(String millis, String pattern) {
        String usedPattern = pattern == null || pattern.isEmpty() ? DEFAULT_PATTERN : pattern;
        // No formatter instance is shared between calls. millis must be decimal digits, or
        // parseLong throws NumberFormatException.
        return new SimpleDateFormat(usedPattern, Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }

    /** A server date such as "2026-03-01T08:30:00" or "2026-03-01 08:30:00.0" as "2026-03-01 08:30:00". */
    public static String normalizeDate(String date) {
        String normalized = date.replace('T', ' ');
        int fraction = normalized.indexOf('.');
        // Only the part after the first dot is cut; text without a dot is returned with just 'T'
        // replaced.
        return fraction > 0 ? normalized.substring(0, fraction) : normalized;
    }
}

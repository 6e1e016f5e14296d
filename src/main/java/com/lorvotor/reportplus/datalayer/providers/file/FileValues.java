/*
 * Converts between cell text and typed values. parse tries a number, then a date in the given
 * strict UTC format or in ISO form, and otherwise keeps the text; format does the reverse for
 * cells of a text column. dateFormat builds the format that parse expects, and parseIsoDate with
 * parseLocalDate is the ISO path.
 */
package com.lorvotor.reportplus.datalayer.providers.file;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Turns the text of a file's cell into a number, a date or text, and back. Dates are in UTC.
 */
public final class FileValues {
    /**
     * Plain decimal or scientific notation with an optional sign: "-3.5", ".5", "5." and "1e10"
     * match, "1,000" and "NaN" do not.
     */
    private static final Pattern NUMBER = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");

    private FileValues() {
    }

    /** A strict UTC date format for the given pattern, or null when there is none. */
    public static SimpleDateFormat dateFormat(String pattern) {
        if (pattern == null || pattern.isEmpty())
            return null;
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * Null for blank text, a Double for a number, a Date for a date in the given format (or in ISO
     * form when no format is given), else the text itself.
     */
    public static Object parse(String text, SimpleDateFormat dateFormat) {
        if (text == null || text.trim().isEmpty())
            return null;
        String value = text.trim();
        // Numbers are tried before dates, so even with the pattern yyyyMMdd the text "12345678"
        // becomes a Double; "1e400" matches and becomes infinity.
        if (NUMBER.matcher(value).matches())
            return Double.valueOf(value);
        if (dateFormat != null) {
            ParsePosition position = new ParsePosition(0);
            // The ParsePosition form returns null instead of throwing, and the index check rejects
            // text that has anything left after the date.
            Date date = dateFormat.parse(value, position);
            // The fallback returns the original untrimmed text, while numbers and dates are read
            // from the trimmed value.
            return date != null && position.getIndex() == value.length() ? date : text;
        }
        Date date = parseIsoDate(value);
        return date != null ? date : text;
    }

    /** A date written as yyyy-MM-dd, or as an ISO date and time, with or without an offset. */
    public static Date parseIsoDate(String value) {
        if (value.length() < 10 || value.charAt(4) != '-')
            return null;
        try {
            try {
                return Date.from(OffsetDateTime.parse(value).toInstant());
            } catch (DateTimeParseException e) {
                // Text without an offset is read as UTC wall time; a failure here reaches the
                // outer catch and gives null.
                return Date.from(parseLocalDate(value).toInstant(ZoneOffset.UTC));
            }
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** yyyy-MM-dd, optionally followed by a time after a space or a 'T', in no time zone. */
    public static LocalDateTime parseLocalDate(String value) {
        String s = value.replace(' ', 'T');
        return s.indexOf('T') < 0 ? LocalDate.parse(s).atStartOfDay() : LocalDateTime.parse(s);
    }

    /** Text for a value of a text column. */
    public static String format(Object value) {
        // A whole finite Double prints without a fraction (12.0 gives "12"); a Date prints as an
        // ISO instant in UTC ending in Z; anything else goes through String.valueOf.
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value) && !((Double) value).isInfinite())
            return Long.toString(((Double) value).longValue());
        if (value instanceof Date)
            return ((Date) value).toInstant().toString();
        return String.valueOf(value);
    }
}

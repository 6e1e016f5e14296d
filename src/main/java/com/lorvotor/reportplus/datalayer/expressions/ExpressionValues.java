/*
 * Static conversions and comparisons that evaluation relies on. normalize brings row values in as
 * Double and LocalDateTime. The to* methods coerce a value to the type an operation needs and
 * throw IllegalArgumentException where they cannot. compare chooses numeric, date, logical or text
 * comparison from the operand types. toText gives the display form that ExpressionService also
 * uses for STRING1 columns.
 */
package com.lorvotor.reportplus.datalayer.expressions;

import com.lorvotor.reportplus.datalayer.providers.file.FileValues;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;

/**
 * The conversions of the expression language: numbers are doubles, dates LocalDateTime, and a
 * value that does not convert throws IllegalArgumentException, which makes the part that asked
 * for it blank.
 */
final class ExpressionValues {

    private ExpressionValues() {
    }

    /**
     * A value that has not been normalized, such as a Date or a LocalDate, reports ANY, and so
     * does null.
     */
    static ExpressionType typeOf(Object value) {
        if (value instanceof Number) {
            return ExpressionType.NUMBER;
        }
        if (value instanceof String) {
            return ExpressionType.STRING;
        }
        if (value instanceof Boolean) {
            return ExpressionType.BOOLEAN;
        }
        if (value instanceof LocalDateTime) {
            return ExpressionType.DATE;
        }
        return ExpressionType.ANY;
    }

    /** Brings a row value into the language: numbers to Double, dates to LocalDateTime. */
    static Object normalize(Object value) {
        // Every Number becomes a Double, so an Integer and a BigDecimal holding 3 both become 3.0;
        // strings, booleans and null pass through unchanged.
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Date || value instanceof Calendar || value instanceof LocalDate) {
            return toDate(value);
        }
        return value;
    }

    static Double toNumber(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        // true counts as 1 and false as 0.
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1.0 : 0.0;
        }
        if (value instanceof String) {
            try {
                // Text is trimmed first, so " 42 " gives 42.0; null matches none of the checks and
                // reaches the final throw.
                return Double.parseDouble(((String) value).trim());
            }
            catch (NumberFormatException ex) {
                throw new IllegalArgumentException("Not a number: " + value);
            }
        }
        throw new IllegalArgumentException("Not a number: " + value);
    }

    static int toInt(Object value) {
        // Truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
        return toNumber(value).intValue();
    }

    static String toText(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            // BigDecimal cannot hold NaN or infinity, so these keep Double's own text, NaN or
            // Infinity.
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                return String.valueOf(d);
            }
            // Printed without trailing zeros or exponent: 3.0 gives 3, 1.50 gives 1.5, and 1e20
            // gives 100000000000000000000.
            return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
        }
        if (value instanceof LocalDateTime) {
            LocalDateTime date = (LocalDateTime) value;
            // A value at midnight prints as its date alone in yyyy-MM-dd form; otherwise date and
            // time are joined by a space instead of ISO's T.
            return date.toLocalTime().equals(LocalTime.MIDNIGHT) ? date.toLocalDate().toString() : date.toString().replace('T', ' ');
        }
        return value.toString();
    }

    static LocalDateTime toDate(Object value) {
        if (value instanceof LocalDateTime) {
            return (LocalDateTime) value;
        }
        if (value instanceof LocalDate) {
            return ((LocalDate) value).atStartOfDay();
        }
        if (value instanceof Calendar) {
            Calendar cal = (Calendar) value;
            // A Calendar keeps the wall-clock time of its own time zone; a Date, which carries
            // none, uses the system default zone.
            return LocalDateTime.ofInstant(cal.toInstant(), cal.getTimeZone().toZoneId());
        }
        if (value instanceof Date) {
            return LocalDateTime.ofInstant(((Date) value).toInstant(), ZoneId.systemDefault());
        }
        if (value instanceof String) {
            return parseDate((String) value);
        }
        throw new IllegalArgumentException("Not a date: " + value);
    }

    /** Reads yyyy-MM-dd, optionally followed by a time after a space or a 'T'. */
    static LocalDateTime parseDate(String text) {
        try {
            // Any runtime failure of the reader is rethrown as IllegalArgumentException, which the
            // tokenizer catches to report an invalid date.
            return FileValues.parseLocalDate(text.trim());
        }
        catch (RuntimeException ex) {
            throw new IllegalArgumentException("Not a date: " + text);
        }
    }

    static boolean toBoolean(Object value) {
        // null is false, a number is true when it is non-zero, and only the texts true and false,
        // in any case, convert; any other text throws.
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof String && (((String) value).equalsIgnoreCase("true") || ((String) value).equalsIgnoreCase("false"))) {
            return Boolean.parseBoolean((String) value);
        }
        throw new IllegalArgumentException("Not a logical value: " + value);
    }

    static boolean isBlank(Object value) {
        // Only null and the empty string count as blank; text made only of spaces does not.
        return value == null || (value instanceof String && ((String) value).isEmpty());
    }

    /** Numbers, dates and logical values compare by value, anything else as text ignoring case. */
    static int compare(Object a, Object b) {
        // A number on either side forces numeric comparison, so 10 against the text "9" gives 10 >
        // 9 instead of the text order where "10" comes first; text that is not a number throws.
        if (a instanceof Number || b instanceof Number) {
            return Double.compare(toNumber(a), toNumber(b));
        }
        // Otherwise a date on either side forces date comparison, converting the other side.
        if (a instanceof LocalDateTime || b instanceof LocalDateTime) {
            return toDate(a).compareTo(toDate(b));
        }
        // Two logical values order false before true; a Boolean against text falls through to text
        // comparison.
        if (a instanceof Boolean && b instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        // Everything else compares as text ignoring case, with null reading as empty text.
        return toText(a).compareToIgnoreCase(toText(b));
    }
}

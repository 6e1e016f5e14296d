/*
 * Registers every function of the expression language once, in a static block when the class
 * loads, into a map keyed by lower-case name that get and getAll only read afterward. Bodies
 * receive evaluated arguments and convert them with ExpressionValues. An exception, or a NaN or
 * infinite result, that a body produces becomes blank in ExpressionNode.evaluate.
 */
package com.lorvotor.reportplus.datalayer.expressions;

import static com.lorvotor.reportplus.datalayer.expressions.ExpressionValues.toBoolean;
import static com.lorvotor.reportplus.datalayer.expressions.ExpressionValues.toDate;
import static com.lorvotor.reportplus.datalayer.expressions.ExpressionValues.toInt;
import static com.lorvotor.reportplus.datalayer.expressions.ExpressionValues.toNumber;
import static com.lorvotor.reportplus.datalayer.expressions.ExpressionValues.toText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The functions of the expression language, by lower-case name, in the order the editor lists
 * them.
 */
public final class ExpressionFunctions {

    private static final ExpressionType N = ExpressionType.NUMBER;
    private static final ExpressionType S = ExpressionType.STRING;
    private static final ExpressionType D = ExpressionType.DATE;
    private static final ExpressionType B = ExpressionType.BOOLEAN;

    /**
     * A LinkedHashMap keeps registration order, which getAll returns as the listing order;
     * registering a name again would replace the entry but keep its first position.
     */
    private static final Map<String, ExpressionFunction> FUNCTIONS = new LinkedHashMap<>();

    static {
        add("abs", "Math", N, a -> Math.abs(toNumber(a[0])), "number");
        add("ceiling", "Math", N, a -> Math.ceil(toNumber(a[0])), "number");
        add("floor", "Math", N, a -> Math.floor(toNumber(a[0])), "number");
        // BigDecimal.valueOf works from the double's shortest decimal text, so round(2.345, 2)
        // gives 2.35 with HALF_UP; digits defaults to 0.
        add("round", "Math", N, a -> BigDecimal.valueOf(toNumber(a[0])).setScale(a.length > 1 ? toInt(a[1]) : 0, RoundingMode.HALF_UP).doubleValue(), "number", "[digits]");
        add("sqrt", "Math", N, a -> Math.sqrt(toNumber(a[0])), "number");
        add("power", "Math", N, a -> Math.pow(toNumber(a[0]), toNumber(a[1])), "number", "power");
        add("exp", "Math", N, a -> Math.exp(toNumber(a[0])), "number");
        add("ln", "Math", N, a -> Math.log(toNumber(a[0])), "number");
        // Base defaults to 10; log(8, 2) is ln 8 / ln 2 = 3.
        add("log", "Math", N, a -> Math.log(toNumber(a[0])) / Math.log(a.length > 1 ? toNumber(a[1]) : 10), "number", "[base]");
        // Floor-based, so the result takes the divisor's sign: mod(-7, 3) = -7 - 3 * floor(-2.33)
        // = 2; a zero divisor gives NaN, which ends up blank.
        add("mod", "Math", N, a -> toNumber(a[0]) - toNumber(a[1]) * Math.floor(toNumber(a[0]) / toNumber(a[1])), "number", "divisor");
        // A null return type with typeArgument 0 lets the first argument of known type set the
        // type.
        register(new ExpressionFunction("min", "Math", null, 0, false, a -> extreme(a, -1), "value1", "value2", "..."));
        register(new ExpressionFunction("max", "Math", null, 0, false, a -> extreme(a, 1), "value1", "value2", "..."));

        // Takes blanks, so blank parts still reach the body and go through toText instead of
        // blanking the whole result.
        register(new ExpressionFunction("concat", "Text", S, 0, true, a -> {
            StringBuilder sb = new StringBuilder();
            for (Object o : a) {
                sb.append(toText(o));
            }
            return sb.toString();
        }, "text1", "text2", "..."));
        // clamp bounds the count to 0..length, so left("abc", 5) is "abc" and a negative count
        // gives an empty string.
        add("left", "Text", S, a -> { String s = toText(a[0]); return s.substring(0, clamp(toInt(a[1]), s.length())); }, "text", "count");
        add("right", "Text", S, a -> { String s = toText(a[0]); return s.substring(s.length() - clamp(toInt(a[1]), s.length())); }, "text", "count");
        add("mid", "Text", S, a -> {
            String s = toText(a[0]);
            // Start is 1-based: mid("abcdef", 2, 3) gives start index 1 and a count of at most the
            // remaining 5, so "bcd".
            int start = clamp(toInt(a[1]) - 1, s.length());
            return s.substring(start, start + clamp(toInt(a[2]), s.length() - start));
        }, "text", "start", "count");
        add("len", "Text", N, a -> (double) toText(a[0]).length(), "text");
        add("lower", "Text", S, a -> toText(a[0]).toLowerCase(), "text");
        add("upper", "Text", S, a -> toText(a[0]).toUpperCase(), "text");
        add("trim", "Text", S, a -> toText(a[0]).trim(), "text");
        add("substitute", "Text", S, a -> toText(a[0]).replace(toText(a[1]), toText(a[2])), "text", "old", "new");
        // The 1-based start becomes an index of at least 0, and the result is shifted back by one,
        // so find("c", "abc") gives 3 and a miss gives 0.
        add("find", "Text", N, a -> (double) (toText(a[1]).indexOf(toText(a[0]), a.length > 2 ? clamp(toInt(a[2]) - 1, Integer.MAX_VALUE) : 0) + 1), "search", "text", "[start]");

        add("date", "Date", D, a -> LocalDate.of(toInt(a[0]), toInt(a[1]), toInt(a[2])).atStartOfDay(), "year", "month", "day");
        add("year", "Date", N, a -> (double) toDate(a[0]).getYear(), "date");
        add("month", "Date", N, a -> (double) toDate(a[0]).getMonthValue(), "date");
        add("day", "Date", N, a -> (double) toDate(a[0]).getDayOfMonth(), "date");
        add("hour", "Date", N, a -> (double) toDate(a[0]).getHour(), "date");
        add("minute", "Date", N, a -> (double) toDate(a[0]).getMinute(), "date");
        add("second", "Date", N, a -> (double) toDate(a[0]).getSecond(), "date");
        // getValue runs from Monday 1 to Sunday 7; % 7 + 1 renumbers it so Sunday is 1, Monday 2
        // and Saturday 7.
        add("weekday", "Date", N, a -> (double) (toDate(a[0]).getDayOfWeek().getValue() % 7 + 1), "date");
        add("today", "Date", D, a -> LocalDate.now().atStartOfDay());
        add("now", "Date", D, a -> LocalDateTime.now());
        add("datediff", "Date", N, a -> {
            String unit = toText(a[0]).toLowerCase(Locale.ROOT);
            // A quarter is counted in whole months and divided by 3 with truncation, so 7 months
            // give 2; the count is positive when end is after start.
            long n = unit(unit).between(toDate(a[1]), toDate(a[2]));
            return (double) (unit.equals("quarter") ? n / 3 : n);
        }, "unit", "start", "end");
        add("dateadd", "Date", D, a -> {
            String unit = toText(a[0]).toLowerCase(Locale.ROOT);
            long n = toNumber(a[1]).longValue();
            // A quarter adds three months per unit; longValue truncates the number to a whole
            // count.
            return toDate(a[2]).plus(unit.equals("quarter") ? n * 3 : n, unit(unit));
        }, "unit", "number", "date");

        // typeArgument 1 takes the type from then or else, never from the condition; both branches
        // are evaluated before the body runs, and a missing else gives blank.
        register(new ExpressionFunction("if", "Logic", null, 1, true, a -> toBoolean(a[0]) ? a[1] : (a.length > 2 ? a[2] : null), "condition", "then", "[else]"));
        // The loop stops at the first deciding value, but every argument has already been
        // evaluated by then.
        register(new ExpressionFunction("and", "Logic", B, 0, true, a -> {
            for (Object o : a) {
                if (!toBoolean(o)) {
                    return false;
                }
            }
            return true;
        }, "logical1", "logical2", "..."));
        register(new ExpressionFunction("or", "Logic", B, 0, true, a -> {
            for (Object o : a) {
                if (toBoolean(o)) {
                    return true;
                }
            }
            return false;
        }, "logical1", "logical2", "..."));
        register(new ExpressionFunction("not", "Logic", B, 0, true, a -> !toBoolean(a[0]), "logical"));
        register(new ExpressionFunction("isblank", "Logic", B, 0, true, a -> ExpressionValues.isBlank(a[0]), "value"));
    }

    private ExpressionFunctions() {
    }

    /**
     * Shorthand for functions of fixed type that blank out on any blank argument.
     */
    private static void add(String name, String category, ExpressionType type, ExpressionFunction.Body body, String... arguments) {
        register(new ExpressionFunction(name, category, type, 0, false, body, arguments));
    }

    private static void register(ExpressionFunction function) {
        FUNCTIONS.put(function.getName(), function);
    }

    private static int clamp(int n, int max) {
        return Math.max(0, Math.min(n, max));
    }

    /**
     * Starts from the first argument and replaces it only on a strict improvement, so ties keep
     * the earliest; sign -1 seeks the smallest, 1 the largest.
     */
    private static Object extreme(Object[] args, int sign) {
        Object best = args[0];
        for (Object o : args) {
            if (ExpressionValues.compare(o, best) * sign > 0) {
                best = o;
            }
        }
        return best;
    }

    private static ChronoUnit unit(String unit) {
        switch (unit) {
            case "year": return ChronoUnit.YEARS;
            case "quarter":
            case "month": return ChronoUnit.MONTHS;
            case "week": return ChronoUnit.WEEKS;
            case "day": return ChronoUnit.DAYS;
            case "hour": return ChronoUnit.HOURS;
            case "minute": return ChronoUnit.MINUTES;
            case "second": return ChronoUnit.SECONDS;
            default: throw new IllegalArgumentException("Unknown date unit: " + unit);
        }
    }

    /** The function of that name, ignoring case, or null. */
    public static ExpressionFunction get(String name) {
        return FUNCTIONS.get(name.toLowerCase(Locale.ROOT));
    }

    public static List<ExpressionFunction> getAll() {
        return new ArrayList<>(FUNCTIONS.values());
    }
}

/*
 * Forms the tree that the parser builds. Each node fixes its result type at construction, from its
 * literal, field, operator or function. A node computes its value per row after its children.
 * Every child is read through evaluate, so blanks propagate upward: arithmetic and most functions
 * pass a blank on, while comparisons and blank-taking functions turn it into a definite result.
 */
package com.lorvotor.reportplus.datalayer.expressions;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * A node of a parsed expression. A part whose values do not fit (a text where a number is
 * needed, a division by zero) evaluates to blank (null) instead of failing the whole row.
 */
abstract class ExpressionNode {

    final ExpressionType type;

    ExpressionNode(ExpressionType type) {
        this.type = type;
    }

    abstract Object compute(Function<String, ?> row);

    /**
     * A RuntimeException, or a NaN or infinite double, becomes null here instead of failing the
     * row; e.g. 1 / 0 gives Infinity and sqrt(-1) gives NaN, and both become blank.
     */
    final Object evaluate(Function<String, ?> row) {
        try {
            Object value = compute(row);
            if (value instanceof Double && (((Double) value).isNaN() || ((Double) value).isInfinite())) {
                return null;
            }
            return value;
        }
        catch (RuntimeException ex) {
            return null;
        }
    }

    static final class Literal extends ExpressionNode {
        private final Object value;

        Literal(Object value) {
            super(ExpressionValues.typeOf(value));
            this.value = value;
        }

        @Override
        Object compute(Function<String, ?> row) {
            return value;
        }
    }

    static final class FieldRef extends ExpressionNode {
        private final String name;

        FieldRef(String name, ExpressionType type) {
            super(type);
            this.name = name;
        }

        @Override
        Object compute(Function<String, ?> row) {
            // Row values pass through ExpressionValues.normalize before any other node sees them.
            return ExpressionValues.normalize(row.apply(name));
        }
    }

    static final class Negate extends ExpressionNode {
        private final ExpressionNode operand;

        Negate(ExpressionNode operand) {
            super(ExpressionType.NUMBER);
            this.operand = operand;
        }

        @Override
        Object compute(Function<String, ?> row) {
            Object value = operand.evaluate(row);
            // A blank operand stays blank; any other value is converted with toNumber.
            return value == null ? null : -ExpressionValues.toNumber(value);
        }
    }

    static final class Binary extends ExpressionNode {
        private final String op;
        private final ExpressionNode left;
        private final ExpressionNode right;

        Binary(String op, ExpressionNode left, ExpressionNode right) {
            super(typeOf(op, left.type, right.type));
            this.op = op;
            this.left = left;
            this.right = right;
        }

        /**
         * The type is fixed from the operand types at parse time: + gives DATE when exactly one
         * side is a date, and - only for a date minus a non-date, so date minus date is NUMBER
         * (days); comparisons give BOOLEAN.
         */
        private static ExpressionType typeOf(String op, ExpressionType l, ExpressionType r) {
            switch (op) {
                case "&":
                    return ExpressionType.STRING;
                case "+":
                    return (l == ExpressionType.DATE) != (r == ExpressionType.DATE) ? ExpressionType.DATE : ExpressionType.NUMBER;
                case "-":
                    return l == ExpressionType.DATE && r != ExpressionType.DATE ? ExpressionType.DATE : ExpressionType.NUMBER;
                case "*":
                case "/":
                case "^":
                    return ExpressionType.NUMBER;
                default:
                    return ExpressionType.BOOLEAN;
            }
        }

        @Override
        Object compute(Function<String, ?> row) {
            // Both sides are evaluated before the operator is examined, so an operand that failed
            // has already become null.
            Object l = left.evaluate(row);
            Object r = right.evaluate(row);
            // & is handled before the blank rules, so blank sides still go through toText.
            if (op.equals("&")) {
                return ExpressionValues.toText(l) + ExpressionValues.toText(r);
            }
            // With a blank side, = is true only when both sides are blank, <> is its negation, and
            // ordering comparisons are false; arithmetic gives null only when a side is actually
            // null, and other blanks go on to number conversion.
            if (ExpressionValues.isBlank(l) || ExpressionValues.isBlank(r)) {
                boolean both = ExpressionValues.isBlank(l) && ExpressionValues.isBlank(r);
                switch (op) {
                    case "=": return both;
                    case "<>": return !both;
                    case "<": case ">": case "<=": case ">=": return false;
                    default: break;
                }
                if (l == null || r == null) {
                    return null;
                }
            }
            switch (op) {
                case "=": return ExpressionValues.compare(l, r) == 0;
                case "<>": return ExpressionValues.compare(l, r) != 0;
                case "<": return ExpressionValues.compare(l, r) < 0;
                case ">": return ExpressionValues.compare(l, r) > 0;
                case "<=": return ExpressionValues.compare(l, r) <= 0;
                case ">=": return ExpressionValues.compare(l, r) >= 0;
                default: break;
            }
            // Any date operand sends the arithmetic to dateArithmetic, even for *, / and ^, which
            // it rejects.
            if (l instanceof LocalDateTime || r instanceof LocalDateTime) {
                return dateArithmetic(l, r);
            }
            double a = ExpressionValues.toNumber(l);
            double b = ExpressionValues.toNumber(r);
            switch (op) {
                case "+": return a + b;
                case "-": return a - b;
                case "*": return a * b;
                case "/": return a / b;
                default: return Math.pow(a, b);
            }
        }

        /** A date plus or minus a number of days, or the days between two dates. */
        private Object dateArithmetic(Object l, Object r) {
            if (op.equals("-") && l instanceof LocalDateTime && r instanceof LocalDateTime) {
                // Date minus date gives fractional days from the millisecond gap, so two dates 36
                // hours apart give 1.5.
                return Duration.between((LocalDateTime) r, (LocalDateTime) l).toMillis() / 86400000.0;
            }
            boolean dateFirst = l instanceof LocalDateTime;
            LocalDateTime date = (LocalDateTime) (dateFirst ? l : r);
            double days = ExpressionValues.toNumber(dateFirst ? r : l);
            if (op.equals("+")) {
                // Days become milliseconds rounded to the nearest one, so 0.5 adds 12 hours; the
                // number may stand on either side of +.
                return date.plus(Math.round(days * 86400000), ChronoUnit.MILLIS);
            }
            if (op.equals("-") && dateFirst) {
                return date.minus(Math.round(days * 86400000), ChronoUnit.MILLIS);
            }
            // A number minus a date, or *, / and ^ with a date, ends here, and evaluate turns the
            // exception into blank.
            throw new IllegalArgumentException("No '" + op + "' for dates");
        }
    }

    static final class Call extends ExpressionNode {
        private final ExpressionFunction function;
        private final List<ExpressionNode> args;

        Call(ExpressionFunction function, List<ExpressionNode> args) {
            // The result type is fixed at construction from the argument node types, by the
            // function's rule.
            super(function.getReturnType(types(args)));
            this.function = function;
            this.args = args;
        }

        private static List<ExpressionType> types(List<ExpressionNode> args) {
            List<ExpressionType> types = new ArrayList<>();
            for (ExpressionNode arg : args) {
                types.add(arg.type);
            }
            return types;
        }

        @Override
        Object compute(Function<String, ?> row) {
            // Each argument passes through evaluate, so a failing argument arrives as null and
            // apply then blanks the result unless the function takes blanks.
            Object[] values = new Object[args.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = args.get(i).evaluate(row);
            }
            return function.apply(values);
        }
    }
}

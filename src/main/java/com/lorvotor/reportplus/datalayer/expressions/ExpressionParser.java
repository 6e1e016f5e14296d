/*
 * Turns expression text into an ExpressionNode tree in two passes. First, tokenize scans the whole
 * text once into a token list that always ends with an END token. Then the recursive-descent
 * methods walk that list through the shared cursor pos, one method per precedence level, each
 * calling the next tighter level for its operands. Field references are resolved through the
 * FieldResolver as they are met, and each one records its source span and field name; each call
 * records its function name. Callers read these lists and sets after parse returns. A parser
 * serves one parse, since pos only moves forward.
 */
package com.lorvotor.reportplus.datalayer.expressions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Tokenizer and recursive-descent parser of the expression language. From the loosest to the
 * tightest: comparisons (= <> != < > <= >=), &amp; (text), + -, * /, unary minus, ^ (right to
 * left). Operands are numbers, "text" ("" for a quote), #yyyy-MM-dd# dates, true and false,
 * [field] references, function calls and parentheses. In the internal form a field may also be
 * written by its bare name.
 */
final class ExpressionParser {

    /**
     * NAME covers function names, true, false and bare field names alike; primary tells them apart
     * by looking at the token that follows.
     */
    enum Kind { NUMBER, STRING, DATE, FIELD, NAME, OP, LPAREN, RPAREN, COMMA, END }

    static final class Token {
        final Kind kind;
        final String text;
        /**
         * Holds the parsed Double for NUMBER, the unquoted content for STRING and the parsed date
         * for DATE; null for every other kind.
         */
        final Object value;
        /**
         * start is inclusive and end exclusive, both character offsets into the source text, so
         * text.substring(start, end) gives the token as written; END sits at n to n.
         */
        final int start;
        final int end;

        Token(Kind kind, String text, Object value, int start, int end) {
            this.kind = kind;
            this.text = text;
            this.value = value;
            this.start = start;
            this.end = end;
        }

        /** A bare name that stands for a field: not a call, nor true or false. */
        boolean isBareField(Token next) {
            // true and false match in any case, so TRUE or False become logical literals and never
            // field names.
            return kind == Kind.NAME && next.kind != Kind.LPAREN && !text.equalsIgnoreCase("true") && !text.equalsIgnoreCase("false");
        }
    }

    /** Finds the field a reference names, or null when there is none. */
    interface FieldResolver {
        ExpressionField resolve(String reference);
    }

    /**
     * Always ends with an END token, so peek never reads past the list.
     */
    private final List<Token> tokens;
    private final FieldResolver resolver;
    /**
     * When set, a bare name may stand for a field; otherwise only [Label] references are fields.
     */
    private final boolean internalForm;
    /**
     * Null means no limit beyond the functions ExpressionFunctions knows.
     */
    private final Collection<String> allowedFunctions;
    /**
     * Index of the next unread token, advanced by every parse method.
     */
    private int pos;

    /**
     * One {start, end} pair per resolved reference, in source order and parallel to
     * fieldNamesBySpan; a field referenced twice adds two entries here but only one to usedFields.
     */
    final List<int[]> fieldSpans = new ArrayList<>();
    final List<String> fieldNamesBySpan = new ArrayList<>();
    /**
     * Keeps insertion order and drops duplicates, for both fields and functions.
     */
    final Set<String> usedFields = new LinkedHashSet<>();
    final Set<String> usedFunctions = new LinkedHashSet<>();

    ExpressionParser(String text, FieldResolver resolver, boolean internalForm, Collection<String> allowedFunctions) {
        // Tokenizing here means a lexical error is thrown by the constructor, before parse is ever
        // called.
        this.tokens = tokenize(text);
        this.resolver = resolver;
        this.internalForm = internalForm;
        this.allowedFunctions = allowedFunctions;
    }

    static List<Token> tokenize(String text) {
        List<Token> tokens = new ArrayList<>();
        int i = 0;
        int n = text.length();
        while (i < n) {
            char c = text.charAt(i);
            int start = i;
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            }
            // A number starts with a digit, or with a dot followed by a digit, so .5 is a number
            // while a lone dot falls through to the unexpected-character error.
            if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(text.charAt(i + 1)))) {
                // Digits and dots are taken greedily, so 1.2.3 becomes one token that
                // Double.parseDouble rejects as an invalid number.
                while (i < n && (Character.isDigit(text.charAt(i)) || text.charAt(i) == '.')) {
                    i++;
                }
                // The exponent is taken only when digits follow the e, optionally after a sign: in
                // 2e5 it belongs to the number, but in 2e the e is left to start a NAME token.
                if (i < n && (text.charAt(i) == 'e' || text.charAt(i) == 'E')) {
                    int e = i + 1;
                    if (e < n && (text.charAt(e) == '+' || text.charAt(e) == '-')) {
                        e++;
                    }
                    if (e < n && Character.isDigit(text.charAt(e))) {
                        i = e;
                        while (i < n && Character.isDigit(text.charAt(i))) {
                            i++;
                        }
                    }
                }
                String s = text.substring(start, i);
                try {
                    tokens.add(new Token(Kind.NUMBER, s, Double.parseDouble(s), start, i));
                }
                catch (NumberFormatException ex) {
                    throw syntax("invalid number '" + s + "'", start);
                }
            }
            else if (c == '"') {
                StringBuilder sb = new StringBuilder();
                i++;
                while (true) {
                    if (i >= n) {
                        throw syntax("missing closing quote of the text", start);
                    }
                    if (text.charAt(i) == '"') {
                        // A doubled quote inside text stands for one quote: the text "a""b" yields
                        // a"b.
                        if (i + 1 < n && text.charAt(i + 1) == '"') {
                            sb.append('"');
                            i += 2;
                            continue;
                        }
                        i++;
                        break;
                    }
                    sb.append(text.charAt(i++));
                }
                // The token text keeps the source with its quotes, while the value holds the
                // unescaped content.
                tokens.add(new Token(Kind.STRING, text.substring(start, i), sb.toString(), start, i));
            }
            else if (c == '#' || c == '[') {
                char close = c == '#' ? '#' : ']';
                // The first closing character ends the token, so brackets do not nest and a field
                // name cannot contain ]; the inner text is trimmed, so [ Sales ] refers to Sales.
                int end = text.indexOf(close, i + 1);
                if (end < 0) {
                    throw syntax("missing closing '" + close + "'", start);
                }
                String inner = text.substring(i + 1, end).trim();
                i = end + 1;
                if (inner.isEmpty()) {
                    throw syntax("empty " + (c == '#' ? "date" : "field reference"), start);
                }
                if (c == '[') {
                    tokens.add(new Token(Kind.FIELD, inner, null, start, i));
                }
                else {
                    try {
                        // parseDate signals a bad date with IllegalArgumentException, which is
                        // turned into a syntax error at the opening #.
                        tokens.add(new Token(Kind.DATE, inner, ExpressionValues.parseDate(inner), start, i));
                    }
                    catch (IllegalArgumentException ex) {
                        throw syntax("invalid date '" + inner + "'", start);
                    }
                }
            }
            else if (Character.isLetter(c) || c == '_') {
                // Names may contain letters, digits, underscores and dots, so Table.Column is one
                // NAME token.
                while (i < n && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_' || text.charAt(i) == '.')) {
                    i++;
                }
                tokens.add(new Token(Kind.NAME, text.substring(start, i), null, start, i));
            }
            else if (c == '(' || c == ')' || c == ',') {
                i++;
                tokens.add(new Token(c == '(' ? Kind.LPAREN : c == ')' ? Kind.RPAREN : Kind.COMMA, String.valueOf(c), null, start, i));
            }
            else if ("+-*/^&=<>!".indexOf(c) >= 0) {
                i++;
                // Looks one character ahead to form a two-character operator; at the end of the
                // text two is empty and matches nothing.
                String two = i < n ? text.substring(start, i + 1) : "";
                if (two.equals("<>") || two.equals("<=") || two.equals(">=") || two.equals("!=")) {
                    i++;
                }
                else if (c == '!') {
                    // A ! is accepted only as the first half of !=.
                    throw syntax("unexpected '!'", start);
                }
                String op = text.substring(start, i);
                // != is stored as <>, so later stages see a single spelling of inequality.
                tokens.add(new Token(Kind.OP, op.equals("!=") ? "<>" : op, null, start, i));
            }
            else {
                throw syntax("unexpected character '" + c + "'", start);
            }
        }
        // The END token gives peek and expect a final token to stop on, whatever the input.
        tokens.add(new Token(Kind.END, "", null, n, n));
        return tokens;
    }

    private static ExpressionException syntax(String what, int position) {
        // Positions in messages are one-based: an error at offset 0 reports position 1.
        return new ExpressionException("Syntax error at position " + (position + 1) + ": " + what);
    }

    /**
     * The whole token list must form one comparison; leftover tokens, such as the ) in 1), are
     * reported as unexpected.
     */
    ExpressionNode parse() {
        if (peek().kind == Kind.END) {
            throw new ExpressionException("Syntax error: the expression is empty");
        }
        ExpressionNode node = comparison();
        if (peek().kind != Kind.END) {
            throw unexpected(peek());
        }
        return node;
    }

    private Token peek() {
        return tokens.get(pos);
    }

    /**
     * Only OP tokens match, so a STRING token whose content is + is never taken for an operator.
     */
    private boolean isOp(String... ops) {
        Token t = peek();
        if (t.kind == Kind.OP) {
            for (String op : ops) {
                if (t.text.equals(op)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static ExpressionException unexpected(Token t) {
        return t.kind == Kind.END ? new ExpressionException("Syntax error: unexpected end of the expression")
                : syntax("unexpected '" + t.text + "'", t.start);
    }

    private void expect(Kind kind) {
        if (peek().kind != kind) {
            throw unexpected(peek());
        }
        pos++;
    }

    /**
     * Left-associative and chainable: a < b = true parses as (a < b) = true.
     */
    private ExpressionNode comparison() {
        ExpressionNode node = concat();
        while (isOp("=", "<>", "<", ">", "<=", ">=")) {
            String op = tokens.get(pos++).text;
            node = new ExpressionNode.Binary(op, node, concat());
        }
        return node;
    }

    /**
     * & binds looser than + and -, so "x" & 1 + 2 joins "x" with the result of 1 + 2.
     */
    private ExpressionNode concat() {
        ExpressionNode node = additive();
        while (isOp("&")) {
            pos++;
            node = new ExpressionNode.Binary("&", node, additive());
        }
        return node;
    }

    /**
     * Left-associative: 10 - 4 - 3 builds Binary(-, Binary(-, 10, 4), 3), which is 3 and not 9.
     */
    private ExpressionNode additive() {
        ExpressionNode node = term();
        while (isOp("+", "-")) {
            String op = tokens.get(pos++).text;
            node = new ExpressionNode.Binary(op, node, term());
        }
        return node;
    }

    /**
     * Same shape as additive, so 8 / 4 / 2 groups as (8 / 4) / 2.
     */
    private ExpressionNode term() {
        ExpressionNode node = unary();
        while (isOp("*", "/")) {
            String op = tokens.get(pos++).text;
            node = new ExpressionNode.Binary(op, node, unary());
        }
        return node;
    }

    /**
     * Signs bind looser than ^, so -2 ^ 2 parses as Negate(2 ^ 2), and a unary plus adds no node.
     * The right side of ^ goes back through unary, which makes ^ right-associative and lets the
     * exponent carry a sign: 2 ^ 3 ^ 2 is 2 ^ (3 ^ 2), and 2 ^ -1 parses.
     */
    private ExpressionNode unary() {
        if (isOp("-", "+")) {
            boolean minus = tokens.get(pos++).text.equals("-");
            ExpressionNode operand = unary();
            return minus ? new ExpressionNode.Negate(operand) : operand;
        }
        ExpressionNode node = primary();
        if (isOp("^")) {
            pos++;
            node = new ExpressionNode.Binary("^", node, unary());
        }
        return node;
    }

    private ExpressionNode primary() {
        // The token is consumed before the switch, so the default branch reports the token that
        // cannot start an operand, such as the * in 1 + * 2.
        Token t = tokens.get(pos++);
        switch (t.kind) {
            case NUMBER:
            case STRING:
            case DATE:
                return new ExpressionNode.Literal(t.value);
            case FIELD:
                return field(t);
            case LPAREN:
                // Parentheses restart at the loosest level, so a full comparison may sit inside
                // them.
                ExpressionNode inner = comparison();
                expect(Kind.RPAREN);
                return inner;
            case NAME:
                // A name directly followed by ( is always a call, even when the name is true or
                // false.
                if (peek().kind == Kind.LPAREN) {
                    return call(t);
                }
                if (!t.isBareField(peek())) {
                    // Reached only for true or false in any case, which become Boolean literals.
                    return new ExpressionNode.Literal(Boolean.valueOf(t.text.toLowerCase(Locale.ROOT)));
                }
                if (internalForm) {
                    return field(t);
                }
                throw new ExpressionException("Unknown field '" + t.text + "' at position " + (t.start + 1) + ": fields are written as [Label]");
            default:
                throw unexpected(t);
        }
    }

    private ExpressionNode field(Token t) {
        // Both bracketed and bare references resolve here; the node and the recorded names use the
        // resolved field's getName, whatever text the reference was written with.
        ExpressionField field = resolver.resolve(t.text);
        if (field == null) {
            throw new ExpressionException("Unknown field '" + t.text + "'");
        }
        // The span is that of the token as written, brackets included for a FIELD token.
        fieldSpans.add(new int[] {t.start, t.end});
        fieldNamesBySpan.add(field.getName());
        usedFields.add(field.getName());
        return new ExpressionNode.FieldRef(field.getName(), field.getType());
    }

    private ExpressionNode call(Token name) {
        ExpressionFunction function = ExpressionFunctions.get(name.text);
        // A function must be known to ExpressionFunctions and, when an allowed list is given,
        // appear in it in any case; either failure reads as an unknown function.
        if (function == null || (allowedFunctions != null && !containsIgnoreCase(allowedFunctions, name.text))) {
            throw new ExpressionException("Unknown function '" + name.text + "'");
        }
        // Records the registry's own spelling of the name, not the text as typed.
        usedFunctions.add(function.getName());
        expect(Kind.LPAREN);
        List<ExpressionNode> args = new ArrayList<>();
        // An empty argument list is accepted: f() gives no arguments and goes straight to the
        // count check.
        if (peek().kind != Kind.RPAREN) {
            args.add(comparison());
            // Each argument is a full comparison; a trailing comma, as in f(1,), makes the next
            // argument start at ) and fail there.
            while (peek().kind == Kind.COMMA) {
                pos++;
                args.add(comparison());
            }
        }
        expect(Kind.RPAREN);
        // The count is checked only after the closing parenthesis, so a missing ) is reported
        // before a wrong count.
        function.checkArgumentCount(args.size());
        return new ExpressionNode.Call(function, args);
    }

    private static boolean containsIgnoreCase(Collection<String> names, String name) {
        for (String s : names) {
            if (s.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }
}

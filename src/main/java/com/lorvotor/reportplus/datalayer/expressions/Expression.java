/*
 * Parses a calculated-field expression into an ExpressionNode tree through ExpressionParser,
 * resolving each field reference against the supplied fields. The parser is kept after parsing
 * because the field names, function names and internal form are all read from the lists it
 * recorded. Evaluation is handed to the root node, which reads row values by field name.
 * toEditorExpression goes the other way, rewriting names as labels by token offsets without a full
 * parse.
 */
package com.lorvotor.reportplus.datalayer.expressions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

/**
 * A parsed expression of a calculated field. The editor form names fields by label ([Label]),
 * the internal form, which a calculated field stores and the engine evaluates, by name.
 */
public class Expression {

    private final String text;
    private final ExpressionNode root;
    private final ExpressionParser parser;

    private Expression(String text, ExpressionNode root, ExpressionParser parser) {
        this.text = text;
        this.root = root;
        this.parser = parser;
    }

    /**
     * Parses an expression over the given fields; with no fields, any reference is taken for a
     * field of unknown type. A non-null allowedFunctions restricts the functions to those names.
     * Throws ExpressionException naming the fault.
     */
    public static Expression parse(String text, List<ExpressionField> fields, boolean internalForm, Collection<String> allowedFunctions) {
        // The resolver lambda captures fields and internalForm, so every reference the parser
        // meets is looked up by the same rules.
        ExpressionParser parser = new ExpressionParser(text == null ? "" : text, reference -> resolve(fields, reference, internalForm), internalForm, allowedFunctions);
        ExpressionNode root = parser.parse();
        return new Expression(text, root, parser);
    }

    private static ExpressionField resolve(List<ExpressionField> fields, String reference, boolean internalForm) {
        if (fields == null) {
            return new ExpressionField(reference, reference, ExpressionType.ANY);
        }
        // Three passes in priority order: an exact match on the label (or on the name in internal
        // form), then a case-insensitive match on that key, then an exact match on the name; e.g.
        // for a field named amt and labelled Amount, the editor reference amount matches on the
        // second pass and amt on the third.
        for (int pass = 0; pass < 3; pass++) {
            for (ExpressionField field : fields) {
                String key = internalForm || pass == 2 ? field.getName() : field.getLabel();
                if (pass == 1 ? reference.equalsIgnoreCase(key) : reference.equals(key)) {
                    return field;
                }
            }
        }
        return null;
    }

    public ExpressionType getType() {
        return root.type;
    }

    /** The names of the fields used, in order of first use. */
    public List<String> getFieldNames() {
        return new ArrayList<>(parser.usedFields);
    }

    public List<String> getFunctionNames() {
        return new ArrayList<>(parser.usedFunctions);
    }

    /** The internal form: every field reference written as [name]. */
    public String getInternalExpression() {
        StringBuilder sb = new StringBuilder(text);
        // Spans are replaced from last to first so that each replacement, which may change the
        // text length, leaves the offsets of earlier spans valid.
        for (int i = parser.fieldSpans.size() - 1; i >= 0; i--) {
            int[] span = parser.fieldSpans.get(i);
            sb.replace(span[0], span[1], "[" + parser.fieldNamesBySpan.get(i) + "]");
        }
        return sb.toString();
    }

    /** The value for one row, whose values valueOf gives by field name; blank (null) where they do not fit. */
    public Object evaluate(Function<String, ?> valueOf) {
        return root.evaluate(valueOf);
    }

    /**
     * Turns an internal expression into its editor form, every field that the list holds written
     * as [Label]. A text that does not tokenize comes back as it is.
     */
    public static String toEditorExpression(String internal, List<ExpressionField> fields) {
        if (internal == null || fields == null) {
            return internal;
        }
        List<ExpressionParser.Token> tokens;
        try {
            tokens = ExpressionParser.tokenize(internal);
        }
        catch (ExpressionException ex) {
            return internal;
        }
        StringBuilder sb = new StringBuilder(internal);
        // Starting at size minus two gives every examined token a following token for isBareField,
        // and walking backward keeps earlier offsets valid after each replacement.
        for (int i = tokens.size() - 2; i >= 0; i--) {
            ExpressionParser.Token t = tokens.get(i);
            if (t.kind == ExpressionParser.Kind.FIELD || t.isBareField(tokens.get(i + 1))) {
                // With internalForm true the token is matched against field names, exactly first
                // and then ignoring case; a token that matches no field is left as written.
                ExpressionField field = resolve(fields, t.text, true);
                if (field != null) {
                    sb.replace(t.start, t.end, "[" + field.getLabel() + "]");
                }
            }
        }
        return sb.toString();
    }
}

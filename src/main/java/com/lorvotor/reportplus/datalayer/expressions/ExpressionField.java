/*
 * Immutable description of one field that an expression may reference, which Expression.resolve
 * uses to map references to names.
 */
package com.lorvotor.reportplus.datalayer.expressions;

/**
 * A field that an expression may use: its name (the internal form and the row key), its label
 * (the editor form) and its type.
 */
public class ExpressionField {

    private final String name;
    private final String label;
    private final ExpressionType type;

    public ExpressionField(String name, String label, ExpressionType type) {
        this.name = name;
        // A null label falls back to the name and a null type to ANY, so every field has both.
        this.label = label != null ? label : name;
        this.type = type != null ? type : ExpressionType.ANY;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public ExpressionType getType() {
        return type;
    }
}

/*
 * Pairs a filter value with its display label. Both are fixed at construction because their
 * setters are private.
 */
package com.lorvotor.reveal.sdk.api.model;

public class RVFilterValue {

    private String _label;
    private String setLabel(String value) {
        _label = value;
        return value;
    }
    public String getLabel() {
        return _label;
    }

    private Object _value;
    private Object setValue(Object value) {
        _value = value;
        return value;
    }
    public Object getValue() {
        return _value;
    }

    public RVFilterValue(Object value, String label)
    {
        super();
        setValue(value);
        setLabel(label);
    }

    @Override
    public String toString()
    {
        // String conversion yields the label, so a null label makes toString return null.
        return getLabel();
    }

}

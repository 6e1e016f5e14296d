/*
 * Pairs a raw value with its label for JSON; only the value is converted on output, and only when
 * it is a Calendar.
 */
package com.lorvotor.reportplus.datalayer.api;

import com.lorvotor.reportplus.dashboardmodel.IJSONSerializable;
import com.lorvotor.reportplus.datalayer.engine.TabularQueryEngine;

import java.util.Calendar;
import java.util.HashMap;

/**
 * A value and the label shown for it. In JSON, {value, label}, dates as ISO-8601 text.
 */
public class ValueDescriptor implements IJSONSerializable
{
    private final Object value;
    private final String label;

    public ValueDescriptor(Object value, String label)
    {
        this.value = value;
        this.label = label;
    }

    public Object getValue()
    {
        return value;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = new HashMap();
        // Other types, numbers and strings included, go into the map as they are, and a null value
        // stays null.
        json.put("value", value instanceof Calendar ? TabularQueryEngine.valueKey(value) : value);
        json.put("label", label);
        return json;
    }
}

/*
 * An immutable description of one parameter, built by a provider and written out with toJson; only
 * the name has a getter.
 */
package com.lorvotor.reportplus.datalayer.api;

import com.lorvotor.reportplus.dashboardmodel.IJSONSerializable;

import java.util.HashMap;

/**
 * A parameter of a data source item: its name, label, type and default value. In JSON,
 * {name, label, type, defaultValue}.
 */
public class PropertyDescriptor implements IJSONSerializable
{
    private final String name;
    private final String label;
    private final String type;
    private final Object defaultValue;

    public PropertyDescriptor(String name, String label, String type, Object defaultValue)
    {
        this.name = name;
        this.label = label;
        this.type = type;
        this.defaultValue = defaultValue;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = new HashMap();
        json.put("name", name);
        json.put("label", label);
        json.put("type", type);
        // The default value is stored as given, with no date conversion, unlike ValueDescriptor,
        // which turns a Calendar into text.
        json.put("defaultValue", defaultValue);
        return json;
    }
}

/*
 * Builds value descriptors from raw values and writes them as a JSON list in their original order.
 */
package com.lorvotor.reportplus.datalayer.api;

import com.lorvotor.reportplus.datalayer.engine.TabularQueryEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The distinct values of a field. In JSON, {values: [{value, label}]}.
 */
public class ValuesResult
{
    private final ArrayList<ValueDescriptor> values = new ArrayList<ValueDescriptor>();

    public ValuesResult()
    {
    }

    /**
     * Each value labelled with its text.
     */
    public ValuesResult(List<Object> values)
    {
        // The list must not be null, and duplicates are kept, since no deduplication happens here.
        for (Object value : values)
            this.values.add(new ValueDescriptor(value, TabularQueryEngine.valueKey(value)));
    }

    public ArrayList<ValueDescriptor> getValues()
    {
        return values;
    }

    public HashMap toJson()
    {
        // Each descriptor writes its own map, so Calendar values reach the output as text, and
        // their labels come from valueKey too.
        ArrayList jsonValues = new ArrayList();
        for (ValueDescriptor v : values)
            jsonValues.add(v.toJson());
        HashMap json = new HashMap();
        json.put("values", jsonValues);
        return json;
    }
}

/*
 * Reads the item keys through the XMLA base request, then fieldName from the same map; a missing
 * key gives null.
 */
package com.lorvotor.reportplus.datalayer.api;

import java.util.HashMap;

/**
 * Asks for the distinct values of a field of a data source item. In JSON, the item's keys and
 * fieldName.
 */
public class WidgetFieldDataRequest extends BaseXmlaEditorRequest
{
    private final String fieldName;

    public WidgetFieldDataRequest(HashMap json)
    {
        super(json);
        fieldName = (String)json.get("fieldName");
    }

    public String getFieldName()
    {
        return fieldName;
    }
}

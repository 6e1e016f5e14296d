/*
 * Describes a table column and converts it to and from a JSON map with the keys name, label and
 * type.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.DashboardDataType;

import java.util.HashMap;

/**
 * A column of a table: its name, the label shown for it and its type.
 */
public class TableSchemaColumn
{
    private String name;
    private String label;
    private DashboardDataType type;

    public TableSchemaColumn()
    {
    }

    /**
     * Missing keys leave the fields null, and a missing type becomes null through the default
     * passed to loadEnum. A non-string name or label throws ClassCastException.
     */
    public TableSchemaColumn(HashMap json)
    {
        setName((String)json.get("name"));
        setLabel((String)json.get("label"));
        setType(JsonUtility.loadEnum(json, "type", DashboardDataType.class, null));
    }

    public HashMap toJson()
    {
        HashMap json = new HashMap();
        // name and label are put even when null, while the type goes through
        // JsonUtility.saveObject.
        json.put("name", name);
        json.put("label", label);
        JsonUtility.saveObject(json, "type", type);
        return json;
    }

    public String getName()
    {
        return name;
    }

    public String setName(String value)
    {
        name = value;
        return value;
    }

    public String getLabel()
    {
        return label;
    }

    public String setLabel(String value)
    {
        label = value;
        return value;
    }

    public DashboardDataType getType()
    {
        return type;
    }

    public DashboardDataType setType(DashboardDataType value)
    {
        type = value;
        return value;
    }
}

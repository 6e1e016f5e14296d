/*
 * Describes one field of a widget's data and its role: label, data type, calculated expression,
 * aggregation, sorting and filter values, all of them optional. The JSON constructor reads every
 * key with a null or false fallback, so a plain column keeps null for the rest. toJson writes
 * every key back through saveObject. Filter values are copied into a new list on load, and
 * ExcludeFilterValues is passed as null unless it is true.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A field of a widget's data, named by FieldName. A calculated field has the Expression that
 * computes it, where other fields are written as [FieldName]. A value field names its
 * AggregationType; a field may be sorted (Sorting) and, as a filter, keep only the rows whose
 * value is among its Values (or, with ExcludeFilterValues, not among them).
 */
public class Field extends DashboardModelObject
{
    private String fieldName;
    private String fieldLabel;
    private DashboardDataType dataType;
    private String expression;
    private DashboardAggregationType aggregationType;
    private DashboardSortingType sorting;
    private ArrayList<Object> filterValues;
    private boolean excludeFilterValues;

    public Field()
    {
    }

    public Field(HashMap json)
    {
        super(json);
        fieldName = JsonUtility.loadString(json, "FieldName");
        fieldLabel = JsonUtility.loadString(json, "FieldLabel");
        // The enum keys have a null fallback rather than a default value, so callers must handle a
        // null data type, aggregation or sorting.
        dataType = JsonUtility.loadEnum(json, "DataType", DashboardDataType.class, null);
        expression = JsonUtility.loadString(json, "Expression");
        aggregationType = JsonUtility.loadEnum(json, "AggregationType", DashboardAggregationType.class, null);
        sorting = JsonUtility.loadEnum(json, "Sorting", DashboardSortingType.class, null);
        // Values is copied into a new list only when it is a List; anything else, for example
        // Values: "x", leaves filterValues null rather than empty.
        filterValues = json.get("Values") instanceof List ? new ArrayList<Object>((List) json.get("Values")) : null;
        // Paired with toJson, which passes null rather than false for this key.
        excludeFilterValues = JsonUtility.loadBool(json, "ExcludeFilterValues");
    }

    public String getFieldName()
    {
        return fieldName;
    }

    public void setFieldName(String fieldName)
    {
        this.fieldName = fieldName;
    }

    public String getFieldLabel()
    {
        return fieldLabel;
    }

    public void setFieldLabel(String fieldLabel)
    {
        this.fieldLabel = fieldLabel;
    }

    public DashboardDataType getDataType()
    {
        return dataType;
    }

    public void setDataType(DashboardDataType dataType)
    {
        this.dataType = dataType;
    }

    public String getExpression()
    {
        return expression;
    }

    public DashboardAggregationType getAggregationType()
    {
        return aggregationType;
    }

    public void setAggregationType(DashboardAggregationType aggregationType)
    {
        this.aggregationType = aggregationType;
    }

    public DashboardSortingType getSorting()
    {
        return sorting;
    }

    /**
     * Returns the live list, or null when no list was loaded; changes made to it are saved by the
     * next toJson.
     */
    public ArrayList<Object> getFilterValues()
    {
        return filterValues;
    }

    public boolean getExcludeFilterValues()
    {
        return excludeFilterValues;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        JsonUtility.saveObject(json, "FieldName", fieldName);
        JsonUtility.saveObject(json, "FieldLabel", fieldLabel);
        JsonUtility.saveObject(json, "DataType", dataType);
        JsonUtility.saveObject(json, "Expression", expression);
        JsonUtility.saveObject(json, "AggregationType", aggregationType);
        JsonUtility.saveObject(json, "Sorting", sorting);
        JsonUtility.saveObject(json, "Values", filterValues);
        // Only true is ever passed as a Boolean; false becomes null.
        JsonUtility.saveObject(json, "ExcludeFilterValues", excludeFilterValues ? Boolean.TRUE : null);
        return json;
    }
}

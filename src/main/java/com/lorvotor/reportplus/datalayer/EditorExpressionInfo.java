/*
 * Immutable holder of an expression's analysis that the expression editor reads as a JSON map with
 * capitalized keys Expression, DataType, Fields and Functions.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.DashboardDataType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the expression editor learns of an expression: its internal form (fields by name), the
 * type of its values, and the fields and functions it uses.
 */
public class EditorExpressionInfo
{
    private final String expression;
    private final DashboardDataType dataType;
    private final List<String> fields;
    private final List<String> functions;

    /**
     * Keeps the given lists by reference; new lists are made only when writing JSON.
     */
    public EditorExpressionInfo(String expression, DashboardDataType dataType, List<String> fields, List<String> functions)
    {
        this.expression = expression;
        this.dataType = dataType;
        this.fields = fields;
        this.functions = functions;
    }

    public HashMap toJson()
    {
        HashMap json = new HashMap();
        JsonUtility.saveObject(json, "Expression", expression);
        JsonUtility.saveObject(json, "DataType", dataType);
        // Copies into new ArrayLists, so the map is not handed the caller's own list objects.
        JsonUtility.saveStringList(json, "Fields", new ArrayList<String>(fields));
        JsonUtility.saveStringList(json, "Functions", new ArrayList<String>(functions));
        return json;
    }
}

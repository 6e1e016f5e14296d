/*
 * Parses an expression-info request map once, in the constructor, into values that the editor
 * service reads through getters. Field maps become Field objects, while the variable and function
 * lists stay raw.
 */
package com.lorvotor.reportplus.datalayer.api;

import com.lorvotor.reportplus.dashboardmodel.Field;
import com.lorvotor.reportplus.dashboardmodel.IJSONDeserializable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Asks for the information of an expression over fields. In JSON, {expression,
 * isInternalExpression, fields, currentField, globalVariables, availableFunctions}.
 */
public class GetExpressionInfoRequest implements IJSONDeserializable
{
    private final String expression;
    private final boolean isInternalExpression;
    private final ArrayList<Field> fields = new ArrayList<Field>();
    private final Field currentField;
    private final ArrayList globalVariables;
    private final ArrayList availableFunctions;

    public GetExpressionInfoRequest(HashMap json)
    {
        expression = (String)json.get("expression");
        // Only a real Boolean true sets the flag; a missing key, null or the string "true" all
        // give false.
        isInternalExpression = Boolean.TRUE.equals(json.get("isInternalExpression"));
        // A missing fields key leaves the list empty rather than null; each entry must be a map or
        // the cast throws.
        if (json.get("fields") != null)
        {
            for (Object f : (List)json.get("fields"))
                fields.add(new Field((HashMap)f));
        }
        // Any non-map value, including a missing key, yields a null current field instead of a
        // cast error.
        currentField = json.get("currentField") instanceof HashMap ? new Field((HashMap)json.get("currentField")) : null;
        // These casts require an ArrayList, unlike fields above, which accepts any List; a missing
        // key gives null.
        globalVariables = (ArrayList)json.get("globalVariables");
        availableFunctions = (ArrayList)json.get("availableFunctions");
    }

    public String getExpression()
    {
        return expression;
    }

    public boolean getIsInternalExpression()
    {
        return isInternalExpression;
    }

    public ArrayList<Field> getFields()
    {
        return fields;
    }

    public Field getCurrentField()
    {
        return currentField;
    }

    public ArrayList getGlobalVariables()
    {
        return globalVariables;
    }

    public ArrayList getAvailableFunctions()
    {
        return availableFunctions;
    }
}

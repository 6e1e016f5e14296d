package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.HashMap;

/**
 * A field of a widget's data, named by FieldName. A calculated field has the Expression that
 * computes it, where other fields are written as [FieldName].
 */
public class Field extends DashboardModelObject
{
    private String fieldName;
    private String fieldLabel;
    private DashboardDataType dataType;
    private String expression;

    public Field()
    {
    }

    public Field(HashMap json)
    {
        super(json);
        fieldName = JsonUtility.loadString(json, "FieldName");
        fieldLabel = JsonUtility.loadString(json, "FieldLabel");
        dataType = JsonUtility.loadEnum(json, "DataType", DashboardDataType.class, null);
        expression = JsonUtility.loadString(json, "Expression");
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

    public void setExpression(String expression)
    {
        this.expression = expression;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        JsonUtility.saveObject(json, "FieldName", fieldName);
        JsonUtility.saveObject(json, "FieldLabel", fieldLabel);
        JsonUtility.saveObject(json, "DataType", dataType);
        JsonUtility.saveObject(json, "Expression", expression);
        return json;
    }
}

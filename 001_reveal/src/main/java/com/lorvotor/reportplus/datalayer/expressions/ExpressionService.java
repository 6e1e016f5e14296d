package com.lorvotor.reportplus.datalayer.expressions;

import com.lorvotor.reportplus.dashboardmodel.DashboardDataType;
import com.lorvotor.reportplus.dashboardmodel.Field;
import com.lorvotor.reportplus.datalayer.EditorExpressionInfo;
import com.lorvotor.reportplus.datalayer.ReportPlusError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The expression language as the data layer uses it: the editor's calls of EditorSupportService
 * over the dashboard model's fields, and the values of calculated fields.
 */
public final class ExpressionService {

    private ExpressionService() {
    }

    public static List<ExpressionFunction> getFunctions() {
        return ExpressionFunctions.getAll();
    }

    /** Null for a valid editor expression, else the error that names its fault. */
    public static ReportPlusError validate(String expression) {
        try {
            Expression.parse(expression, null, false, null);
            return null;
        }
        catch (ExpressionException ex) {
            return new ReportPlusError(ex.getMessage());
        }
    }

    public static String toEditorExpression(String expression, List<Field> fields) {
        return Expression.toEditorExpression(expression, toExpressionFields(fields, null, null));
    }

    /**
     * The info of an editor expression over the fields other than the current one and the global
     * variables (names, or fields in JSON); a non-null availableFunctions (names, or functions in
     * JSON) limits the functions. Throws ExpressionException naming a fault.
     */
    public static EditorExpressionInfo getInfo(String expression, Field currentField, List<Field> fields, List globalVariables, List availableFunctions) {
        List<String> functions = null;
        if (availableFunctions != null) {
            functions = new ArrayList<>();
            for (Object f : availableFunctions) {
                functions.add(f instanceof Map ? (String) ((Map) f).get("Name") : String.valueOf(f));
            }
        }
        Expression parsed = Expression.parse(expression, toExpressionFields(fields, currentField, globalVariables), false, functions);
        return new EditorExpressionInfo(parsed.getInternalExpression(), toDataType(parsed.getType()), parsed.getFieldNames(), parsed.getFunctionNames());
    }

    static List<ExpressionField> toExpressionFields(List<Field> fields, Field currentField, List globalVariables) {
        List<ExpressionField> result = new ArrayList<>();
        if (fields != null) {
            for (Field f : fields) {
                if (currentField == null || !f.getFieldName().equals(currentField.getFieldName())) {
                    result.add(new ExpressionField(f.getFieldName(), f.getFieldLabel(), toExpressionType(f.getDataType())));
                }
            }
        }
        if (globalVariables != null) {
            for (Object v : globalVariables) {
                Field f = v instanceof HashMap ? new Field((HashMap) v) : null;
                String name = f != null ? f.getFieldName() : String.valueOf(v);
                result.add(new ExpressionField(name, f != null ? f.getFieldLabel() : name, toExpressionType(f != null ? f.getDataType() : null)));
            }
        }
        return result;
    }

    static ExpressionType toExpressionType(DashboardDataType type) {
        if (type == null) {
            return ExpressionType.ANY;
        }
        switch (type) {
            case NUMBER: return ExpressionType.NUMBER;
            case STRING1: return ExpressionType.STRING;
            default: return ExpressionType.DATE;
        }
    }

    /** Logical values are shown as text, and a value of unknown type too. */
    static DashboardDataType toDataType(ExpressionType type) {
        switch (type) {
            case NUMBER: return DashboardDataType.NUMBER;
            case DATE: return DashboardDataType.DATE_TIME;
            default: return DashboardDataType.STRING1;
        }
    }
}

/*
 * Connects the dashboard model to the expression parser. Dashboard fields, engine column schemas
 * and global variables are turned into ExpressionField lists, and expressions are parsed over them
 * in editor or internal form. Parse errors become ReportPlusError values for the editor calls and
 * IllegalArgumentException for calculated fields. A calculated column is parsed once and then
 * added to a TabularQueryEngine with a function that evaluates the parsed expression and converts
 * its result to the column's type. toExpressionType and toDataType translate types between the two
 * models.
 */
package com.lorvotor.reportplus.datalayer.expressions;

import com.lorvotor.reportplus.dashboardmodel.DashboardDataType;
import com.lorvotor.reportplus.dashboardmodel.Field;
import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.DataLayerObjectSuccessBlock;
import com.lorvotor.reportplus.datalayer.EditorExpressionInfo;
import com.lorvotor.reportplus.datalayer.ReportPlusError;
import com.lorvotor.reportplus.datalayer.TableSchemaColumn;
import com.lorvotor.reportplus.datalayer.engine.TabularQueryEngine;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.GregorianCalendar;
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
            // Only an ExpressionException counts as invalid; any other exception reaches the
            // caller.
            Expression.parse(expression, null, false, null);
            return null;
        }
        catch (ExpressionException ex) {
            return new ReportPlusError(ex.getMessage());
        }
    }

    public static String toEditorExpression(String expression, List<Field> fields) {
        // Unlike getInfo, no field is left out and no global variables are added.
        return Expression.toEditorExpression(expression, toExpressionFields(fields, null, null));
    }

    /**
     * Hands the handler the info of an editor expression over the fields other than the current
     * one and the global variables (names, or fields in JSON); a non-null availableFunctions
     * (names, or functions in JSON) limits the functions. A fault goes to the error block.
     */
    public static void getInfo(String expression, Field currentField, List<Field> fields, List globalVariables, List availableFunctions, DataLayerObjectSuccessBlock handler, DataLayerErrorBlock errorHandler) {
        List<String> functions = null;
        if (availableFunctions != null) {
            functions = new ArrayList<>();
            // Each entry is either a map whose Name key holds the function name, or any other
            // object whose string form is the name.
            for (Object f : availableFunctions) {
                functions.add(f instanceof Map ? (String) ((Map) f).get("Name") : String.valueOf(f));
            }
        }
        Expression parsed;
        try {
            parsed = Expression.parse(expression, toExpressionFields(fields, currentField, globalVariables), false, functions);
        }
        catch (ExpressionException ex) {
            // A parse error goes to the error block and ends the call, so the success handler runs
            // only for a valid expression.
            errorHandler.invoke(new ReportPlusError(ex.getMessage()));
            return;
        }
        // Hands back the internal form, the result type mapped to a dashboard type, and the names
        // of the fields and functions used.
        handler.invoke(new EditorExpressionInfo(parsed.getInternalExpression(), toDataType(parsed.getType()), parsed.getFieldNames(), parsed.getFunctionNames()));
    }

    /**
     * Adds a calculated field to the engine's data as a column, computed row by row from its
     * internal expression over the columns before it, in the field's type (else the
     * expression's).
     */
    public static void addCalculatedField(TabularQueryEngine engine, Field field) {
        // Each column in the engine's schema at this point becomes a field, keeping its name,
        // label and mapped type.
        List<ExpressionField> columns = new ArrayList<>();
        for (TableSchemaColumn c : engine.getSchema()) {
            columns.add(new ExpressionField(c.getName(), c.getLabel(), toExpressionType(c.getType())));
        }
        Expression parsed;
        try {
            // Internal form, so bare column names are accepted alongside [Label] references.
            parsed = Expression.parse(field.getExpression(), columns, true, null);
        }
        catch (ExpressionException ex) {
            throw new IllegalArgumentException("Calculated field '" + field.getFieldName() + "': " + ex.getMessage());
        }
        // An explicit data type on the field wins; otherwise the expression's type decides, and
        // logical or unknown results become text columns.
        DashboardDataType type = field.getDataType() != null ? field.getDataType() : toDataType(parsed.getType());
        TableSchemaColumn column = new TableSchemaColumn();
        column.setName(field.getFieldName());
        column.setLabel(field.getFieldLabel() != null ? field.getFieldLabel() : field.getFieldName());
        column.setType(type);
        // Parsing happens once, here; the lambda only evaluates the parsed expression with the
        // valueOf the engine passes in, then converts the result.
        engine.addColumn(column, valueOf -> toColumnValue(parsed.evaluate(valueOf), type));
    }

    /** A value in the engine's form for the column type: Double, String or Calendar; null where it does not convert. */
    private static Object toColumnValue(Object value, DashboardDataType type) {
        try {
            if (value == null) {
                return null;
            }
            // NUMBER and STRING1 map directly; every other column type becomes a Calendar in the
            // system default time zone.
            switch (type) {
                case NUMBER: return ExpressionValues.toNumber(value);
                case STRING1: return ExpressionValues.toText(value);
                default:
                    LocalDateTime date = ExpressionValues.toDate(value);
                    return GregorianCalendar.from(date.atZone(ZoneId.systemDefault()));
            }
        }
        catch (IllegalArgumentException ex) {
            // A value that does not convert leaves an empty cell instead of failing the whole
            // column.
            return null;
        }
    }

    static List<ExpressionField> toExpressionFields(List<Field> fields, Field currentField, List globalVariables) {
        List<ExpressionField> result = new ArrayList<>();
        if (fields != null) {
            for (Field f : fields) {
                // The field being edited is left out by name, so its expression cannot refer to
                // itself.
                if (currentField == null || !f.getFieldName().equals(currentField.getFieldName())) {
                    result.add(new ExpressionField(f.getFieldName(), f.getFieldLabel(), toExpressionType(f.getDataType())));
                }
            }
        }
        if (globalVariables != null) {
            for (Object v : globalVariables) {
                // A global variable given as a HashMap is read as a Field for its name, label and
                // type; any other object becomes a field whose name and label are its string form
                // and whose type is ANY.
                Field f = v instanceof HashMap ? new Field((HashMap) v) : null;
                String name = f != null ? f.getFieldName() : String.valueOf(v);
                result.add(new ExpressionField(name, f != null ? f.getFieldLabel() : name, toExpressionType(f != null ? f.getDataType() : null)));
            }
        }
        return result;
    }

    static ExpressionType toExpressionType(DashboardDataType type) {
        // A missing type becomes ANY, whose real type is known only per row.
        if (type == null) {
            return ExpressionType.ANY;
        }
        switch (type) {
            case NUMBER: return ExpressionType.NUMBER;
            case STRING1: return ExpressionType.STRING;
            // Every other dashboard type, such as DATE, DATE_TIME or TIME, maps to DATE.
            default: return ExpressionType.DATE;
        }
    }

    /** Logical values are shown as text, and a value of unknown type too. */
    static DashboardDataType toDataType(ExpressionType type) {
        // DATE maps back to DATE_TIME, so a DATE field's type comes back from a round trip as
        // DATE_TIME.
        switch (type) {
            case NUMBER: return DashboardDataType.NUMBER;
            case DATE: return DashboardDataType.DATE_TIME;
            default: return DashboardDataType.STRING1;
        }
    }
}

/*
 * Exercises the calculated-field expression language along three paths: EditorSupportService
 * validating and describing expressions, Expression parsing and evaluating against a single row,
 * and a RevealEngine widget computing a calculated column from in-memory data. The shared fields
 * list pairs the names qty, price and day with the labels Quantity, Unit Price and Order Date. The
 * editor side writes labels in brackets, while the stored form and the row maps use names, so
 * several asserts check the translation between the two.
 */
package com.lorvotor.reportplus.datalayer.expressions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvotor.controls.LoggerFactory;
import com.lorvotor.controls.NativeJSONUtility;
import com.lorvotor.reportplus.dashboardmodel.DashboardDataType;
import com.lorvotor.reportplus.dashboardmodel.Field;
import com.lorvotor.reportplus.datalayer.EditorExpressionInfo;
import com.lorvotor.reportplus.datalayer.EditorSupportService;
import com.lorvotor.reportplus.datalayer.IDataTable;
import com.lorvotor.reportplus.datalayer.IDataTableResult;
import com.lorvotor.reportplus.datalayer.JsonUtility;
import com.lorvotor.reportplus.datalayer.WidgetDataRequest;
import com.lorvotor.reveal.engine.EngineCalls.Result;
import com.lorvotor.reveal.engine.RevealEngineAssembler;
import com.lorvotor.reveal.engine.SdkSecurityLayerService;
import com.lorvotor.reveal.engine.api.IRevealEngine;
import com.lorvotor.reveal.engine.api.WidgetResult;
import com.lorvotor.reveal.sdk.api.IRVInMemoryData;
import com.lorvotor.reveal.sdk.api.model.RVSchemaColumn;
import com.lorvotor.reveal.sdk.api.model.RVSchemaColumnType;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ExpressionTest {

    private final EditorSupportService service = new EditorSupportService();
    /**
     * JUnit builds a new test instance per test method, so each test gets its own mutable list and
     * service.
     */
    private final ArrayList<Field> fields = new ArrayList<>(List.of(field("qty", "Quantity", DashboardDataType.NUMBER),
            field("price", "Unit Price", DashboardDataType.NUMBER), field("day", "Order Date", DashboardDataType.DATE)));

    private static Field field(String name, String label, DashboardDataType type) {
        Field f = new Field();
        f.setFieldName(name);
        f.setFieldLabel(label);
        f.setDataType(type);
        return f;
    }

    /**
     * Captures whichever callback fires into a one-slot array. It returns an EditorExpressionInfo
     * on success or the error message String on failure, and null if the service has not called
     * back by the time it returns. fields.get(0), the qty field, is passed as the field being
     * edited.
     */
    private Object info(String expression) {
        Object[] answer = new Object[1];
        service.getEditorExpressionInfo(expression, fields.get(0), fields, null, null, value -> answer[0] = value, error -> answer[0] = error.getErrorMessage());
        return answer[0];
    }

    @Test
    void validatesAndNamesTheFault() {
        assertNull(service.validateExpression("round([Quantity] * [Unit Price], 2) & \" items\""));
        assertTrue(service.validateExpression("round([Quantity] * ").getErrorMessage().startsWith("Syntax error"));
        // The unclosed quote is the first character and is reported at position 1, so positions
        // count from 1.
        assertTrue(service.validateExpression("\"open").getErrorMessage().startsWith("Syntax error at position 1"));
        assertEquals("Unknown function 'foo'", service.validateExpression("foo([Quantity])").getErrorMessage());
        assertTrue(service.validateExpression("left(\"abc\")").getErrorMessage().contains("'left' takes 2 argument(s), not 1"));
        assertEquals("Unknown field 'Cost'", info("[Cost] + 1"));
        // Quantity is the label of qty, which info passes as the field being edited, and it is
        // still reported unknown: an expression is not offered its own field.
        assertEquals("Unknown field 'Quantity'", info("[Quantity] + 1"));
    }

    @Test
    void infoAndEditorForm() {
        // The cast assumes info succeeded. The stored Expression has each bracketed label replaced
        // by its name, DataType is the enum ordinal, and Fields and Functions each list every name
        // once.
        HashMap json = ((EditorExpressionInfo) info("if([Order Date] > #2024-01-01#, round([Unit Price], 1), 0)")).toJson();
        assertEquals("if([day] > #2024-01-01#, round([price], 1), 0)", json.get("Expression"));
        assertEquals(DashboardDataType.NUMBER.ordinal(), json.get("DataType"));
        assertEquals(List.of("day", "price"), json.get("Fields"));
        assertEquals(List.of("if", "round"), json.get("Functions"));
        HashMap list = new HashMap();
        // saveContainer writes the function list as a List of Maps under "functions", so one
        // function can be matched by its Name, Category and Arguments.
        JsonUtility.saveContainer(list, "functions", service.getExpressionFunctions());
        assertTrue(((List) list.get("functions")).contains(Map.of("Name", "left", "Category", "Text", "Arguments", List.of("text", "count"))));
        // The reverse translation only rewrites bracketed names outside string literals: bare qty
        // and the quoted "[qty]" come back unchanged.
        assertEquals("[Unit Price] * [Quantity] & \"[qty]\"", service.getEditorExpression("[price] * qty & \"[qty]\"", fields));
    }

    @Test
    void evaluatesRowsWithPrecedenceBlanksAndDates() {
        List<ExpressionField> f = ExpressionService.toExpressionFields(fields, null, null);
        // Precedence trace with qty 3 and price 4.0: price > 0 picks the first branch, -(3^2) +
        // 3*4/2 = -9 + 6 = -3.0. Unary minus therefore binds looser than ^, and * and / bind
        // before +.
        Expression e = Expression.parse("if([Unit Price] > 0, -[Quantity] ^ 2 + [Quantity] * [Unit Price] / 2, 0)", f, false, null);
        Map<String, Object> row = new HashMap<>();
        row.put("qty", 3);
        row.put("price", 4.0);
        assertEquals(-3.0, e.evaluate(row::get));
        row.put("price", null);
        // With price null, the condition null > 0 is not true, so the else branch gives 0, which
        // comes back as the Double 0.0.
        assertEquals(0.0, e.evaluate(row::get));
        // Division by zero evaluates to null, not an exception or an infinity.
        assertNull(Expression.parse("[Quantity] / 0", f, false, null).evaluate(row::get));
        row.put("day", LocalDateTime.of(2024, 2, 28, 0, 0));
        // day holds a date in month 2. Adding 2 to a date adds days, so datediff gives 2, and
        // dateadd of one month gives month 3. & joins both numbers as text without decimals,
        // giving "2/3".
        Expression days = Expression.parse("datediff(\"day\", [Order Date], [Order Date] + 2) & \"/\" & month(dateadd(\"month\", 1, [Order Date]))", f, false, null);
        assertEquals("2/3", days.evaluate(row::get));
    }

    @Test
    void widgetDataHoldsTheCalculatedField() throws Exception {
        // Two numeric columns; the third row has a null price, which must carry through to a null
        // total.
        IRVInMemoryData data = new IRVInMemoryData() {
            public Iterable<RVSchemaColumn> getSchema() {
                return List.of(new RVSchemaColumn("qty", "Quantity", RVSchemaColumnType.NUMBER), new RVSchemaColumn("price", "Unit Price", RVSchemaColumnType.NUMBER));
            }
            public Iterable<Iterable<Object>> getData() {
                return List.of(Arrays.asList(2, 1.5), Arrays.asList(4, 0.25), Arrays.asList(1, null));
            }
        };
        // The in-memory provider lambda returns the same data for any user and item; every other
        // collaborator is null.
        IRevealEngine engine = RevealEngineAssembler.assemble(new SdkSecurityLayerService(null), null, (user, item) -> data, null, null, null, null, null, LoggerFactory.getInstance());
        String json = "{'context': {'dataSources': [{'Id': 'mem', 'Provider': 'InMemory'}]}, 'widget': {'Id': 'w',"
                + " 'DataSpec': {'_type': 'TabularDataSpec', 'DataSourceItem': {'Id': 'sales', 'DataSourceId': 'mem'}, 'Fields': [{'FieldName': 'qty', 'DataType': 1},"
                + " {'FieldName': 'price', 'DataType': 1}, {'FieldName': 'total', 'FieldLabel': 'Total', 'DataType': 1, 'Expression': 'round([qty] * [price], 1)'}]},"
                + " 'VisualizationDataSpec': {'_type': 'GridVisualizationDataSpec', 'Columns': [{'FieldName': 'qty'}, {'FieldName': 'total'}]}}}";
        WidgetDataRequest request = new WidgetDataRequest(NativeJSONUtility.deserialize(json.replace('\'', '"')));
        Result<WidgetResult<IDataTableResult>> answer = new Result<>();
        engine.getDataForWidget(request, answer);
        assertNull(answer.error);
        IDataTable table = answer.value.getValue().getTable();
        assertEquals("Total", table.getColumns().get(1).getLabel());
        // round(2*1.5, 1) = 3.0, round(4*0.25, 1) = 1.0, and 1 * null gives null rather than
        // failing the whole table.
        assertEquals(Arrays.asList(3.0, 1.0, null), Arrays.asList(table.getValue(0, 1), table.getValue(1, 1), table.getValue(2, 1)));
    }
}

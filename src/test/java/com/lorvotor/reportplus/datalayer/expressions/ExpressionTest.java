package com.lorvotor.reportplus.datalayer.expressions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ExpressionTest {

    private static final List<ExpressionField> FIELDS = List.of(
            new ExpressionField("qty", "Quantity", ExpressionType.NUMBER),
            new ExpressionField("price", "Unit Price", ExpressionType.NUMBER),
            new ExpressionField("day", "Order Date", ExpressionType.DATE));

    private static String fault(String text) {
        return assertThrows(ExpressionException.class, () -> Expression.parse(text, FIELDS, false, null)).getMessage();
    }

    @Test
    void wrongExpressionsNameTheirFault() {
        assertTrue(fault("round([Quantity] * ").startsWith("Syntax error"));
        assertTrue(fault("\"open").startsWith("Syntax error at position 1"));
        assertEquals("Unknown function 'foo'", fault("foo([Quantity])"));
        assertEquals("Unknown field 'Cost'", fault("[Cost] + 1"));
        assertTrue(fault("left(\"abc\")").contains("'left' takes 2 argument(s), not 1"));
    }

    @Test
    void evaluatesRowsWithPrecedenceBlanksAndDates() {
        Expression e = Expression.parse("if([Unit Price] > 0, -[Quantity] ^ 2 + [Quantity] * [Unit Price] / 2, 0)", FIELDS, false, null);
        Map<String, Object> row = new HashMap<>();
        row.put("qty", 3);
        row.put("price", 4.0);
        assertEquals(-3.0, e.evaluate(row));
        row.put("price", null);
        assertEquals(0.0, e.evaluate(row));
        assertNull(Expression.parse("[Quantity] / 0", FIELDS, false, null).evaluate(row));

        row.put("day", LocalDateTime.of(2024, 2, 28, 0, 0));
        Expression days = Expression.parse("datediff(\"day\", [Order Date], [Order Date] + 2) & \"/\" & month(dateadd(\"month\", 1, [Order Date]))", FIELDS, false, null);
        assertEquals("2/3", days.evaluate(row));
    }
}

/*
 * Checks how RVSerializationUtilities moves a dashboard between JSON text, its model and the rdash
 * stream, using the sales.json test resource. A dashboard written to rdash and read back must give
 * the same JSON map as the resource parsed directly. Indented JSON text must parse back to the
 * same model, and cut-off JSON must raise IOException. getDashboardSummary must keep titles,
 * layout, chart settings and provider names while dropping data specs, themes, variables, filters
 * and connection details.
 */
package com.lorvotor.reveal.sdk.util;

import com.lorvotor.reveal.sdk.api.model.RVDashboardDocument;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RVSerializationUtilitiesTest {
    private static String salesJson() throws IOException {
        // getResourceAsStream gives null when sales.json is not on the test classpath, and
        // readAllBytes then throws NullPointerException rather than IOException.
        try (InputStream in = RVSerializationUtilitiesTest.class.getResourceAsStream("/sales.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static RVDashboardDocument sales() throws IOException {
        return RVSerializationUtilities.getDashboardFromJsonString(salesJson());
    }

    @Test
    void rdashWrittenAndReadBackKeepsTheDashboard() throws IOException {
        InputStream rdash = RVSerializationUtilities.serializeDashboardDocument(sales());
        RVDashboardDocument back = RVSerializationUtilities.getDashboardDocument(rdash);
        // Widgets, data sources, filters and the keys the model does not read all come back.
        assertEquals(RVSerializationUtilities.fromJsonString(salesJson()), back.toJson());
    }

    @Test
    void jsonStringRoundTripAndBrokenString() throws IOException {
        RVDashboardDocument doc = sales();
        String text = RVSerializationUtilities.toJsonString(doc.toJson(), true);
        assertEquals(doc.toJson(), RVSerializationUtilities.getDashboardFromJsonString(text).toJson());
        // The text stops right after the colon, so the parser meets the end of input where a value
        // is due.
        assertThrows(IOException.class, () -> RVSerializationUtilities.fromJsonString("{\"Title\": "));
    }

    @Test
    void summaryKeepsOnlyTheBasicInfo() throws IOException {
        Map<String, Object> summary = RVSerializationUtilities.getDashboardSummary(RVSerializationUtilities.serializeDashboardDocument(sales())).toJson();
        assertEquals("Sales", summary.get("Title"));
        assertFalse(summary.containsKey("Variables"));
        // The summary keeps the GlobalFilters key with an empty list, while the Variables key is
        // dropped entirely.
        assertTrue(((List) summary.get("GlobalFilters")).isEmpty());
        Map widget = (Map) ((List) summary.get("Widgets")).get(0);
        assertEquals(List.of("By country", 2, 3), List.of(widget.get("Title"), widget.get("RowSpan"), widget.get("ColumnSpan")));
        assertNull(widget.get("DataSpec"));
        assertNull(widget.get("Theme"));
        Map settings = (Map) widget.get("VisualizationSettings");
        assertEquals(List.of(5, 4, 2, List.of("Sales")), List.of(settings.get("ChartType"), settings.get("CompositeChartType1"), settings.get("BrushOffsetIndex"), settings.get("Series")));
        Map dataSource = (Map) ((List) summary.get("DataSources")).get(0);
        assertEquals("POSTGRES", dataSource.get("Provider"));
        // The provider name survives, but Properties becomes an empty map and Id is gone, so the
        // summary carries no connection settings.
        assertEquals(Map.of(), dataSource.get("Properties"));
        assertNull(dataSource.get("Id"));
    }
}

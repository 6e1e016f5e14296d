/*
 * Starts an XmlaServer that serves the cube described in /xmla/sales-cube.json, points one
 * ANALYSISSERVICES data source at its URL, and shares one engine across all tests. start() must
 * run before any test and stop() after the last one. Each test builds its request body as JSON
 * text through request() and passes it to one engine method. call() turns the engine's
 * handler-based API into a plain return of either the value or the error, so assertions read the
 * answer directly.
 */
package com.lorvotor.reportplus.datalayer.providers.ssas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvotor.controls.LoggerFactory;
import com.lorvotor.controls.NativeJSONUtility;
import com.lorvotor.reportplus.dashboardmodel.IJSONSerializable;
import com.lorvotor.reportplus.datalayer.IDataTable;
import com.lorvotor.reportplus.datalayer.IDataTableResult;
import com.lorvotor.reportplus.datalayer.ReportPlusError;
import com.lorvotor.reportplus.datalayer.WidgetDataRequest;
import com.lorvotor.reportplus.datalayer.api.BaseXmlaEditorRequest;
import com.lorvotor.reportplus.datalayer.api.TaskHandle;
import com.lorvotor.reportplus.datalayer.api.XmlaCubeInfo;
import com.lorvotor.reportplus.datalayer.api.XmlaEditorElementPathRequest;
import com.lorvotor.reportplus.datalayer.api.XmlaEditorHierarchiesRequest;
import com.lorvotor.reportplus.datalayer.api.XmlaEditorHierarchyLevelsRequest;
import com.lorvotor.reportplus.datalayer.api.XmlaEditorMeasuresRequest;
import com.lorvotor.reportplus.datalayer.api.XmlaEditorSearchRequest;
import com.lorvotor.reportplus.datalayer.api.XmlaEditorSetsRequest;
import com.lorvotor.reveal.engine.EngineCalls.Result;
import com.lorvotor.reveal.engine.RevealEngineAssembler;
import com.lorvotor.reveal.engine.SdkSecurityLayerService;
import com.lorvotor.reveal.engine.api.IRevealEngine;
import com.lorvotor.reveal.engine.api.IRevealEngineResultHandler;
import com.lorvotor.reveal.engine.api.WidgetResult;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.IntStream;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.xmla.XmlaServer;

/** The XMLA editor and an XMLA widget's data through RevealEngine, against the stand-in XMLA server. */
class SsasDataProviderTest {
    /**
     * These static fields are set once by start() and read by every test, so the tests depend on
     * that setup and do not change it.
     */
    private static XmlaServer server;
    private static IRevealEngine engine;
    private static String dataSource;

    @BeforeAll
    static void start() throws Exception {
        server = new XmlaServer(Path.of(SsasDataProviderTest.class.getResource("/xmla/sales-cube.json").toURI()));
        // The port that start(0) returns goes into the data source URL, so the engine reaches this
        // server wherever it bound.
        dataSource = "{\"Id\": \"ssas\", \"Provider\": \"ANALYSISSERVICES\", \"Properties\": {\"Mode\": \"HTTP\", \"Catalog\": \"SalesDemo\","
                + " \"Url\": \"http://localhost:" + server.start(0) + "/xmla\"}}";
        // No credential provider or other collaborator is given, so the HTTP XMLA calls go out
        // without credentials.
        engine = RevealEngineAssembler.assemble(new SdkSecurityLayerService(null), null, null, null, null, null, null, null, LoggerFactory.getInstance());
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    void theEditorReadsTheCube() {
        XmlaCubeInfo cube = call(h -> engine.getCubeInfo(new BaseXmlaEditorRequest(request("Sales", "")), h));
        assertEquals("Sales", cube.toJson().get("Name"));
        // Dimensions and measures are compared in order, so the editor keeps the order the cube
        // declares.
        assertEquals(List.of("[Geography]", "[Date]"), values(call(h -> engine.getDimensions(new BaseXmlaEditorRequest(request("Sales", "")), h)), "UniqueName"));
        assertEquals(List.of("[Measures].[Sales]", "[Measures].[Units]"),
                values(call(h -> engine.getMeasures(new XmlaEditorMeasuresRequest(request("Sales", "")), h)), "UniqueName"));
        assertEquals(List.of("[Geography].[Geography]"), values(call(h -> engine.getHierarchies(new XmlaEditorHierarchiesRequest(
                request("Sales", ", \"dimensionUniqueName\": \"[Geography]\"")), h)), "UniqueName"));
        // The Geography hierarchy has three levels numbered from 0; the search and the element
        // path below work on its City level.
        assertEquals(List.of(0, 1, 2), values(call(h -> engine.getHierarchyLevels(new XmlaEditorHierarchyLevelsRequest(
                request("Sales", ", \"hierarchyUniqueName\": \"[Geography].[Geography]\"")), h)), "LevelNumber"));
        assertEquals(List.of("[East Cities]"), values(call(h -> engine.getSets(new XmlaEditorSetsRequest(request("Sales", "")), h)), "UniqueName"));

        // Boston, Toronto and Vancouver hold an "O"; the first two come back.
        Map<String, Object> found = call(h -> engine.searchXmlaDimensionElements(new XmlaEditorSearchRequest(request("Sales",
                ", \"levelUniqueName\": \"[Geography].[Geography].[City]\", \"searchText\": \"O\", \"maxResults\": 2")), h));
        // None of Boston, Toronto or Vancouver has an uppercase O, so the search ignores case.
        // count reports all 3 matches while elements is cut to maxResults 2.
        assertEquals(3, found.get("count"));
        assertEquals(List.of("Boston", "Toronto"), ((List<Map>) found.get("elements")).stream().map(e -> e.get("Caption")).toList());

        // The path runs from the top member down to the element itself, so the last caption is the
        // city asked for.
        assertEquals(List.of("All", "Canada", "Toronto"), values(call(h -> engine.getDimensionElementPath(new XmlaEditorElementPathRequest(
                request("Sales", ", \"elementUniqueName\": \"[Geography].[Geography].[City].&[Toronto]\"")), h)), "Caption"));
    }

    @Test
    void anXmlaWidgetGetsItsRowsByItsMeasures() throws Exception {
        HashMap json = request("Sales", "");
        // The widget embeds the request's own dataSourceItem, serialized and parsed again, so the
        // widget and the editor calls address the same cube.
        json.put("widget", NativeJSONUtility.deserialize("{\"Id\": \"w\", \"DataSpec\": {\"_type\": \"XmlaDataSpec\", \"DataSourceItem\": "
                + NativeJSONUtility.serialize((HashMap) json.get("dataSourceItem")) + "}, \"VisualizationDataSpec\": {\"_type\":"
                + " \"PivotVisualizationDataSpec\", \"Rows\": [{\"FieldName\": \"[Geography].[Geography].[Country]\"}],"
                + " \"Columns\": [{\"FieldName\": \"[Date].[Year].[Year]\"}],"
                + " \"Values\": [{\"FieldName\": \"[Measures].[Sales]\"}, {\"FieldName\": \"[Measures].[Units]\"}]}}"));
        WidgetResult<IDataTableResult> result = call(h -> engine.getDataForWidget(new WidgetDataRequest(json), h));
        IDataTable table = result.getValue().getTable();
        // Column 0 holds the Country caption, and each later column pairs a year with a measure,
        // named as year and measure joined by "|", with Units after Sales.
        assertEquals("2024|[Measures].[Units]", table.getColumns().get(4).getName());
        // i / 5 and i % 5 flatten the first two rows of five columns. Canada has no cells for the
        // first year, and empty cells come back as null, not 0.
        assertEquals(Arrays.asList("USA", 180.0, 6.0, 270.0, 8.0, "Canada", null, null, 90.0, 3.0), IntStream.range(0, 10)
                .mapToObj(i -> table.getValue(i / 5, i % 5)).toList());
    }

    @Test
    void anUnknownCubeIsAnErrorAnswer() {
        ReportPlusError error = call(h -> engine.getCubeInfo(new BaseXmlaEditorRequest(request("Nope", "")), h));
        // An unknown cube does not throw; the engine answers a ReportPlusError whose message
        // quotes the cube name.
        assertTrue(error.getErrorMessage().contains("'Nope'"), error.getErrorMessage());
    }

    /** An editor request body on the cube, with more keys. */
    private static HashMap request(String cube, String more) {
        // more is pasted as raw JSON after dataSourceItem, so it must be empty or start with a
        // comma.
        return NativeJSONUtility.deserialize("{\"context\": {\"dataSources\": [" + dataSource + "]}, \"dataSourceItem\": {\"Id\": \"cube\","
                + " \"DataSourceId\": \"ssas\", \"Properties\": {\"Catalog\": \"SalesDemo\", \"Cube\": \"" + cube + "\"}}" + more + "}");
    }

    /** The result or the error that the engine answers (synchronously here). */
    @SuppressWarnings("unchecked")
    private static <R> R call(Function<IRevealEngineResultHandler, TaskHandle> call) {
        // Result serves as the result handler. If the engine answered later, both fields would
        // still be null and call() would return null. The cast to R is unchecked, so asking for
        // the wrong type fails with ClassCastException at the caller's assignment, not here.
        Result<Object> answer = new Result<>();
        call.apply(answer);
        return (R) (answer.error != null ? answer.error : answer.value);
    }

    private static List<Object> values(List<? extends IJSONSerializable> items, String key) {
        // Reads one key from each item's toJson() map, so the tests compare plain values instead
        // of the API types.
        return items.stream().map(i -> i.toJson().get(key)).toList();
    }
}

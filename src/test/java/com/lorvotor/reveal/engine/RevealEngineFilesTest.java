/*
 * Sets up local files, a workbook and a small HTTP server in temporary directories once for the
 * class. It then drives one shared engine over local CSV, Excel and JSON files, REST, web and
 * OData sources, the JSON editor's tree and resource widgets. The server answers only requests
 * carrying the bearer token that the engine's credential callback gives every data source. This
 * lets the same files be read both locally and over HTTP, with the same totals expected. Data
 * source URLs depend on the server's port, so context() is rebuilt per request after setUp has set
 * base.
 */
package com.lorvotor.reveal.engine;

import static com.lorvotor.reveal.engine.EngineCalls.map;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvotor.controls.LoggerFactory;
import com.lorvotor.reportplus.dashboardmodel.DashboardDataType;
import com.lorvotor.reportplus.dashboardmodel.Field;
import com.lorvotor.reportplus.datalayer.CachedResourceDateRequest;
import com.lorvotor.reportplus.datalayer.IDataTable;
import com.lorvotor.reportplus.datalayer.IDataTableResult;
import com.lorvotor.reportplus.datalayer.IJSONTreeNode;
import com.lorvotor.reportplus.datalayer.IJSONTreeNodeList;
import com.lorvotor.reportplus.datalayer.LoadJSONNodesRequest;
import com.lorvotor.reportplus.datalayer.ProviderSchemaRequest;
import com.lorvotor.reportplus.datalayer.WidgetDataRequest;
import com.lorvotor.reportplus.datalayer.WidgetResourceRequest;
import com.lorvotor.reportplus.datalayer.api.MetadataItem;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderChildrenRequest;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderRootRequest;
import com.lorvotor.reveal.engine.EngineCalls.Result;
import com.lorvotor.reveal.engine.api.IRevealEngine;
import com.lorvotor.reveal.engine.api.LoadResourceResult;
import com.lorvotor.reveal.engine.api.WidgetResult;
import com.lorvotor.reveal.sdk.api.RVBearerTokenDataSourceCredential;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Local CSV, Excel and JSON files, REST, web resources and OData over a local HTTP server that
 * wants a bearer token, the JSON editor's tree and resource widgets, through RevealEngine.
 */
class RevealEngineFilesTest
{
    /**
     * Static, so every test shares one folder, which is the engine's local file root. Files a test
     * writes there stay for the tests that follow.
     */
    @TempDir
    static Path root;
    @TempDir
    static Path cache;
    static HttpServer server;
    /**
     * Set only after the server has started, from the port the OS assigned.
     */
    static String base;
    static IRevealEngine engine;

    @BeforeAll
    static void setUp() throws IOException
    {
        Files.copy(RevealEngineFilesTest.class.getResourceAsStream("/files/sales.csv"), root.resolve("sales.csv"));
        Files.copy(RevealEngineFilesTest.class.getResourceAsStream("/files/orders.json"), root.resolve("orders.json"));
        // Four bytes starting with a PNG signature, enough for a resource widget to be typed as an
        // image. The exact bytes are compared when the file is read back.
        Files.write(root.resolve("logo.png"), new byte[] { (byte)0x89, 'P', 'N', 'G' });
        // Starts empty. It lists as a folder in the root and later holds the file that
        // jsonEditorTree keeps rewriting.
        Files.createDirectory(root.resolve("archive"));
        try (XSSFWorkbook book = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(root.resolve("book.xlsx")))
        {
            Sheet sheet = book.createSheet("Data");
            // A header row and three data rows. Qty sums to A 2+5=7 and B 3. Day holds spreadsheet
            // serial day numbers.
            Object[][] cells = { { "Product", "Qty", "Day" }, { "A", 2, 45292 }, { "B", 3, 45293 }, { "A", 5, 45294 } };
            for (int r = 0; r < cells.length; r++)
            {
                Row row = sheet.createRow(r);
                for (int c = 0; c < 3; c++)
                {
                    if (cells[r][c] instanceof String)
                        row.createCell(c).setCellValue((String)cells[r][c]);
                    else
                        row.createCell(c).setCellValue(((Integer)cells[r][c]).doubleValue());
                }
                // The header row stays plain text. Each data row's Day cell gets its own style
                // with a date format, which is what lets the schema report Day as DATE rather than
                // NUMBER.
                if (r > 0)
                {
                    row.getCell(2).setCellStyle(book.createCellStyle());
                    row.getCell(2).getCellStyle().setDataFormat(book.createDataFormat().getFormat("yyyy-mm-dd"));
                }
            }
            // An empty second sheet, so browsing the workbook lists two sheets.
            book.createSheet("Notes");
            book.write(out);
        }

        // Port 0 lets the OS pick a free port on the loopback address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().toString();
            // The nextLink for the OData products points back to this server, so a second page
            // must be fetched to get all rows. The lambda reads base when a request arrives, after
            // it has been set. Any other path gives null and then 404.
            String body = path.equals("/api/orders") ? new String(Files.readAllBytes(root.resolve("orders.json")), StandardCharsets.UTF_8)
                    : path.equals("/files/sales.csv") ? new String(Files.readAllBytes(root.resolve("sales.csv")), StandardCharsets.UTF_8)
                    : path.equals("/odata") ? "{\"value\":[{\"name\":\"Products\",\"kind\":\"EntitySet\",\"url\":\"Products\"}]}"
                    : path.equals("/odata/Products") ? "{\"value\":[{\"@odata.etag\":\"x\",\"Name\":\"Tea\",\"Price\":4}],\"@odata.nextLink\":\"" + base + "/odata/Products?p=2\"}"
                    : path.equals("/odata/Products?p=2") ? "{\"value\":[{\"Name\":\"Coffee\",\"Price\":6}]}" : null;
            // The token is checked before the path, so a request without it gets 401 even for a
            // path that exists.
            int status = !"Bearer secret".equals(exchange.getRequestHeaders().getFirst("Authorization")) ? 401 : body == null ? 404 : 200;
            // Every non-200 answer carries the same short body.
            byte[] bytes = (status == 200 ? body : "refused").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", path.endsWith(".csv") ? "text/csv" : "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = exchange.getResponseBody())
            {
                os.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        // Every data source gets the bearer token "secret", which matches what the server demands.
        // The settings point the local file root and the cache at the two temporary folders.
        engine = RevealEngineAssembler.assemble(new SdkSecurityLayerService((user, ds) -> new RVBearerTokenDataSourceCredential("secret", null)),
                null, null, null, null, null, null, Map.of("LOCALFILE_ROOT_DIR", root.toString(), "CACHE_PATH", cache.toString()), LoggerFactory.getInstance());
    }

    @AfterAll
    static void tearDown()
    {
        // A delay of 0 stops the server at once.
        server.stop(0);
    }

    private static HashMap context()
    {
        // The "od" and "anon" sources share a URL. "anon" asks for anonymous authentication, so it
        // reaches the server without a token.
        return map("dataSources", new ArrayList<>(Arrays.asList(map("Id", "__LOCALDATA", "Provider", "LOCALFILE"),
                map("Id", "__CSV", "Provider", "CSVLOCALFILEPROVIDER"), map("Id", "__EXCEL", "Provider", "EXCELLOCALFILEPROVIDER"),
                map("Id", "__JSON", "Provider", "JSON"), map("Id", "rest", "Provider", "REST", "Properties", map("Url", base + "/api/orders")),
                map("Id", "web", "Provider", "WEBSERVICE", "Properties", map("Url", base + "/files/sales.csv")),
                map("Id", "od", "Provider", "ODATAPROVIDER", "Properties", map("Url", base + "/odata")),
                map("Id", "anon", "Provider", "ODATAPROVIDER", "Properties", map("Url", base + "/odata", "UseAnonymousAuthentication", true)))));
    }

    private static HashMap local(String file)
    {
        // The URI is relative to the local file root, so "../" in a name would point outside it.
        return map("Id", file, "DataSourceId", "__LOCALDATA", "Properties", map("URI", "local:/" + file));
    }

    private static HashMap onFile(String dataSourceId, HashMap resource, Object... more)
    {
        HashMap item = map(more);
        // Put after the extra pairs, so Id, DataSourceId and ResourceItem always win over the same
        // keys in them.
        item.putAll(map("Id", "i", "DataSourceId", dataSourceId, "ResourceItem", resource));
        return item;
    }

    /** The widget's table: the item's rows grouped by one field with the sum of another. */
    private static Result<WidgetResult<IDataTableResult>> pivot(HashMap item, String rows, String values)
    {
        // Only the grouping field and the summed field are declared. The summed field gets
        // DataType 1.
        HashMap spec = map("_type", "TabularDataSpec", "DataSourceItem", item, "Expiration", 60,
                "Fields", Arrays.asList(map("FieldName", rows), map("FieldName", values, "DataType", 1)));
        // Sorting 1 puts groups in ascending order, and AggregationType 0 sums, giving doubles
        // such as 7.0.
        HashMap pivot = map("_type", "PivotVisualizationDataSpec", "Rows", Arrays.asList(map("FieldName", rows, "Sorting", 1)),
                "Values", Arrays.asList(map("FieldName", values, "AggregationType", 0)));
        Result<WidgetResult<IDataTableResult>> r = new Result<>();
        engine.getDataForWidget(new WidgetDataRequest(map("context", context(), "widget", map("Id", "w", "DataSpec", spec, "VisualizationDataSpec", pivot))), r);
        return r;
    }

    private static List<List<Object>> table(Result<WidgetResult<IDataTableResult>> r)
    {
        assertNull(r.error, () -> r.error.getErrorMessage());
        IDataTable t = r.value.getValue().getTable();
        List<List<Object>> rows = new ArrayList<>();
        // Reads just the first two columns, the group and its sum, which is all pivot() produces.
        for (int i = 0; i < t.getRowCount(); i++)
            rows.add(Arrays.asList(t.getValue(i, 0), t.getValue(i, 1)));
        return rows;
    }

    @Test
    void localCsvExcelAndJsonFiles()
    {
        // Reads the Data sheet of the workbook from setUp: A 2+5=7.0, B 3.0.
        assertEquals(Arrays.asList(Arrays.asList("A", 7.0), Arrays.asList("B", 3.0)),
                table(pivot(onFile("__EXCEL", local("book.xlsx"), "Properties", map("Sheet", "Data")), "Product", "Qty")));
        // The config path selects the orders array, and the dotted field name reaches into each
        // order's customer object.
        assertEquals(Arrays.asList(Arrays.asList("Ann", 12.0), Arrays.asList("Bob", 4.0)),
                table(pivot(onFile("__JSON", local("orders.json"), "Parameters", map("config", map("path", "orders"))), "customer.name", "total")));

        Result<List<Field>> schema = new Result<>();
        engine.getSchema(new ProviderSchemaRequest(map("context", context(), "dataSourceItem", onFile("__EXCEL", local("book.xlsx"), "Properties", map("Sheet", "Data")))), schema);
        assertEquals(Arrays.asList(DashboardDataType.STRING1, DashboardDataType.NUMBER, DashboardDataType.DATE),
                schema.value.stream().map(Field::getDataType).collect(Collectors.toList()));

        // Both a missing file and a path that climbs out of the root answer with "File not found"
        // in the error.
        assertTrue(pivot(onFile("__CSV", local("missing.csv")), "Country", "Sales").error.getErrorMessage().contains("File not found"));
        assertTrue(pivot(onFile("__CSV", local("../outside.csv")), "Country", "Sales").error.getErrorMessage().contains("File not found"));
    }

    private static List<String> titles(List<MetadataItem> items)
    {
        return items.stream().map(MetadataItem::getTitle).collect(Collectors.toList());
    }

    @Test
    void browsingTheRootFolderAndAWorkbook()
    {
        HashMap localDs = map("Id", "__LOCALDATA", "Provider", "LOCALFILE");
        Result<MetadataItem> root = new Result<>();
        engine.getRoot(new MetadataProviderRootRequest(map("context", context(), "dataSource", localDs)), root);
        assertTrue(root.value.getHasChildren());

        Result<List<MetadataItem>> children = new Result<>();
        engine.getChildren(new MetadataProviderChildrenRequest(map("context", context(), "dataSource", localDs, "parentItem", root.value.toJson())), children);
        // Children come back in name order, with the folder and the non-data image listed
        // alongside the data files.
        assertEquals(Arrays.asList("archive", "book.xlsx", "logo.png", "orders.json", "sales.csv"), titles(children.value));
        // Index 4 is sales.csv, last in that order. Its item is typed for the CSV provider, so it
        // can be fed straight back into a widget.
        MetadataItem csv = children.value.get(4);
        assertEquals("CSVLOCALFILEPROVIDER", csv.getDataSource().getProvider());
        assertEquals(Arrays.asList(Arrays.asList("UK", 70.0), Arrays.asList("US", 150.0)), table(pivot(csv.getDataSourceItem().toJson(), "Country", "Sales")));

        Result<List<MetadataItem>> sheets = new Result<>();
        // Index 1 is book.xlsx. Browsing into it lists its sheets as children.
        engine.getChildren(new MetadataProviderChildrenRequest(map("context", context(), "dataSource", localDs, "parentItem", children.value.get(1).toJson())), sheets);
        assertEquals(Arrays.asList("Data", "Notes"), titles(sheets.value));
        // The item for the Data sheet gives the same totals as naming the sheet by hand in
        // localCsvExcelAndJsonFiles.
        assertEquals(Arrays.asList(Arrays.asList("A", 7.0), Arrays.asList("B", 3.0)), table(pivot(sheets.value.get(0).getDataSourceItem().toJson(), "Product", "Qty")));
    }

    @Test
    void restWebResourceAndODataWithABearerToken()
    {
        // The REST source serves the same orders.json through the server, with the token attached,
        // so the totals match the local file.
        assertEquals(Arrays.asList(Arrays.asList("Ann", 12.0), Arrays.asList("Bob", 4.0)),
                table(pivot(onFile("__JSON", map("Id", "r", "DataSourceId", "rest"), "Parameters", map("config", map("path", "orders"))), "customer.name", "total")));
        // The WEBSERVICE source fetches sales.csv over HTTP, and the CSV provider reads it with
        // the same result as the local copy.
        assertEquals(Arrays.asList(Arrays.asList("UK", 70.0), Arrays.asList("US", 150.0)),
                table(pivot(onFile("__CSV", map("Id", "r", "DataSourceId", "web")), "Country", "Sales")));

        HashMap odataDs = map("Id", "od", "Provider", "ODATAPROVIDER", "Properties", map("Url", base + "/odata"));
        Result<List<MetadataItem>> sets = new Result<>();
        // A parent item holding only the data source asks for its top level, which is the entity
        // sets in the service document.
        engine.getChildren(new MetadataProviderChildrenRequest(map("context", context(), "dataSource", odataDs, "parentItem", map("dataSource", odataDs))), sets);
        assertEquals(Arrays.asList("Products"), titles(sets.value));
        // Tea comes from the first page and Coffee from the nextLink page. Both appear, sorted by
        // name, and the etag key of the first row does not disturb the sums.
        assertEquals(Arrays.asList(Arrays.asList("Coffee", 6.0), Arrays.asList("Tea", 4.0)), table(pivot(sets.value.get(0).getDataSourceItem().toJson(), "Name", "Price")));

        HashMap anonymous = map("Id", "p", "DataSourceId", "anon", "Properties", map("Url", base + "/odata/Products"));
        // Without the token the server answers 401, and the engine reports the status in its error
        // message.
        assertTrue(pivot(anonymous, "Name", "Price").error.getErrorMessage().contains("HTTP 401"));
    }

    @Test
    void jsonEditorTree() throws Exception
    {
        HashMap item = onFile("__JSON", map("Id", "r", "DataSourceId", "rest"));
        HashMap jsonDs = map("Id", "__JSON", "Provider", "JSON");
        Result<IJSONTreeNode> root = new Result<>();
        engine.getJSONRootNode(new LoadJSONNodesRequest(map("context", context(), "dataSource", jsonDs, "dataSourceItem", item)), root);
        // The root node has an empty path and no value of its own, only the flag that it has
        // children.
        assertEquals(map("name", "root", "path", "", "type", "object", "hasChildren", true), root.value.toJson());

        Result<IJSONTreeNodeList> children = new Result<>();
        // Paths are dotted, and array elements are addressed by zero-based index, so "orders.1" is
        // the second order.
        engine.loadJSONChildNodes(new LoadJSONNodesRequest(map("context", context(), "dataSource", jsonDs, "dataSourceItem", item, "path", "orders.1")), children);
        // Leaves carry their value and hasChildren false. The nested customer object has no value
        // key and reports children.
        assertEquals(Arrays.asList(map("name", "id", "path", "orders.1.id", "type", "number", "hasChildren", false, "value", 2),
                map("name", "customer", "path", "orders.1.customer", "type", "object", "hasChildren", true),
                map("name", "total", "path", "orders.1.total", "type", "number", "hasChildren", false, "value", 4)), children.value.toJsonList());

        HashMap changing = onFile("__JSON", local("archive/tree.json"));
        // Writes an object and then an array to the same file. The second pass reports "array"
        // only if the engine reads the newer file instead of its earlier copy.
        for (String json : Arrays.asList("{\"a\":1}", "[1]"))
        {
            // the download cache dates a copy to the millisecond: the change comes after the copy, as a user's would
            Thread.sleep(5);
            Files.writeString(RevealEngineFilesTest.root.resolve("archive/tree.json"), json);
            Result<IJSONTreeNode> now = new Result<>();
            engine.getJSONRootNode(new LoadJSONNodesRequest(map("context", context(), "dataSource", jsonDs, "dataSourceItem", changing)), now);
            assertEquals(json.startsWith("[") ? "array" : "object", now.value.toJson().get("type"));
        }
    }

    @Test
    void resourceWidgetFileIsCachedAndHandedOutById() throws IOException
    {
        HashMap widget = map("Id", "w", "DataSpec", map("_type", "ResourceDataSpec", "DataSourceItem", local("logo.png"), "Expiration", 60));
        Result<HashMap> loaded = new Result<>();
        // The answer is a map with the resource's ContentType and the ResourceId used below.
        engine.getResourceForWidget(new WidgetResourceRequest(map("context", context(), "widget", widget)), null, loaded);
        assertNull(loaded.error, () -> loaded.error.getErrorMessage());
        // The content type follows from the .png file name.
        assertEquals("image/png", loaded.value.get("ContentType"));

        Result<LoadResourceResult> resource = new Result<>();
        engine.getResource((String)loaded.value.get("ResourceId"), resource);
        assertEquals("image/png", resource.value.getResourceInfo().getContentType());
        // The stream gives back exactly the four bytes written in setUp. finish is called once the
        // bytes have been read.
        assertArrayEquals(new byte[] { (byte)0x89, 'P', 'N', 'G' }, resource.value.getStreamableResource().getStream().readAllBytes());
        resource.value.getStreamableResource().finish();

        Result<HashMap> date = new Result<>();
        // After the resource has been loaded above, the cache has a date for the same item.
        engine.getCachedResourceDate(new CachedResourceDateRequest(map("context", context(), "dataSourceItem", local("logo.png"))), date);
        assertNotNull(date.value.get("date"));

        Result<LoadResourceResult> unknown = new Result<>();
        // An id that no earlier call handed out answers through the error channel.
        engine.getResource("unknown", unknown);
        assertNotNull(unknown.error);
    }
}

/*
 * Runs the assembled engine over two fixed in-memory datasets and checks pivot and grid tables,
 * paging, dashboard and field filter values, schema, new widgets, data source swaps, preloading
 * and provider lookup. Each request is a plain map built by the helpers below and passed to the
 * engine with an EngineCalls.Result. The test then reads that result's value or error. Every
 * engine reads the same static datasets map, looking a dataset up by the item's DatasetId each
 * time data is fetched.
 */
package com.lorvotor.reveal.engine;

import static com.lorvotor.reveal.engine.EngineCalls.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lorvotor.controls.LoggerFactory;
import com.lorvotor.reportplus.dashboardmodel.DashboardDataType;
import com.lorvotor.reportplus.dashboardmodel.Field;
import com.lorvotor.reportplus.dashboardmodel.TabularDataSpec;
import com.lorvotor.reportplus.dashboardmodel.Widget;
import com.lorvotor.reportplus.datalayer.GlobalFilterDataRequest;
import com.lorvotor.reportplus.datalayer.IDataTable;
import com.lorvotor.reportplus.datalayer.IDataTableResult;
import com.lorvotor.reportplus.datalayer.ProviderSchemaRequest;
import com.lorvotor.reportplus.datalayer.QuickFilterDataRequest;
import com.lorvotor.reportplus.datalayer.TableSchemaColumn;
import com.lorvotor.reportplus.datalayer.WidgetDataRequest;
import com.lorvotor.reportplus.datalayer.api.CreateWidgetRequest;
import com.lorvotor.reportplus.datalayer.api.GlobalFilterValuesResult;
import com.lorvotor.reportplus.datalayer.api.MetadataItem;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderRootRequest;
import com.lorvotor.reportplus.datalayer.api.ValueDescriptor;
import com.lorvotor.reportplus.datalayer.api.ValuesResult;
import com.lorvotor.reportplus.datalayer.api.WidgetFieldDataRequest;
import com.lorvotor.reveal.engine.EngineCalls.Result;
import com.lorvotor.reveal.engine.api.DataLayerResult;
import com.lorvotor.reveal.engine.api.GetMetaDataContextContext;
import com.lorvotor.reveal.engine.api.IRevealEngine;
import com.lorvotor.reveal.engine.api.WidgetResult;
import com.lorvotor.reveal.sdk.api.IRVDataProvider;
import com.lorvotor.reveal.sdk.api.IRVDataSourceProvider;
import com.lorvotor.reveal.sdk.api.IRVInMemoryData;
import com.lorvotor.reveal.sdk.api.model.RVDashboardDataSource;
import com.lorvotor.reveal.sdk.api.model.RVDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVInMemoryDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVSchemaColumn;
import com.lorvotor.reveal.sdk.api.model.RVSchemaColumnType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Widget data and filter values of in-memory rows, through RevealEngine as RevealEngineAssembler
 * builds it.
 */
class RevealEngineDataTest
{
    /**
     * Column order here is the order of every row in datasets and of the fields request()
     * declares: Country, City, Sales, Units.
     */
    private static final List<RVSchemaColumn> schema = Arrays.asList(new RVSchemaColumn("Country", "Country", RVSchemaColumnType.TEXT),
            new RVSchemaColumn("City", "City", RVSchemaColumnType.TEXT), new RVSchemaColumn("Sales", "Sales", RVSchemaColumnType.NUMBER),
            new RVSchemaColumn("Units", "Units", RVSchemaColumnType.NUMBER));
    private static final HashMap<String, List<List<Object>>> datasets = new HashMap<>();
    static
    {
        // Five rows, so sums can be checked by hand: US 100+50, UK 70+30, FR 10. Leeds has a null
        // Units value.
        datasets.put("sales", Arrays.asList(Arrays.asList("US", "NYC", 100, 1), Arrays.asList("US", "LA", 50, 2), Arrays.asList("UK", "London", 70, 3),
                Arrays.asList("UK", "Leeds", 30, null), Arrays.asList("FR", "Paris", 10, 5)));
        // A second dataset that only the swapping data source provider in
        // dataSourceProviderSwapsTheItem ever reaches.
        datasets.put("eu", Arrays.asList(Arrays.asList("DE", "Berlin", 40, 1)));
    }

    private static IRevealEngine engine(IRVDataSourceProvider dataSourceProvider)
    {
        // An unknown DatasetId yields null instead of data. providerWithoutDataAnswersTheError
        // relies on this to get "No data provided".
        IRVDataProvider data = (user, item) -> !datasets.containsKey(item.getDatasetId()) ? null : new IRVInMemoryData() {
            public Iterable<RVSchemaColumn> getSchema() { return schema; }
            // Looks the map up at fetch time, so a later put under the same id is what the next
            // fetch sees. preloadedDataIsServedFromTheCache uses that to tell a cached answer from
            // a fresh one.
            public Iterable<Iterable<Object>> getData() { return new ArrayList<Iterable<Object>>(datasets.get(item.getDatasetId())); }
        };
        return RevealEngineAssembler.assemble(new SdkSecurityLayerService(null), dataSourceProvider, data, null, null, null, null, null, LoggerFactory.getInstance());
    }

    private static HashMap field(String name, Object... more)
    {
        // FieldName is put after the extra pairs, so it wins if they also carry a FieldName.
        HashMap f = map(more);
        f.put("FieldName", name);
        return f;
    }

    private static HashMap item(String datasetId)
    {
        // The DataSourceId matches the one data source that context() declares.
        return map("Id", datasetId, "DataSourceId", "__INMEMORY", "Properties", map("DatasetId", datasetId));
    }

    private static HashMap context()
    {
        return map("dataSources", new ArrayList<>(Arrays.asList(map("Id", "__INMEMORY", "Provider", "InMemory"))));
    }

    /**
     * Null filters, global filters and paging values still go into the map as keys holding null.
     * This means one helper serves both plain and paged requests.
     */
    private static WidgetDataRequest request(String datasetId, HashMap visualization, List filters, List globalFilters, Integer start, Integer size)
    {
        // Country and City carry no DataType; only Sales and Units are given DataType 1.
        HashMap spec = map("_type", "TabularDataSpec", "DataSourceItem", item(datasetId), "Expiration", 60, "Filters", filters,
                "Fields", Arrays.asList(field("Country"), field("City"), field("Sales", "DataType", 1), field("Units", "DataType", 1)));
        return new WidgetDataRequest(map("context", context(), "widget", map("Id", "w", "DataSpec", spec, "VisualizationDataSpec", visualization),
                "globalFilters", globalFilters, "pagingStartIndex", start, "pagingPageSize", size));
    }

    private static Result<WidgetResult<IDataTableResult>> data(IRevealEngine engine, WidgetDataRequest request)
    {
        Result<WidgetResult<IDataTableResult>> r = new Result<>();
        engine.getDataForWidget(request, r);
        return r;
    }

    private static List<List<Object>> rows(Result<WidgetResult<IDataTableResult>> r)
    {
        // The message supplier runs only when the assertion fails, so a passing test never
        // dereferences a null error.
        assertNull(r.error, () -> r.error.getErrorMessage());
        IDataTable t = r.value.getValue().getTable();
        List<List<Object>> rows = new ArrayList<>();
        // Copies the table cell by cell in column order, so each row compares directly with a
        // nested Arrays.asList.
        for (int i = 0; i < t.getRowCount(); i++)
        {
            List<Object> row = new ArrayList<>();
            for (int c = 0; c < t.getColumnCount(); c++)
                row.add(t.getValue(i, c));
            rows.add(row);
        }
        return rows;
    }

    /**
     * With Leeds excluded and Sales sorted by Sorting 2, this gives US 150 (100+50), UK 70 and FR
     * 10, largest first. AggregationType 1 on Units gives 2 for US's two rows rather than their
     * sum of 3. Sums come back as doubles.
     */
    @Test
    void pivotGroupsAggregatesFiltersAndSorts()
    {
        HashMap pivot = map("_type", "PivotVisualizationDataSpec", "Rows", Arrays.asList(field("Country")),
                "Values", Arrays.asList(field("Sales", "AggregationType", 0, "Sorting", 2), field("Units", "AggregationType", 1)));
        // ExcludeFilterValues true drops the rows whose City is listed, so Leeds's 30 and its null
        // Units never reach the UK totals.
        List filters = Arrays.asList(field("City", "Values", Arrays.asList("Leeds"), "ExcludeFilterValues", true));
        IRevealEngine engine = engine(null);
        assertEquals(Arrays.asList(Arrays.asList("US", 150.0, 2), Arrays.asList("UK", 70.0, 1), Arrays.asList("FR", 10.0, 1)),
                rows(data(engine, request("sales", pivot, filters, null, null, null))));

        // A dashboard filter selecting FR and US keeps only those countries. It is applied on top
        // of the widget's own City filter and the descending order.
        List dashboardFilter = Arrays.asList(map("_type", "TabularGlobalFilter", "SelectedFieldName", "Country",
                "SelectedItems", Arrays.asList(map("FieldValues", map("Country", "FR")), map("FieldValues", map("Country", "US")))));
        assertEquals(Arrays.asList(Arrays.asList("US", 150.0, 2), Arrays.asList("FR", 10.0, 1)),
                rows(data(engine, request("sales", pivot, filters, dashboardFilter, null, null))));

        // An include filter on a city that does not exist leaves no rows. The assertions below
        // show the table still keeps its three pivot columns.
        IDataTable none = data(engine, request("sales", pivot, Arrays.asList(field("City", "Values", Arrays.asList("Nowhere"))), null, null, null)).value.getValue().getTable();
        assertEquals(Arrays.asList("Country", "Sales", "Units"), none.getColumns().stream().map(TableSchemaColumn::getName).collect(Collectors.toList()));
        assertEquals(0, none.getRowCount());

        // Sales appears twice: summed, and with AggregationType 4 as the sort key. The minimum per
        // country is US min(100,50)=50, UK 70 and FR 10. Descending by minimum, UK comes before US
        // even though US has the larger sum.
        HashMap byMinimum = map("_type", "PivotVisualizationDataSpec", "Rows", Arrays.asList(field("Country")),
                "Values", Arrays.asList(field("Sales", "AggregationType", 0), field("Sales", "AggregationType", 4, "Sorting", 2)));
        assertEquals(Arrays.asList(Arrays.asList("UK", 70.0, 70), Arrays.asList("US", 150.0, 50), Arrays.asList("FR", 10.0, 10)),
                rows(data(engine, request("sales", byMinimum, filters, null, null, null))));
    }

    @Test
    void pagedGridCountsRowsOnTheFirstPageOnly()
    {
        // Sorting 1 orders by City ascending: LA, Leeds, London, NYC, Paris. Paging therefore
        // slices that order, not the dataset order.
        HashMap grid = map("_type", "GridVisualizationDataSpec", "Columns", Arrays.asList(field("City", "Sorting", 1), field("Sales")));
        IRevealEngine engine = engine(null);
        Result<WidgetResult<IDataTableResult>> first = data(engine, request("sales", grid, null, null, 0, 2));
        assertEquals(Arrays.asList(Arrays.asList("LA", 50), Arrays.asList("Leeds", 30)), rows(first));
        // The first page (start 0) reports the full count of 5 rows as well as its 2 rows.
        assertEquals(5, first.value.getValue().getTotalRowCount());

        Result<WidgetResult<IDataTableResult>> second = data(engine, request("sales", grid, null, null, 2, 2));
        assertEquals(Arrays.asList(Arrays.asList("London", 70), Arrays.asList("NYC", 100)), rows(second));
        // A later page returns its rows, but the engine leaves its total row count null.
        assertNull(second.value.getValue().getTotalRowCount());
    }

    private static List<Object> values(ValuesResult result)
    {
        List<Object> values = new ArrayList<>();
        for (ValueDescriptor v : result.getValues())
            values.add(v.getValue());
        return values;
    }

    @Test
    void dashboardFilterAndFieldFilterValues()
    {
        IRevealEngine engine = engine(null);
        Result<GlobalFilterValuesResult> global = new Result<>();
        // The dashboard filter lists the distinct Country values of the item, sorted: three values
        // from five rows.
        engine.getGlobalFilterData(new GlobalFilterDataRequest(map("context", context(), "globalFilter", map("_type", "TabularGlobalFilter",
                "SelectedFieldName", "Country", "DataSpec", map("DataSourceItem", item("sales"))))), global);
        assertEquals(Arrays.asList("FR", "UK", "US"), values(global.value));

        Result<ValuesResult> field = new Result<>();
        // Field values are the distinct City values in ascending order, taken from the same item
        // through a data source given explicitly in the request.
        engine.getFilterFieldValues(new WidgetFieldDataRequest(map("context", context(), "dataSource", map("Id", "__INMEMORY", "Provider", "InMemory"),
                "dataSourceItem", item("sales"), "fieldName", "City")), field);
        assertEquals(Arrays.asList("LA", "Leeds", "London", "NYC", "Paris"), values(field.value));
    }

    @Test
    void dataSourceProviderSwapsTheItem()
    {
        // Renames every data source it is handed and replaces every item with the "eu" dataset,
        // whatever the request named.
        IRVDataSourceProvider swap = new IRVDataSourceProvider() {
            public RVDashboardDataSource changeDataSource(com.lorvotor.reveal.sdk.api.IRVUserContext user, RVDashboardDataSource ds) { ds.setTitle("Sales DB"); return ds; }
            public RVDataSourceItem changeDataSourceItem(com.lorvotor.reveal.sdk.api.IRVUserContext user, String dashboardId, RVDataSourceItem item) { return new RVInMemoryDataSourceItem("eu"); }
        };
        HashMap grid = map("_type", "GridVisualizationDataSpec", "Columns", Arrays.asList(field("City")));
        // The request names "sales" but only Berlin comes back, so the item was swapped before
        // data was read.
        assertEquals(Arrays.asList(Arrays.asList("Berlin")), rows(data(engine(swap), request("sales", grid, null, null, null, null))));
        // the root item of a data source that the provider changed bears the title the provider gave
        Result<MetadataItem> root = new Result<>();
        // A fresh engine built with the same provider. The MYSQL data source is not in the
        // context's list, yet its root still carries the changed title.
        engine(swap).getRoot(new MetadataProviderRootRequest(map("context", context(), "dataSource", map("Id", "m", "Provider", "MYSQL"))), root);
        assertEquals("Sales DB", root.value.getTitle());
    }

    @Test
    void newWidgetIsBoundToTheItemWithItsFields()
    {
        // The Title set here becomes the widget's title.
        HashMap sales = item("sales");
        sales.put("Title", "Sales");
        Result<Widget> r = new Result<>();
        engine(null).createWidget(new CreateWidgetRequest(map("context", context(), "dataSourceItem", sales)), r);
        assertNull(r.error, () -> r.error.getErrorMessage());
        assertEquals("Sales", r.value.getTitle());
        TabularDataSpec spec = (TabularDataSpec) r.value.getDataSpec();
        assertEquals("sales", spec.getDataSourceItem().getId());
        List<String> names = new ArrayList<>();
        for (Field f : spec.getFields())
            names.add(f.getFieldName() + ":" + f.getDataType());
        // Field types come from the schema: TEXT columns become STRING1 and NUMBER columns become
        // NUMBER, in schema order.
        assertEquals(Arrays.asList("Country:STRING1", "City:STRING1", "Sales:NUMBER", "Units:NUMBER"), names);
    }

    @Test
    void providerWithoutDataAnswersTheError()
    {
        // "missing" is not in datasets, so the data provider returns null. The engine then answers
        // through the handler's error, not through a value.
        Result<WidgetResult<IDataTableResult>> r = data(engine(null), request("missing", null, null, null, null, null));
        assertEquals("No data provided", r.error.getErrorMessage());
    }

    @Test
    void schemaAndQuickFilterValues()
    {
        IRevealEngine engine = engine(null);
        Result<List<Field>> schema = new Result<>();
        engine.getSchema(new ProviderSchemaRequest(map("context", context(), "dataSourceItem", item("sales"))), schema);
        // Index 2 is the third schema column, the numeric Sales.
        assertEquals("Sales", schema.value.get(2).getFieldName());
        assertEquals(DashboardDataType.NUMBER, schema.value.get(2).getDataType());

        Result<ValuesResult> quick = new Result<>();
        // A quick filter on Country returns each country once, sorted, as the dashboard filter
        // does.
        engine.getQuickFilters(new QuickFilterDataRequest(map("context", context(), "dataSource", map("Id", "__INMEMORY", "Provider", "InMemory"),
                "dataSourceItem", item("sales"), "quickFilter", field("Country"))), quick);
        assertEquals(Arrays.asList("FR", "UK", "US"), values(quick.value));
    }

    @Test
    void preloadedDataIsServedFromTheCache()
    {
        IRevealEngine engine = engine(null);
        HashMap grid = map("_type", "GridVisualizationDataSpec", "Columns", Arrays.asList(field("City")));
        // Uses its own dataset id, so the entry it leaves in the shared static map clashes with no
        // other test.
        datasets.put("changing", Arrays.asList(Arrays.asList("US", "Boston", 1, 1)));
        Result<WidgetResult<IDataTableResult>> preload = new Result<>();
        engine.preLoadDataForWidget(request("changing", grid, null, null, null, null), preload);
        assertNull(preload.error);
        // Replaces the rows after preloading. Getting Boston rather than Denver below shows the
        // widget data came from what was loaded before, not from a new fetch.
        datasets.put("changing", Arrays.asList(Arrays.asList("US", "Denver", 1, 1)));
        assertEquals(Arrays.asList(Arrays.asList("Boston")), rows(data(engine, request("changing", grid, null, null, null, null))));
    }

    @Test
    void providerMetadataOfARegisteredProviderOrNotFound()
    {
        Result<DataLayerResult> found = new Result<>();
        Result<DataLayerResult> unknown = new Result<>();
        IRevealEngine engine = engine(null);
        // Both calls use one engine. The known name answers with its key and title.
        engine.getMetadataProvider(new GetMetaDataContextContext(map("providerName", "MARKETO")), found);
        engine.getMetadataProvider(new GetMetaDataContextContext(map("providerName", "NOPE")), unknown);
        assertEquals(Arrays.asList(map("providerKey", "MARKETO", "title", "Marketo")), found.value.toJson().get("values"));
        // An unknown provider still arrives through handleResult; the error sits inside the
        // DataLayerResult, not in the handler's error field.
        assertEquals("Provider not found: 'NOPE'", unknown.value.getError().getErrorMessage());
    }
}

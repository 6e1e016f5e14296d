/*
 * Builds the same sales table on a local MariaDB and a local PostgreSQL server once before all
 * tests. It then drives the MYSQL and POSTGRES providers through a RevealEngine only by
 * JSON-shaped request maps: browsing the metadata tree, reading the schema, fetching grid and
 * pivot rows, paging, running a custom query, calling a procedure with a parameter and listing
 * global filter values. The helpers build these maps with EngineCalls.map and read each answer
 * from a Result that the engine fills before returning. Each test assembles its own engine, but
 * all tests share the databases, which are only read after setup.
 */
package com.lorvotor.reportplus.datalayer.providers.sql;

import static com.lorvotor.reveal.engine.EngineCalls.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvotor.controls.LoggerFactory;
import com.lorvotor.reportplus.dashboardmodel.DashboardDataType;
import com.lorvotor.reportplus.dashboardmodel.Field;
import com.lorvotor.reportplus.datalayer.GlobalFilterDataRequest;
import com.lorvotor.reportplus.datalayer.IDataTable;
import com.lorvotor.reportplus.datalayer.IDataTableResult;
import com.lorvotor.reportplus.datalayer.ProviderSchemaRequest;
import com.lorvotor.reportplus.datalayer.ProviderVerifyConnectionRequest;
import com.lorvotor.reportplus.datalayer.WidgetDataRequest;
import com.lorvotor.reportplus.datalayer.api.GlobalFilterValuesResult;
import com.lorvotor.reportplus.datalayer.api.MetadataItem;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderChildrenRequest;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderParametersRequest;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderRootRequest;
import com.lorvotor.reportplus.datalayer.api.PropertyDescriptor;
import com.lorvotor.reveal.engine.EngineCalls.Result;
import com.lorvotor.reveal.engine.RevealEngineAssembler;
import com.lorvotor.reveal.engine.SdkSecurityLayerService;
import com.lorvotor.reveal.engine.api.IRevealEngine;
import com.lorvotor.reveal.engine.api.VerifyCredentialsResponse;
import com.lorvotor.reveal.engine.api.WidgetResult;
import com.lorvotor.reveal.sdk.api.RVUsernamePasswordDataSourceCredential;
import com.lorvotor.reveal.sdk.api.model.RVPostgresDataSource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The SQL providers through RevealEngine: MySQL on the local MariaDB and PostgreSQL on the local
 * server, each with a database of its own (revealtest_sql); the other databases up to their
 * driver.
 */
class SqlProvidersTest
{
    /**
     * Used both as the database that setup creates and as the title the tests look for in the
     * metadata tree.
     */
    private static final String DB = "revealtest_sql";
    /**
     * Both statements run unchanged on both servers. The four rows give the per-country totals
     * that the tests expect (US 100+50 = 150, UK 70, FR 10), and the Paris row has a NULL date.
     */
    private static final String[] TABLE = { "CREATE TABLE sales (country VARCHAR(20), city VARCHAR(20), amount DECIMAL(10,2), sold DATE)",
            "INSERT INTO sales VALUES ('US', 'NYC', 100, '2024-01-05'), ('US', 'LA', 50, '2024-02-01'), ('UK', 'London', 70, '2024-03-01'), ('FR', 'Paris', 10, NULL)" };

    @BeforeAll
    static void createDatabases() throws Exception
    {
        // Connects without a database so the database itself can be dropped and created;
        // sslMode=disable is a MariaDB driver URL option.
        try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/?sslMode=disable", "root", ""); Statement s = c.createStatement())
        {
            // Dropping first makes every run start from the same four rows, whatever an earlier
            // run left behind.
            s.execute("DROP DATABASE IF EXISTS " + DB);
            s.execute("CREATE DATABASE " + DB);
            s.execute("USE " + DB);
            for (String sql : TABLE)
                s.execute(sql);
            // The procedure returns city and amount for rows above its argument, highest amount
            // first, and procedure() checks this through the engine.
            s.execute("CREATE PROCEDURE above(IN minimum DECIMAL(10,2)) SELECT city, amount FROM sales WHERE amount > minimum ORDER BY amount DESC");
        }
        // PostgreSQL cannot switch databases within a session, so the database is created over a
        // connection to the postgres database. The table is then filled over a second connection
        // opened on the new database.
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", ""); Statement s = c.createStatement())
        {
            s.execute("DROP DATABASE IF EXISTS " + DB);
            s.execute("CREATE DATABASE " + DB);
        }
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/" + DB, "postgres", ""); Statement s = c.createStatement())
        {
            for (String sql : TABLE)
                s.execute(sql);
            // The PostgreSQL counterpart of the MySQL procedure, with the same name, parameter and
            // row order, so procedure() can check both servers with one expectation.
            s.execute("CREATE FUNCTION above(minimum NUMERIC) RETURNS TABLE (city VARCHAR, amount NUMERIC) AS $$ SELECT city, amount FROM sales WHERE amount > minimum ORDER BY amount DESC $$ LANGUAGE sql");
        }
    }

    private static IRevealEngine engine()
    {
        // The credential provider picks the user by data source class: the postgres user for
        // RVPostgresDataSource and root for every other source.
        return RevealEngineAssembler.assemble(new SdkSecurityLayerService((user, ds) -> new RVUsernamePasswordDataSourceCredential(
                ds instanceof RVPostgresDataSource ? "postgres" : "root", "")),
                null, null, null, null, null, null, null, LoggerFactory.getInstance());
    }

    private static HashMap dataSource(String provider, int port, String database)
    {
        // The Id equals the provider name, which is what item() puts in DataSourceId, so items
        // resolve to this source. A null database leaves the source at server level, so its root
        // lists databases.
        return map("Id", provider, "Provider", provider, "Properties", map("Host", "127.0.0.1", "Port", port, "Database", database));
    }

    private static HashMap context(HashMap dataSource)
    {
        // Wraps the single data source in a mutable list as the request's context.
        return map("dataSources", new ArrayList<>(Arrays.asList(dataSource)));
    }

    private static HashMap item(String provider, String customQuery)
    {
        // Every item points at the sales table in the test database; PostgreSQL items also need
        // the public schema. A null customQuery leaves the item reading the table itself.
        HashMap properties = map("Database", DB, "Table", "sales");
        if (provider.equals("POSTGRES"))
            properties.put("Schema", "public");
        return map("Id", "sales", "DataSourceId", provider, "Properties", properties, "Parameters", map("RPCustomQuery", customQuery));
    }

    /**
     * Shows city and then amount, so each row read through it is [city, amount].
     */
    private static final HashMap GRID = map("_type", "GridVisualizationDataSpec", "Columns", Arrays.asList(map("FieldName", "city"), map("FieldName", "amount")));

    /**
     * The procedure (MySQL) or function (PostgreSQL) "above" that the tree lists: its parameter,
     * and its rows for minimum = 60.
     */
    private static void procedure(IRevealEngine engine, HashMap server, MetadataItem tables)
    {
        // After the parameter list is checked, the item's own JSON is reused with the parameter
        // filled in, and only amounts above 60 (100 and 70) come back, in the procedure's
        // descending order.
        MetadataItem above = child(engine, server, tables, "above");
        Result<List<PropertyDescriptor>> parameters = new Result<>();
        engine.getMetadataParameters(new MetadataProviderParametersRequest(map("context", context(server), "dataSource", server,
                "dataSourceItem", above.getDataSourceItem().toJson())), parameters);
        assertEquals(Arrays.asList("minimum"), parameters.value.stream().map(PropertyDescriptor::getName).toList());
        HashMap item = above.getDataSourceItem().toJson();
        item.put("Parameters", map("minimum", 60));
        assertEquals(Arrays.asList(Arrays.asList("NYC", 100.0), Arrays.asList("London", 70.0)), rows(engine, server, item, GRID, null, null));
    }

    private static List<List<Object>> rows(IRevealEngine engine, HashMap dataSource, HashMap item, HashMap visualization, Integer start, Integer size)
    {
        // The three fields cover everything the visualizations read. amount carries a DataType,
        // and a country column must exist even when a custom query supplies it.
        HashMap spec = map("_type", "TabularDataSpec", "DataSourceItem", item, "Expiration", 0,
                "Fields", Arrays.asList(map("FieldName", "country"), map("FieldName", "city"), map("FieldName", "amount", "DataType", 1)));
        Result<WidgetResult<IDataTableResult>> r = new Result<>();
        engine.getDataForWidget(new WidgetDataRequest(map("context", context(dataSource), "widget", map("Id", "w", "DataSpec", spec,
                "VisualizationDataSpec", visualization), "pagingStartIndex", start, "pagingPageSize", size)), r);
        // The message supplier runs only when the assertion fails, so r.error is never null when
        // it is called.
        assertNull(r.error, () -> r.error.getErrorMessage());
        IDataTable t = r.value.getValue().getTable();
        List<List<Object>> rows = new ArrayList<>();
        for (int i = 0; i < t.getRowCount(); i++)
        {
            List<Object> row = new ArrayList<>();
            for (int c = 0; c < t.getColumnCount(); c++)
                row.add(t.getValue(i, c) instanceof Number ? ((Number)t.getValue(i, c)).doubleValue() : t.getValue(i, c));
            rows.add(row);
        }
        // Only a request that asks for the first page checks the total, which is all 4 table rows
        // whatever the page size.
        if (start != null && start == 0)
            assertEquals(4, r.value.getValue().getTotalRowCount());
        return rows;
    }

    /**
     * The expected rows for this pivot are one total of amount per country, ordered by total: US
     * 150, UK 70, FR 10.
     */
    private static final HashMap SUM_BY_COUNTRY = map("_type", "PivotVisualizationDataSpec", "Rows", Arrays.asList(map("FieldName", "country")),
            "Values", Arrays.asList(map("FieldName", "amount", "AggregationType", 0, "Sorting", 2)));

    private static List<MetadataItem> children(IRevealEngine engine, HashMap dataSource, MetadataItem parent)
    {
        Result<List<MetadataItem>> r = new Result<>();
        engine.getChildren(new MetadataProviderChildrenRequest(map("context", context(dataSource), "dataSource", dataSource, "parentItem", parent.toJson())), r);
        assertNull(r.error, () -> r.error.getErrorMessage());
        return r.value;
    }

    private static MetadataItem child(IRevealEngine engine, HashMap dataSource, MetadataItem parent, String title)
    {
        // get() throws NoSuchElementException if no child has the title, which fails the test at
        // the missing tree node.
        return children(engine, dataSource, parent).stream().filter(mi -> mi.getTitle().equals(title)).findFirst().get();
    }

    private static MetadataItem root(IRevealEngine engine, HashMap dataSource)
    {
        Result<MetadataItem> r = new Result<>();
        // Unlike children(), no error is asserted, so a failed call returns null and fails later
        // at the first use.
        engine.getRoot(new MetadataProviderRootRequest(map("context", context(dataSource), "dataSource", dataSource)), r);
        return r.value;
    }

    private static VerifyCredentialsResponse verify(IRevealEngine engine, HashMap dataSource)
    {
        Result<VerifyCredentialsResponse> r = new Result<>();
        engine.verifyConnectionByDataSource(new ProviderVerifyConnectionRequest(map("context", context(dataSource), "dataSource", dataSource)), r);
        // Only the value is returned; a failed call leaves it null.
        return r.value;
    }

    @Test
    void mySqlBrowsesSchemaAggregatesAndRunsTheCustomQuery()
    {
        IRevealEngine engine = engine();
        HashMap server = dataSource("MYSQL", 3306, null);
        // MySQL lists databases under the server and tables and procedures directly under a
        // database.
        MetadataItem database = child(engine, server, root(engine, server), DB);
        assertEquals(Arrays.asList("sales", "above"), children(engine, server, database).stream().map(MetadataItem::getTitle).toList());
        procedure(engine, server, database);

        Result<List<Field>> schema = new Result<>();
        // The schema types follow the table's column order: country and city as strings, amount as
        // a number and sold as a date.
        engine.getSchema(new ProviderSchemaRequest(map("context", context(server), "dataSourceItem", item("MYSQL", null))), schema);
        assertEquals(Arrays.asList(DashboardDataType.STRING1, DashboardDataType.STRING1, DashboardDataType.NUMBER, DashboardDataType.DATE),
                schema.value.stream().map(Field::getDataType).toList());

        assertEquals(Arrays.asList(Arrays.asList("US", 150.0), Arrays.asList("UK", 70.0), Arrays.asList("FR", 10.0)),
                rows(engine, server, item("MYSQL", null), SUM_BY_COUNTRY, null, null));
        // The custom query replaces the table and adds country in a different column position. The
        // grid still picks city and amount by name, and the rows keep the query's own ORDER BY.
        assertEquals(Arrays.asList(Arrays.asList("NYC", 100.0), Arrays.asList("London", 70.0)),
                rows(engine, server, item("MYSQL", "SELECT city, amount, country FROM sales WHERE amount > 60 ORDER BY amount DESC"), GRID, null, null));
    }

    @Test
    void postgresBrowsesAggregatesPagesAndListsFilterValues()
    {
        IRevealEngine engine = engine();
        HashMap server = dataSource("POSTGRES", 5432, null);
        MetadataItem database = child(engine, server, root(engine, server), DB);
        // PostgreSQL has one more level than MySQL: server, database, schema, then tables and
        // functions.
        MetadataItem schema = child(engine, server, database, "public");
        assertEquals(Arrays.asList("sales", "above"), children(engine, server, schema).stream().map(MetadataItem::getTitle).toList());
        procedure(engine, server, schema);

        assertEquals(Arrays.asList(Arrays.asList("US", 150.0), Arrays.asList("UK", 70.0), Arrays.asList("FR", 10.0)),
                rows(engine, server, item("POSTGRES", null), SUM_BY_COUNTRY, null, null));
        HashMap grid = map("_type", "GridVisualizationDataSpec", "Columns", Arrays.asList(map("FieldName", "city", "Sorting", 1)));
        // Sorted by city, the cities run LA, London, NYC, Paris, and a page of size 2 starting at
        // 0 holds the first two. rows() also checks that the total stays 4 for that first page.
        assertEquals(Arrays.asList(Arrays.asList("LA"), Arrays.asList("London")), rows(engine, server, item("POSTGRES", null), grid, 0, 2));

        Result<GlobalFilterValuesResult> values = new Result<>();
        engine.getGlobalFilterData(new GlobalFilterDataRequest(map("context", context(server), "globalFilter", map("_type", "TabularGlobalFilter",
                "SelectedFieldName", "country", "DataSpec", map("DataSourceItem", item("POSTGRES", null))))), values);
        // US occurs twice in the table but once in the filter values, which come back as FR, UK,
        // US.
        assertEquals(Arrays.asList("FR", "UK", "US"), values.value.getValues().stream().map(v -> v.getValue()).toList());
    }

    /**
     * A database with no server here: its driver takes the URL that the provider builds and
     * answers its own error for the closed local port.
     */
    @Test
    void otherDatabaseReachesItsDriver()
    {
        VerifyCredentialsResponse refused = verify(engine(), dataSource("SQLSERVER", 1, DB));
        assertFalse(refused.getVerified());
        // The error text must name the host and port 1, which shows that the URL the driver saw
        // was built from the data source's properties.
        assertTrue(refused.getErrorMessage().contains("127.0.0.1, port 1 "), refused.getErrorMessage());
    }
}

/*
 * Round-trips model data sources and items through DataSourceUtility into SDK objects and back,
 * checking that provider, id, title, properties and parameters survive for each supported
 * provider. fill() copies selected keys from the VALUES table into a dictionary, and assertKept()
 * compares only the keys the original holds, so keys that the conversion adds do not fail a test.
 * Further tests cover a file item with its resource item, an unset SQL Server flag, a
 * server-processing default taken from the data source, and an unknown provider.
 */
package com.lorvotor.reveal.datasources;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.dashboardmodel.DataSource;
import com.lorvotor.reportplus.dashboardmodel.DataSourceItem;
import com.lorvotor.reportplus.datalayer.NativeTypedDictionary;
import com.lorvotor.reveal.sdk.api.model.RVDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVMySqlDataSource;
import com.lorvotor.reveal.sdk.api.model.RVMySqlDataSourceItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

class DataSourceUtilityTest {
    /**
     * One sample value per key. Port is an Integer and UseAnonymousAuthentication a Boolean, so
     * the round trip must keep value types as well as strings.
     */
    private static final Map<String, Object> VALUES = Map.ofEntries(
            Map.entry("Host", "db1.local"), Map.entry("Port", 5433), Map.entry("Database", "sales"),
            Map.entry("Schema", "dbo"), Map.entry("Table", "orders"), Map.entry("RPCustomQuery", "select 1"),
            Map.entry("SID", "orcl"), Map.entry("HttpPath", "/sql/1"), Map.entry("Account", "acme"),
            Map.entry("Region", "us-east-1"), Map.entry("DataCatalog", "cat"), Map.entry("OutputLocation", "s3://out/"),
            Map.entry("Workgroup", "primary"), Map.entry("Url", "http://127.0.0.1:9/api"), Map.entry("Method", "POST"),
            Map.entry("Body", "{}"), Map.entry("UseAnonymousAuthentication", true), Map.entry("page", "2"));

    private static void fill(NativeTypedDictionary dict, String keys) {
        // Keys are separated by single spaces, and empty pieces, such as those from doubled
        // spaces, are skipped; a key missing from VALUES would be stored as null.
        for (String key : keys.split(" ")) {
            if (!key.isEmpty()) dict.setObjectValue(key, VALUES.get(key));
        }
    }

    private static void assertKept(NativeTypedDictionary expected, NativeTypedDictionary actual) {
        // The check runs one way only: keys present in actual but absent from expected are
        // ignored, and each failure message names its key.
        for (String key : expected.getAllKeys()) {
            assertEquals(expected.getObjectValue(key), actual.getObjectValue(key), key);
        }
    }

    @ParameterizedTest
    @CsvSource({
            "SQLSERVER, Host Port Database Schema, Database Schema Table, RPCustomQuery",
            "AZURE_SQL, Host Port Database Schema, Database Schema Table, RPCustomQuery",
            "AZURE_SYNAPSE, Host Port Database Schema, Database Schema Table, RPCustomQuery",
            "MYSQL, Host Port Database, Database Table, RPCustomQuery",
            "POSTGRES, Host Port Database Schema, Database Schema Table, RPCustomQuery",
            "AMAZON_REDSHIFT, Host Port Database Schema, Database Schema Table, RPCustomQuery",
            "SYBASE, Host Port Database, Database Schema Table, RPCustomQuery",
            "ORACLE, Host Port Database SID, Database Table, RPCustomQuery",
            "SNOWFLAKE, Host Database Schema Account, Database Schema Table, RPCustomQuery",
            "DATABRICKS, Host Port Database Schema HttpPath, Database Schema Table, RPCustomQuery",
            "AMAZON_ATHENA, Region DataCatalog Database OutputLocation Workgroup, Table, RPCustomQuery",
            "REST, Url Method Body UseAnonymousAuthentication, Url, page",
    })
    void modelToSdkToModelKeepsTheSettings(String provider, String dsKeys, String itemKeys, String paramKeys) {
        DataSource ds = new DataSource();
        ds.setId("ds1");
        ds.setProvider(provider);
        fill(ds.getProperties(), dsKeys);
        DataSourceItem item = new DataSourceItem();
        item.setTitle("Orders");
        fill(item.getProperties(), itemKeys);
        fill(item.getParameters(), paramKeys);

        // The SDK item carries its SDK data source, which is converted back separately from the
        // item, so both directions of both conversions are covered.
        RVDataSourceItem sdkItem = DataSourceUtility.createSdkDataSourceItem(item, ds, null);
        BaseDataSource dsBack = DataSourceUtility.convertToModelDataSource(sdkItem.getDataSource());
        BaseDataSourceItem itemBack = DataSourceUtility.convertToModelDataSourceItem(sdkItem);

        assertEquals(provider, dsBack.getProvider());
        assertEquals("ds1", dsBack.getId());
        assertEquals("Orders", itemBack.getTitle());
        assertKept(ds.getProperties(), dsBack.getProperties());
        assertKept(item.getProperties(), itemBack.getProperties());
        assertKept(item.getParameters(), itemBack.getParameters());
    }

    @Test
    void fileKindKeepsItsFormatAndTheFileItRead() {
        DataSource csv = new DataSource();
        csv.setProvider("CSVLOCALFILEPROVIDER");
        DataSource local = new DataSource();
        local.setProvider("LOCALFILE");
        DataSourceItem file = new DataSourceItem();
        file.getProperties().setObjectValue("URI", "local:/sales.csv");
        DataSourceItem item = new DataSourceItem();
        // The CSV item holds the file item as its resource item, and the local-file data source is
        // passed as the third argument so the file can be resolved.
        item.setResourceItem(file);
        item.getParameters().setObjectValue("DateFormat", "dd/MM/yyyy");
        item.getParameters().setObjectValue("Encoding", "UTF-8");
        item.getParameters().setObjectValue("Separator", ";");

        BaseDataSourceItem back = DataSourceUtility.convertToModelDataSourceItem(
                DataSourceUtility.createSdkDataSourceItem(item, csv, local));

        assertKept(item.getParameters(), back.getParameters());
        // The file's URI must come back on the converted item's resource item, not on the item
        // itself.
        assertEquals("local:/sales.csv", back.getResourceItem().getProperties().getObjectValue("URI"));
    }

    @Test
    void sqlServerSecurityFlagsStayUnsetWhenUnset() {
        DataSource ds = new DataSource();
        ds.setProvider("SQLSERVER");
        // An unset flag stays absent after the round trip instead of turning into false, and a
        // flag explicitly set to false comes back as false, so unset and false remain distinct.
        assertFalse(DataSourceUtility.convertToModelDataSource(DataSourceUtility.createSdkDataSource(ds))
                .getProperties().containsKey("TrustServerCertificate"));
        ds.getProperties().setBoolValue("TrustServerCertificate", false);
        assertEquals(false, DataSourceUtility.convertToModelDataSource(DataSourceUtility.createSdkDataSource(ds))
                .getProperties().getObjectValue("TrustServerCertificate"));
    }

    @Test
    void newSqlItemTakesItsDataSourcesServerDefault() {
        RVMySqlDataSource ds = new RVMySqlDataSource();
        ds.setProcessDataOnServerDefaultValue(false);
        // A new SDK MySQL item takes its ServerAggregation property from its data source's
        // default, here false.
        assertEquals(false, DataSourceUtility.convertToModelDataSourceItem(new RVMySqlDataSourceItem(ds)).getProperties().getObjectValue("ServerAggregation"));
    }

    @Test
    void unknownProviderGivesNull() {
        DataSource ds = new DataSource();
        ds.setProvider("NO_SUCH_PROVIDER");
        // An unknown provider makes both conversions return null rather than throw.
        assertNull(DataSourceUtility.createSdkDataSource(ds));
        assertNull(DataSourceUtility.createSdkDataSourceItem(new DataSourceItem(), ds, null));
    }
}

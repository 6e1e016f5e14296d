/*
 * Gives typed access to the Databricks entries in property bags. A data source holds the host,
 * HTTP path, port, catalog (stored under "Database") and schema; an item holds a catalog, schema
 * and table. DatabricksDataProvider reads the host, HTTP path and port when it builds a
 * connection. The item accessors use the same key names as the data source ones but work on the
 * item's own bag, and Java picks the overload by argument type.
 */
package com.lorvotor.reportplus.datalayer.providers.databricks;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;

/**
 * Reads and writes the Databricks settings of a model data source and item.
 */
public class DatabricksDataSourceHelper
{
	/**
	 * The string getters cast the stored object, so a non-String value under one of these keys
	 * fails when it is read.
	 */
	public static String getHost(BaseDataSource dataSource) { return (String) dataSource.getProperties().getObjectValue("Host"); }
	public static String getHttpPath(BaseDataSource dataSource) { return (String) dataSource.getProperties().getObjectValue("HttpPath"); }
	public static String getDatabase(BaseDataSource dataSource) { return (String) dataSource.getProperties().getObjectValue("Database"); }
	public static String getSchema(BaseDataSource dataSource) { return (String) dataSource.getProperties().getObjectValue("Schema"); }

	/**
	 * 0 when no port is stored.
	 */
	public static int getPort(BaseDataSource dataSource)
	{
		// containsKey is checked first because setPort stores only positive ports. A data source
		// without a port reads 0, which callers must treat as unset.
		return dataSource.getProperties().containsKey("Port") ? dataSource.getProperties().getIntValue("Port") : 0;
	}

	public static void setHost(BaseDataSource dataSource, String value) { dataSource.getProperties().setObjectValue("Host", value); }
	public static void setHttpPath(BaseDataSource dataSource, String value) { dataSource.getProperties().setObjectValue("HttpPath", value); }
	public static void setDatabase(BaseDataSource dataSource, String value) { dataSource.getProperties().setObjectValue("Database", value); }
	public static void setSchema(BaseDataSource dataSource, String value) { dataSource.getProperties().setObjectValue("Schema", value); }

	/**
	 * A port of 0 or below is unset and not written, as for the other SQL data sources.
	 */
	public static void setPort(BaseDataSource dataSource, int value)
	{
		// Example: setPort(ds, 0) or setPort(ds, -1) writes nothing and leaves any earlier Port
		// entry in place. A port therefore cannot be reset to unset through this method.
		if (value > 0)
			dataSource.getProperties().setIntValue("Port", value);
	}

	/**
	 * An item's Database is read only from the item. Nothing here falls back to the data source's
	 * value.
	 */
	public static String getDatabase(BaseDataSourceItem dataSourceItem) { return (String) dataSourceItem.getProperties().getObjectValue("Database"); }
	public static String getSchema(BaseDataSourceItem dataSourceItem) { return (String) dataSourceItem.getProperties().getObjectValue("Schema"); }
	public static String getTable(BaseDataSourceItem dataSourceItem) { return (String) dataSourceItem.getProperties().getObjectValue("Table"); }

	public static void setDatabase(BaseDataSourceItem dataSourceItem, String value) { dataSourceItem.getProperties().setObjectValue("Database", value); }
	public static void setSchema(BaseDataSourceItem dataSourceItem, String value) { dataSourceItem.getProperties().setObjectValue("Schema", value); }
	public static void setTable(BaseDataSourceItem dataSourceItem, String value) { dataSourceItem.getProperties().setObjectValue("Table", value); }
}

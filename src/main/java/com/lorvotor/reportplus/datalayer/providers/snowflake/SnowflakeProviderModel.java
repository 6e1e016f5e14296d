/*
 * Static accessors over the property bags of a data source and its items, under the keys Host,
 * Account, Warehouse, Role, Database and Schema. SnowflakeProvider reads the host, account,
 * warehouse and role from here to build its URL and connection properties. Database and schema are
 * read from the item first and then from the data source, while every setter writes only to the
 * data source. No value is checked or trimmed.
 */
package com.lorvotor.reportplus.datalayer.providers.snowflake;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;

/**
 * Reads and writes the Snowflake settings of a model data source.
 */
public class SnowflakeProviderModel
{
	/**
	 * The cast fails with ClassCastException if something other than a String is stored under the
	 * key.
	 */
	public static String host(BaseDataSource dataSource) { return (String) dataSource.getProperties().getObjectValue("Host"); }
	public static String account(BaseDataSource dataSource) { return (String) dataSource.getProperties().getObjectValue("Account"); }
	public static String warehouse(BaseDataSource dataSource) { return (String) dataSource.getProperties().getObjectValue("Warehouse"); }
	public static String role(BaseDataSource dataSource) { return (String) dataSource.getProperties().getObjectValue("Role"); }

	/**
	 * The item's database when it names one, else the data source's; the item may be null.
	 */
	public static String database(BaseDataSource dataSource, BaseDataSourceItem dataSourceItem)
	{
		return itemOrDataSource(dataSource, dataSourceItem, "Database");
	}

	/**
	 * The item's schema when it names one, else the data source's; the item may be null.
	 */
	public static String schema(BaseDataSource dataSource, BaseDataSourceItem dataSourceItem)
	{
		return itemOrDataSource(dataSource, dataSourceItem, "Schema");
	}

	private static String itemOrDataSource(BaseDataSource dataSource, BaseDataSourceItem dataSourceItem, String key)
	{
		// Only a null falls back: an item holding "" wins over the data source's value, while
		// SqlBasedDataProvider.database treats an empty value as unset. For example, item Schema
		// null with data source Schema "PUBLIC" gives "PUBLIC".
		String value = dataSourceItem != null ? (String) dataSourceItem.getProperties().getObjectValue(key) : null;
		return value != null ? value : (String) dataSource.getProperties().getObjectValue(key);
	}

	/**
	 * Because these write only the data source, an item's own Database or Schema still takes
	 * precedence when read back through database or schema.
	 */
	public static void setHost(BaseDataSource dataSource, String value) { dataSource.getProperties().setObjectValue("Host", value); }
	public static void setAccount(BaseDataSource dataSource, String value) { dataSource.getProperties().setObjectValue("Account", value); }
	public static void setWarehouse(BaseDataSource dataSource, String value) { dataSource.getProperties().setObjectValue("Warehouse", value); }
	public static void setRole(BaseDataSource dataSource, String value) { dataSource.getProperties().setObjectValue("Role", value); }
	public static void setDatabase(BaseDataSource dataSource, String value) { dataSource.getProperties().setObjectValue("Database", value); }
	public static void setSchema(BaseDataSource dataSource, String value) { dataSource.getProperties().setObjectValue("Schema", value); }
}

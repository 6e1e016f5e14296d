/*
 * Keeps the Athena connection settings as named entries in a data source's property bag, and the
 * table name in an item's bag. A provider reads back exactly the keys that setupDataSource and
 * setupDataSourceItem store. Each getter casts the stored object to String, so a value of another
 * type stored under one of these keys fails when it is read.
 */
package com.lorvotor.reportplus.datalayer.providers.athena;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;

/**
 * Reads and writes the Amazon Athena settings of a model data source and item.
 */
public class AthenaProviderModel
{
	/**
	 * Each getter reads the same literal key that its setter writes. Renaming a key on only one
	 * side leaves the stored settings unreadable.
	 */
	public static String region(BaseDataSource dataSource) { return (String) dataSource.getProperties().getObjectValue("Region"); }
	public static String dataCatalog(BaseDataSource dataSource) { return (String) dataSource.getProperties().getObjectValue("DataCatalog"); }
	public static String database(BaseDataSource dataSource) { return (String) dataSource.getProperties().getObjectValue("Database"); }
	public static String outputLocation(BaseDataSource dataSource) { return (String) dataSource.getProperties().getObjectValue("OutputLocation"); }
	public static String workgroup(BaseDataSource dataSource) { return (String) dataSource.getProperties().getObjectValue("Workgroup"); }
	public static String table(BaseDataSourceItem dataSourceItem) { return (String) dataSourceItem.getProperties().getObjectValue("Table"); }

	/**
	 * All five keys are written on every call, so a caller must pass every setting again even when
	 * only one has changed.
	 */
	public static void setupDataSource(BaseDataSource dataSource, String region, String dataCatalog, String database,
			String outputLocation, String workgroup)
	{
		dataSource.getProperties().setObjectValue("Region", region);
		dataSource.getProperties().setObjectValue("DataCatalog", dataCatalog);
		dataSource.getProperties().setObjectValue("Database", database);
		dataSource.getProperties().setObjectValue("OutputLocation", outputLocation);
		dataSource.getProperties().setObjectValue("Workgroup", workgroup);
	}

	public static void setupDataSourceItem(BaseDataSourceItem dataSourceItem, String table)
	{
		dataSourceItem.getProperties().setObjectValue("Table", table);
	}
}

/*
 * Stores BigQuery identifiers as string entries in the property bags of a data source and its
 * items. The data source holds a project, and each item holds a project, a dataset and a table.
 * projectId resolves the project that applies, preferring the item's own value over the data
 * source's.
 */
package com.lorvotor.reportplus.datalayer.providers.bigquery;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;

/**
 * Reads and writes the Google BigQuery settings of a model data source and item.
 */
public class BigQueryProviderModel
{
	public static String projectId_DS(BaseDataSource dataSource) { return (String) dataSource.getProperties().getObjectValue("ProjectId"); }

	public static void setProjectId_DS(BaseDataSource dataSource, String projectId)
	{
		dataSource.getProperties().setObjectValue("ProjectId", projectId);
	}

	/**
	 * The item's project, or the data source's when the item names none.
	 */
	public static String projectId(BaseDataSourceItem dataSourceItem, BaseDataSource dataSource)
	{
		String projectId = (String) dataSourceItem.getProperties().getObjectValue("ProjectId");
		// Example: an item whose ProjectId is "p1" returns "p1". An item whose value is null, with
		// a data source holding "p0", returns "p0". With a null data source the item's null comes
		// back, so callers may pass no data source.
		return projectId != null || dataSource == null ? projectId : projectId_DS(dataSource);
	}

	public static String datasetId(BaseDataSourceItem dataSourceItem) { return (String) dataSourceItem.getProperties().getObjectValue("DatasetId"); }
	public static String tableName(BaseDataSourceItem dataSourceItem) { return (String) dataSourceItem.getProperties().getObjectValue("Table"); }

	public static void setDataSourceItemData(BaseDataSourceItem dataSourceItem, String projectId, String datasetId, String table)
	{
		// All three keys are written together. A null projectId here makes projectId fall back to
		// the data source's project.
		dataSourceItem.getProperties().setObjectValue("ProjectId", projectId);
		dataSourceItem.getProperties().setObjectValue("DatasetId", datasetId);
		dataSourceItem.getProperties().setObjectValue("Table", table);
	}
}

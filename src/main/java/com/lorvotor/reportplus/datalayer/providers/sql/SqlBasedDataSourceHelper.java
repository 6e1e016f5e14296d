package com.lorvotor.reportplus.datalayer.providers.sql;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;

/**
 * Reads and writes the settings that the SQL based data source items share.
 */
public class SqlBasedDataSourceHelper
{
	public static String getProcedure(BaseDataSourceItem dataSourceItem) { return (String) dataSourceItem.getProperties().getObjectValue("Procedure"); }

	public static void setProcedure(BaseDataSourceItem dataSourceItem, String value) { dataSourceItem.getProperties().setObjectValue("Procedure", value); }
}

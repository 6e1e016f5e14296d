/*
 * Static accessors that keep an item's AccountId and PropertyId settings in its property bag under
 * those exact keys.
 */
package com.lorvotor.reportplus.datalayer.providers.googleanalytics4;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;

/**
 * Reads and writes the Google Analytics 4 settings of a model data source item.
 */
public class GoogleAnalytics4ProviderModel
{
	/**
	 * The stored value is cast to String, so these properties may hold only a String or null.
	 */
	public static String getAccountId(BaseDataSourceItem dataSourceItem) { return (String) dataSourceItem.getProperties().getObjectValue("AccountId"); }
	public static String getPropertyId(BaseDataSourceItem dataSourceItem) { return (String) dataSourceItem.getProperties().getObjectValue("PropertyId"); }

	public static void setAccountId(BaseDataSourceItem dataSourceItem, String value) { dataSourceItem.getProperties().setObjectValue("AccountId", value); }
	public static void setPropertyId(BaseDataSourceItem dataSourceItem, String value) { dataSourceItem.getProperties().setObjectValue("PropertyId", value); }
}

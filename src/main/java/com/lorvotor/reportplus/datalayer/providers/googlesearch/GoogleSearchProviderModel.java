/*
 * Static accessors that keep the SiteUrl setting in an item's property bag; reads cast the stored
 * value to String, so only a String or null may be kept there.
 */
package com.lorvotor.reportplus.datalayer.providers.googlesearch;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;

/**
 * Reads and writes the Google Search Console settings of a model data source item.
 */
public class GoogleSearchProviderModel
{
	public static String getSiteUrl(BaseDataSourceItem dataSourceItem) { return (String) dataSourceItem.getProperties().getObjectValue("SiteUrl"); }

	public static void setSiteUrl(BaseDataSourceItem dataSourceItem, String value) { dataSourceItem.getProperties().setObjectValue("SiteUrl", value); }
}

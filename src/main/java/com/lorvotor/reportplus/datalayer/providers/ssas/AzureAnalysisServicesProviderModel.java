package com.lorvotor.reportplus.datalayer.providers.ssas;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;

/**
 * Reads and writes the Azure Analysis Services settings of a model data source.
 */
public class AzureAnalysisServicesProviderModel
{
	public static String getURL(BaseDataSource dataSource) { return (String) dataSource.getProperties().getObjectValue("Url"); }

	/**
	 * The host is written only when given; the server URL always.
	 */
	public static void setupDataSource(BaseDataSource dataSource, String host, String url)
	{
		if (host != null)
			dataSource.getProperties().setObjectValue("Host", host);
		dataSource.getProperties().setObjectValue("Url", url);
	}
}

/*
 * Holds string constants only, in three groups: provider keys, the ids of shared data sources, and
 * property names for server aggregation. Switching on strings compares them exactly, so case
 * matters, and a new provider needs a key here that matches its model data source's Provider value
 * character for character.
 */
package com.lorvotor.reportplus.datalayer.api;

/**
 * The key of every data provider, as a model data source's Provider names it, and the fixed ids of
 * the data sources that the SDK's file and in-memory kinds use.
 */
public class ProviderKeys
{
	// Provider keys; createSdkDataSourceItem switches on the same strings.
	public static final String excelProviderKey = "EXCELLOCALFILEPROVIDER";
	public static final String googleSheetProviderKey = "GOOGLESHEETLOCALFILEPROVIDER";
	public static final String csvProviderKey = "CSVLOCALFILEPROVIDER";
	public static final String jsonProviderKey = "JSON";
	public static final String dropboxProviderKey = "DROPBOXPROVIDER";
	public static final String googleDriveProviderKey = "GOOGLEDRIVEPROVIDER";
	public static final String boxProviderKey = "BOXPROVIDER";
	public static final String oneDriveProviderKey = "ONEDRIVEPROVIDER";
	public static final String sharepointProviderKey = "SHAREPOINT";
	public static final String sqlServerProviderKey = "SQLSERVER";
	public static final String azureSQLProviderKey = "AZURE_SQL";
	public static final String azureSynapseProviderKey = "AZURE_SYNAPSE";
	public static final String mySQLProviderKey = "MYSQL";
	public static final String sybaseProviderKey = "SYBASE";
	public static final String postgresProviderKey = "POSTGRES";
	public static final String ssasProviderKey = "ANALYSISSERVICES";
	public static final String azureAnalysisServicesKey = "AZURE_ANALYSIS_SERVICES";
	public static final String dynamicsCRMProviderKey = "DYNAMICS_CRM";
	public static final String ssrsProviderKey = "SSRS";
	public static final String webServiceProviderKey = "WEBSERVICE";
	public static final String googleAnalytics4ProviderKey = "GOOGLE_ANALYTICS_4";
	/**
	 * A general local-file key, separate from the per-format local file keys above.
	 */
	public static final String localFileProviderKey = "LOCALFILE";
	/**
	 * The only mixed-case key; a switch on strings is case-sensitive, so an upper-case spelling
	 * would not match it.
	 */
	public static final String inMemoryProviderKey = "InMemory";
	public static final String restProviderKey = "REST";
	public static final String oDataProviderKey = "ODATAPROVIDER";
	public static final String oracleProviderKey = "ORACLE";
	public static final String bigQueryProviderKey = "BIG_QUERY";
	public static final String athenaProviderKey = "AMAZON_ATHENA";
	public static final String marketoProviderKey = "MARKETO";
	public static final String hubSpotProviderKey = "HUBSPOT";
	public static final String salesForceProviderKey = "SALESFORCE";
	public static final String redshiftProviderKey = "AMAZON_REDSHIFT";
	public static final String s3ProviderKey = "AMAZON_S3";
	public static final String quickBooksProviderKey = "QUICK_BOOKS";
	public static final String snowflakeProviderKey = "SNOWFLAKE";
	public static final String googleSearchProviderKey = "GOOGLE_SEARCH_CONSOLE";
	public static final String databricksProviderKey = "DATABRICKS";

	// Ids of the data sources that every item of these kinds shares.
	public static final String excelDataSourceKey = "__EXCEL";
	/**
	 * These are fixed strings, so every item of one kind finds its data source by the same id;
	 * changing a value changes that id for every such item.
	 */
	public static final String googleSheetDataSourceKey = "__GOOGLESHEET";
	public static final String csvDataSourceKey = "__CSV";
	/**
	 * Named jsonDataKey rather than a DataSourceKey, like localDataKey below, though it is the
	 * same kind of id as its neighbours.
	 */
	public static final String jsonDataKey = "__JSON";
	public static final String inMemoryDataSourceKey = "__INMEMORY";
	public static final String localDataKey = "__LOCALDATA";

	// Data source and item properties of the providers that can aggregate on the server.
	public static final String serverAggregationMode = "ServerAggregation";
	/**
	 * Like the first, these are property names under the same ServerAggregation prefix, looked up
	 * on data sources and items.
	 */
	public static final String serverAggregationModeDefaultValue = "ServerAggregationDefault";
	public static final String serverAggregationModeReadOnly = "ServerAggregationReadOnly";
}

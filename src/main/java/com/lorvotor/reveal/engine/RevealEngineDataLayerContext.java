/*
 * Data-layer context used by the engine. Its constructor registers the built-in data providers and
 * adds the in-memory provider only when an in-memory service is supplied. It then sets a default
 * local-file root folder and stores the security, user-settings, REST URL resolver and
 * service-locator collaborators in inherited fields. RevealEngineAssembler later attaches caching,
 * extra providers and settings to the same instance, so later steps change this object after it is
 * constructed.
 */
package com.lorvotor.reveal.engine;

import com.lorvotor.reportplus.datalayer.IInMemoryDataService;
import com.lorvotor.reportplus.datalayer.IRestUrlResolver;
import com.lorvotor.reportplus.datalayer.ISecurityLayerService;
import com.lorvotor.reportplus.datalayer.IUserSettingsService;
import com.lorvotor.reportplus.datalayer.api.IEditorSupportService;
import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.engine.DataLayerContext;
import com.lorvotor.reportplus.datalayer.providers.athena.AthenaDataProvider;
import com.lorvotor.reportplus.datalayer.providers.bigquery.BigQueryDataProvider;
import com.lorvotor.reportplus.datalayer.providers.box.BoxProvider;
import com.lorvotor.reportplus.datalayer.providers.databricks.DatabricksDataProviderFactory;
import com.lorvotor.reportplus.datalayer.providers.dropbox.DropboxProvider;
import com.lorvotor.reportplus.datalayer.providers.dynamics.DynamicsProvider;
import com.lorvotor.reportplus.datalayer.providers.excel.ExcelDataProvider;
import com.lorvotor.reportplus.datalayer.providers.excel.GoogleSheetDataProvider;
import com.lorvotor.reportplus.datalayer.providers.googleanalytics4.GoogleAnalytics4DataProvider;
import com.lorvotor.reportplus.datalayer.providers.googledrive.GoogleDriveProvider;
import com.lorvotor.reportplus.datalayer.providers.googlesearch.GoogleSearchProvider;
import com.lorvotor.reportplus.datalayer.providers.hubspot.HubspotProvider;
import com.lorvotor.reportplus.datalayer.providers.inmemory.InMemoryDataProvider;
import com.lorvotor.reportplus.datalayer.providers.json.JSONProvider;
import com.lorvotor.reportplus.datalayer.providers.marketo.MarketoProvider;
import com.lorvotor.reportplus.datalayer.providers.mssql.AzureSqlProvider;
import com.lorvotor.reportplus.datalayer.providers.mssql.AzureSynapseProvider;
import com.lorvotor.reportplus.datalayer.providers.mssql.MsSqlServerProvider;
import com.lorvotor.reportplus.datalayer.providers.mysql.MySqlProvider;
import com.lorvotor.reportplus.datalayer.providers.odata.ODataProvider;
import com.lorvotor.reportplus.datalayer.providers.onedrive.OneDriveProvider;
import com.lorvotor.reportplus.datalayer.providers.oracle.OracleProvider;
import com.lorvotor.reportplus.datalayer.providers.postgres.PostgresProvider;
import com.lorvotor.reportplus.datalayer.providers.quickbooks.QuickBooksDataProvider;
import com.lorvotor.reportplus.datalayer.providers.redshift.RedshiftProvider;
import com.lorvotor.reportplus.datalayer.providers.s3.S3ResourceProvider;
import com.lorvotor.reportplus.datalayer.providers.salesforce.SalesForceProvider;
import com.lorvotor.reportplus.datalayer.providers.sharepoint.SharePointProvider;
import com.lorvotor.reportplus.datalayer.providers.snowflake.SnowflakeProvider;
import com.lorvotor.reportplus.datalayer.providers.ssas.SsasDataProvider;
import com.lorvotor.reportplus.datalayer.providers.ssrs.SSRSProvider;
import com.lorvotor.reportplus.datalayer.providers.sybase.SybaseProvider;
import com.lorvotor.reveal.e2adapter.IServiceLocatorFactory;

public class RevealEngineDataLayerContext extends DataLayerContext
{

	/**
	 * As called from the assembler, inMemoryDataService is null when there is no SDK data
	 * provider, and restUrlResolver is null when there is no SDK resolver.
	 */
	public RevealEngineDataLayerContext(IEditorSupportService editorSupportService,
			ISecurityLayerService sdkSecurityService, 
			IInMemoryDataService inMemoryDataService, 
			IRestUrlResolver restUrlResolver,
			IUserSettingsService userSettingsService,
			IServiceLocatorFactory serviceLocatorFactory)
	{
		// Java requires this call first; every registerProvider and getSettings call below works
		// on the base class it sets up.
		super(true, editorSupportService);

		// Register data providers
		
		// Excel
		registerProvider(new ExcelDataProvider(), null);

		// Google Sheets
		registerProvider(new GoogleSheetDataProvider(), null);

		// Mssql
		registerProvider(new MsSqlServerProvider(), null);
		
		// Mysql
		registerProvider(new MySqlProvider(), null);
		
		// Marketo
		registerProvider(new MarketoProvider(), null);
		
		// Oracle
		registerProvider(new OracleProvider(), null);
		
		// Json
		registerProvider(new JSONProvider(), null);
		
		// Postgres
		registerProvider(new PostgresProvider(), null);
		
		// Sybase
		registerProvider(new SybaseProvider(), null);
		
		// Redshift
		registerProvider(new RedshiftProvider(), null);
		
		// SSAS
		registerProvider(new SsasDataProvider(), null);
		// A second SSAS provider is built with the flag set; both SSAS instances end up
		// registered.
		registerProvider(new SsasDataProvider(true), null);
				
		// Odata
		registerProvider(new ODataProvider(), null);
		
		// Dynamics
		registerProvider(new DynamicsProvider(), null);
		
		// Hubspot
		registerProvider(new HubspotProvider(), null);
		
		// SalesForce
		registerProvider(new SalesForceProvider(), null);
		
		// Google Analytics4
		registerProvider(new GoogleAnalytics4DataProvider(), null);
		
		//BigQuery
		registerProvider(new BigQueryDataProvider(), null);

		//Athena
		registerProvider(new AthenaDataProvider(), null);
		
		//QuickBooks
		registerProvider(new QuickBooksDataProvider(), null);
		
		// AzureSql
		registerProvider(new AzureSqlProvider(), null);
		
		// AzureSynapse
		registerProvider(new AzureSynapseProvider(), null);
		
		// Snowflake
		registerProvider(new SnowflakeProvider(), null);
		
		// GoogleSearch
		registerProvider(new GoogleSearchProvider(), null);

		// DropBox
		registerProvider(new DropboxProvider(), null);
		
		// Box
		registerProvider(new BoxProvider(), null);
		
		// GoogleDrive
		registerProvider(new GoogleDriveProvider(), null);
		
		// OneDrive
		registerProvider(new OneDriveProvider(), null);
		
		// S3Resource
		registerProvider(new S3ResourceProvider(), null);
		
		// SSRS
		registerProvider(new SSRSProvider(), null);
		
		// SharePoint
		registerProvider(new SharePointProvider(), null);

		// Databricks
		registerProvider(DatabricksDataProviderFactory.createDataProvider(),null);

		// The in-memory service is set before InMemoryDataProvider is registered; both steps are
		// skipped when no SDK data provider was given.
		if (inMemoryDataService != null)
		{
			// Setup in-memory
			this.setInMemoryData(inMemoryDataService);
			registerProvider(new InMemoryDataProvider(), null);
		}
		
		// Default root folder for the local file provider. RevealEngineAssembler.loadSettings
		// replaces it when LOCALFILE_ROOT_DIR holds a String, because settings load after
		// construction.
		getSettings().getProviderSettings(ProviderKeys.localFileProviderKey).setProperty("RootFolder", "/Users/exampleuser/tmp/");
		
		// These go into fields inherited from DataLayerContext; the caching service is not set
		// here but by the assembler through setCachingService after construction.
		this.securityLayerService = sdkSecurityService;
		this.userSettingsService = userSettingsService;
		this.restUrlResolver = restUrlResolver;
		this.serviceLocatorFactory = serviceLocatorFactory;
	}

}

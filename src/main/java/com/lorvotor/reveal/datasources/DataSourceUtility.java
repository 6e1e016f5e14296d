/*
 * Converts data source descriptions in both directions between the dashboard model and the SDK's
 * typed RV classes. In the model, settings live under string keys in typed property and parameter
 * dictionaries. createSdkDataSource and createSdkDataSourceItem read provider strings and
 * dictionary keys to build SDK objects. convertToModelDataSource and convertToModelDataSourceItem
 * walk instanceof chains to write those keys back, so a key renamed on one side must be renamed on
 * the other. resolveDataSourceItem and resolveDataSourceId deduplicate data sources through a
 * dictionary keyed by getNonCanonicalUniqueDataSourceIdentifier, which
 * createDataSourceIdentifiersDictionary builds and resolveDataSourceId extends together with the
 * data source list.
 */
package com.lorvotor.reveal.datasources;

import com.lorvotor.controls.NativeJSONUtility;
import com.lorvotor.controls.NativeNullableUtility;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.dashboardmodel.DashboardDataType;
import com.lorvotor.reportplus.dashboardmodel.DataSource;
import com.lorvotor.reportplus.dashboardmodel.DataSourceBasedGlobalFilter;
import com.lorvotor.reportplus.dashboardmodel.DataSourceItem;
import com.lorvotor.reportplus.dashboardmodel.ExcelRange;
import com.lorvotor.reportplus.dashboardmodel.TabularGlobalFilter;
import com.lorvotor.reportplus.dashboardmodel.XmlaGlobalFilter;
import com.lorvotor.reportplus.datalayer.DashboardModelUtils;
import com.lorvotor.reportplus.datalayer.NativeDataLayerUtility;
import com.lorvotor.reportplus.datalayer.NativeTypedDictionary;
import com.lorvotor.reportplus.datalayer.SettingsConstants;
import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.engine.util.EngineConstants;
import com.lorvotor.reportplus.datalayer.providers.athena.AthenaProviderModel;
import com.lorvotor.reportplus.datalayer.providers.bigquery.BigQueryProviderModel;
import com.lorvotor.reportplus.datalayer.providers.databricks.DatabricksDataSourceHelper;
import com.lorvotor.reportplus.datalayer.providers.googleanalytics4.GoogleAnalytics4ProviderModel;
import com.lorvotor.reportplus.datalayer.providers.googlesearch.GoogleSearchProviderModel;
import com.lorvotor.reportplus.datalayer.providers.quickbooks.QuickBooksProviderModel;
import com.lorvotor.reportplus.datalayer.providers.s3.S3ProviderModel;
import com.lorvotor.reportplus.datalayer.providers.snowflake.SnowflakeProviderModel;
import com.lorvotor.reportplus.datalayer.providers.sql.SqlBasedDataSourceHelper;
import com.lorvotor.reportplus.datalayer.providers.ssas.AzureAnalysisServicesProviderModel;
import com.lorvotor.reportplus.datalayer.providers.ssas.SsasProviderModel;
import com.lorvotor.reveal.sdk.api.model.IRVResourceItem;
import com.lorvotor.reveal.sdk.api.model.RVAnalysisServicesDataSource;
import com.lorvotor.reveal.sdk.api.model.RVAnalysisServicesDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVAthenaDataSource;
import com.lorvotor.reveal.sdk.api.model.RVAthenaDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVAzureAnalysisServicesDataSource;
import com.lorvotor.reveal.sdk.api.model.RVAzureSqlDataSource;
import com.lorvotor.reveal.sdk.api.model.RVAzureSqlDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVAzureSynapseDataSource;
import com.lorvotor.reveal.sdk.api.model.RVAzureSynapseDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVBigQueryDataSource;
import com.lorvotor.reveal.sdk.api.model.RVBigQueryDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVBoxDataSource;
import com.lorvotor.reveal.sdk.api.model.RVBoxDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVCsvDataSource;
import com.lorvotor.reveal.sdk.api.model.RVCsvDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVDashboardDataSource;
import com.lorvotor.reveal.sdk.api.model.RVDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVDatabricksDataSource;
import com.lorvotor.reveal.sdk.api.model.RVDatabricksDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVDropboxDataSource;
import com.lorvotor.reveal.sdk.api.model.RVDropboxDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVDynamicsCrmDataSource;
import com.lorvotor.reveal.sdk.api.model.RVDynamicsCrmDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVExcelDataSource;
import com.lorvotor.reveal.sdk.api.model.RVExcelDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVExcelRange;
import com.lorvotor.reveal.sdk.api.model.RVGoogleAnalytics4DataSource;
import com.lorvotor.reveal.sdk.api.model.RVGoogleAnalytics4DataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVGoogleAnalyticsResourceType;
import com.lorvotor.reveal.sdk.api.model.RVGoogleDriveDataSource;
import com.lorvotor.reveal.sdk.api.model.RVGoogleDriveDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVGoogleSearchConsoleDataSource;
import com.lorvotor.reveal.sdk.api.model.RVGoogleSearchConsoleDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVGoogleSheetDataSource;
import com.lorvotor.reveal.sdk.api.model.RVGoogleSheetDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVHttpAnalysisServicesDataSource;
import com.lorvotor.reveal.sdk.api.model.RVHubspotDataSource;
import com.lorvotor.reveal.sdk.api.model.RVHubspotDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVInMemoryDataSource;
import com.lorvotor.reveal.sdk.api.model.RVInMemoryDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVJsonDataSource;
import com.lorvotor.reveal.sdk.api.model.RVJsonDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVLocalFileDataSource;
import com.lorvotor.reveal.sdk.api.model.RVLocalFileDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVMarketoDataSource;
import com.lorvotor.reveal.sdk.api.model.RVMarketoDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVMySqlDataSource;
import com.lorvotor.reveal.sdk.api.model.RVMySqlDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVNativeAnalysisServicesDataSource;
import com.lorvotor.reveal.sdk.api.model.RVODataDataSource;
import com.lorvotor.reveal.sdk.api.model.RVODataDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVOneDriveDataSource;
import com.lorvotor.reveal.sdk.api.model.RVOneDriveDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVOracleDataSource;
import com.lorvotor.reveal.sdk.api.model.RVOracleDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVOracleSIDDataSource;
import com.lorvotor.reveal.sdk.api.model.RVOracleServiceDataSource;
import com.lorvotor.reveal.sdk.api.model.RVPostgresDataSource;
import com.lorvotor.reveal.sdk.api.model.RVPostgresDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVQuickBooksDataSource;
import com.lorvotor.reveal.sdk.api.model.RVQuickBooksDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVRESTDataSource;
import com.lorvotor.reveal.sdk.api.model.RVRESTDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVRedshiftDataSource;
import com.lorvotor.reveal.sdk.api.model.RVRedshiftDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVReportingServicesDataSource;
import com.lorvotor.reveal.sdk.api.model.RVReportingServicesDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVReportingServicesRenderMode;
import com.lorvotor.reveal.sdk.api.model.RVResourceBasedDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVS3DataSource;
import com.lorvotor.reveal.sdk.api.model.RVS3DataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVSchemaColumnType;
import com.lorvotor.reveal.sdk.api.model.RVSharePointAuthenticationMethod;
import com.lorvotor.reveal.sdk.api.model.RVSharePointDataSource;
import com.lorvotor.reveal.sdk.api.model.RVSharePointListDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVSharePointListItemDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVSharePointPeopleDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVSharePointSiteDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVSnowflakeDataSource;
import com.lorvotor.reveal.sdk.api.model.RVSnowflakeDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVSqlServerDataSource;
import com.lorvotor.reveal.sdk.api.model.RVSqlServerDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVSyBaseDataSource;
import com.lorvotor.reveal.sdk.api.model.RVSyBaseDataSourceItem;
import com.lorvotor.reveal.sdk.api.model.RVWebResourceDataSource;
import com.lorvotor.reveal.sdk.api.model.RVWebResourceDataSourceItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Conversion methods between dashboard model data sources and SDK data sources
 */
public class DataSourceUtility {
	/**
	 * Builds the SDK data source for a model data source by matching its provider key. The model
	 * data source and its provider must be non-null, because provider.equals is called directly.
	 * An unrecognised provider returns null. Title, id, subtitle and refresh rate are copied only
	 * when a type matched.
	 */
	public static RVDashboardDataSource createSdkDataSource(BaseDataSource modelDataSource) {
		// Stays null unless a branch below matches. The final null check depends on this to tell a
		// recognised provider from an unknown one, which gets no common fields and a null result.
		RVDashboardDataSource dataSource = null;

		// The provider is read once and compared against ProviderKeys constants in branch order,
		// and the first equal constant wins. If two constants held the same text, the later branch
		// could never be reached.
		String provider = modelDataSource.getProvider();
		if (provider.equals(ProviderKeys.excelProviderKey)) {
			// File and cloud-storage kinds such as Excel, Google Sheets, CSV, JSON, Dropbox,
			// Google Drive, Box and OneDrive carry no connection settings at this level. Only the
			// common fields set after the chain reach the SDK object.
			dataSource = new RVExcelDataSource();
		} else if (provider.equals(ProviderKeys.googleSheetProviderKey)) {
			dataSource = new RVGoogleSheetDataSource();
		} else if (provider.equals(ProviderKeys.csvProviderKey)) {
			dataSource = new RVCsvDataSource();
		} else if (provider.equals(ProviderKeys.jsonProviderKey)) {
			dataSource = new RVJsonDataSource();
		} else if (provider.equals(ProviderKeys.dropboxProviderKey)) {
			dataSource = new RVDropboxDataSource();
		} else if (provider.equals(ProviderKeys.googleDriveProviderKey)) {
			dataSource = new RVGoogleDriveDataSource();
		} else if (provider.equals(ProviderKeys.boxProviderKey)) {
			dataSource = new RVBoxDataSource();
		} else if (provider.equals(ProviderKeys.oneDriveProviderKey)) {
			dataSource = new RVOneDriveDataSource();
		} else if (provider.equals(ProviderKeys.sharepointProviderKey)) {
			// AuthenticationMethod must be present. createSPAuthenticationMethod calls equals on
			// it, so a null value throws.
			RVSharePointDataSource spDataSource = new RVSharePointDataSource();
			// The cast assumes Url is stored as a String. A value stored with another type throws
			// ClassCastException here instead of being converted.
			spDataSource.setUrl((String) modelDataSource.getProperties().getObjectValue("Url"));
			spDataSource.setAuthenticationMethod(
					createSPAuthenticationMethod((String) modelDataSource.getProperties().getObjectValue("AuthenticationMethod")));
			dataSource = spDataSource;
		} else if (provider.equals(ProviderKeys.sqlServerProviderKey) ||
				provider.equals(ProviderKeys.azureSQLProviderKey) ||
				provider.equals(ProviderKeys.azureSynapseProviderKey)) {
			// All three provider keys share the RVSqlServerDataSource settings. Only the concrete
			// class differs, and the reverse conversion relies on that class to pick the key
			// again.
			RVSqlServerDataSource sqlDataSource;
			if (provider.equals(ProviderKeys.azureSQLProviderKey)) {
				// Azure SQL and Azure Synapse objects are assigned to an RVSqlServerDataSource
				// variable, so every setter below applies to all three kinds unchanged.
				sqlDataSource = new RVAzureSqlDataSource();
			} else if (provider.equals(ProviderKeys.azureSynapseProviderKey)) {
				sqlDataSource = new RVAzureSynapseDataSource();
			} else {
				sqlDataSource = new RVSqlServerDataSource();
			}
			// Host and Database are copied without a presence check. Port, Schema and the two
			// security flags are guarded by containsKey, so those stay at the SDK object's own
			// values when their keys are missing.
			sqlDataSource.setHost((String) modelDataSource.getProperties().getObjectValue("Host"));

			// Port is copied only when present, so the SDK object keeps its own default port
			// otherwise.
			if (modelDataSource.getProperties().containsKey("Port"))
				sqlDataSource.setPort(modelDataSource.getProperties().getIntValue("Port"));
			// For example, properties {Host: "h", Database: "d"} with no Schema key leave the SDK
			// schema as constructed. {Schema: "dbo"} sets it to "dbo".
			if (modelDataSource.getProperties().containsKey("Schema"))
				sqlDataSource.setSchema(((String) modelDataSource.getProperties().getObjectValue("Schema")));

			// The flag is set only when the key exists. Otherwise the SDK value stays null,
			// meaning "not specified". The reverse conversion writes the key back only when the
			// value is non-null, so absence survives a round trip instead of turning into false.
			if (modelDataSource.getProperties().containsKey(EngineConstants.msSqlTrustServerCertificate)) {
				// Presence was checked just above, so the stored boolean is what comes back here.
				// wrapBool converts it to the nullable form that the SDK setter takes and that the
				// reverse conversion tests with isNullBool.
				boolean value = modelDataSource.getProperties().getBoolValue(EngineConstants.msSqlTrustServerCertificate, false);
				sqlDataSource.setTrustServerCertificate(NativeDataLayerUtility.wrapBool(value));
			}

			// Encrypt follows the same pattern as the trust flag: set only when its key exists,
			// otherwise left null to mean "not specified".
			if (modelDataSource.getProperties().containsKey(EngineConstants.msSqlEncrypt)) {
				boolean value = modelDataSource.getProperties().getBoolValue(EngineConstants.msSqlEncrypt, false);
				sqlDataSource.setEncrypt(NativeDataLayerUtility.wrapBool(value));
			}

			// Database is read after the optional keys. A missing Database key passes on whatever
			// getObjectValue returns for it.
			sqlDataSource.setDatabase((String) modelDataSource.getProperties().getObjectValue("Database"));
			// A missing key means server-side processing defaults to on (true). A missing
			// read-only key means not read-only (false). The same defaults are used for the other
			// SQL-style providers below.
			sqlDataSource.setProcessDataOnServerDefaultValue(modelDataSource.getProperties().containsKey(ProviderKeys.serverAggregationModeDefaultValue)
							? modelDataSource.getProperties().getBoolValue(ProviderKeys.serverAggregationModeDefaultValue) : true);
			// For example, properties holding serverAggregationModeReadOnly = true make the SDK
			// read-only flag true. With the key absent it becomes false, and the default-value
			// flag becomes true.
			sqlDataSource.setProcessDataOnServerReadOnly(modelDataSource.getProperties().containsKey(ProviderKeys.serverAggregationModeReadOnly)
							? modelDataSource.getProperties().getBoolValue(ProviderKeys.serverAggregationModeReadOnly) : false);

			dataSource = sqlDataSource;
		} else if (provider.equals(ProviderKeys.mySQLProviderKey)) {
			// MySQL reads the same Host, Port, Database and aggregation keys as SQL Server, but
			// has no schema, encryption or certificate settings.
			RVMySqlDataSource mySqlDataSource = new RVMySqlDataSource();
			mySqlDataSource.setHost((String) modelDataSource.getProperties().getObjectValue("Host"));
			if (modelDataSource.getProperties().containsKey("Port"))
				mySqlDataSource.setPort(modelDataSource.getProperties().getIntValue("Port"));
			mySqlDataSource.setDatabase((String) modelDataSource.getProperties().getObjectValue("Database"));
			mySqlDataSource.setProcessDataOnServerDefaultValue(modelDataSource.getProperties().containsKey(ProviderKeys.serverAggregationModeDefaultValue)
							? modelDataSource.getProperties().getBoolValue(ProviderKeys.serverAggregationModeDefaultValue) : true);
			mySqlDataSource.setProcessDataOnServerReadOnly(modelDataSource.getProperties().containsKey(ProviderKeys.serverAggregationModeReadOnly)
							? modelDataSource.getProperties().getBoolValue(ProviderKeys.serverAggregationModeReadOnly) : false);
			dataSource = mySqlDataSource;
		} else if (provider.equals(ProviderKeys.sybaseProviderKey)) {
			// Sybase carries no aggregation flags, and its reverse conversion writes none, so the
			// two sides agree on the key set.
			RVSyBaseDataSource syBaseDataSource = new RVSyBaseDataSource();
			syBaseDataSource.setHost((String) modelDataSource.getProperties().getObjectValue("Host"));
			if (modelDataSource.getProperties().containsKey("Port"))
				syBaseDataSource.setPort(modelDataSource.getProperties().getIntValue("Port"));
			syBaseDataSource.setDatabase((String) modelDataSource.getProperties().getObjectValue("Database"));
			dataSource = syBaseDataSource;
		} else if (provider.equals(ProviderKeys.postgresProviderKey)) {
			RVPostgresDataSource postgresDataSource = new RVPostgresDataSource();
			// Unlike SQL Server, Postgres copies Schema without a presence check. A missing key
			// therefore overwrites the SDK schema with whatever getObjectValue returns.
			postgresDataSource.setHost((String) modelDataSource.getProperties().getObjectValue("Host"));
			if (modelDataSource.getProperties().containsKey("Port")) {
				postgresDataSource.setPort(modelDataSource.getProperties().getIntValue("Port"));
			}
			postgresDataSource.setDatabase((String) modelDataSource.getProperties().getObjectValue("Database"));
			postgresDataSource.setSchema((String) modelDataSource.getProperties().getObjectValue("Schema"));
			postgresDataSource.setProcessDataOnServerDefaultValue(modelDataSource.getProperties().containsKey(ProviderKeys.serverAggregationModeDefaultValue)
							? modelDataSource.getProperties().getBoolValue(ProviderKeys.serverAggregationModeDefaultValue) : true);
			postgresDataSource.setProcessDataOnServerReadOnly(modelDataSource.getProperties().containsKey(ProviderKeys.serverAggregationModeReadOnly)
							? modelDataSource.getProperties().getBoolValue(ProviderKeys.serverAggregationModeReadOnly) : false);
			dataSource = postgresDataSource;
		} else if (provider.equals(ProviderKeys.redshiftProviderKey)) {
			// Redshift reads the same connection keys as Postgres but no aggregation flags.
			RVRedshiftDataSource redshiftDataSource = new RVRedshiftDataSource();
			redshiftDataSource.setHost((String) modelDataSource.getProperties().getObjectValue("Host"));
			if (modelDataSource.getProperties().containsKey("Port")) {
				redshiftDataSource.setPort(modelDataSource.getProperties().getIntValue("Port"));
			}
			redshiftDataSource.setDatabase((String) modelDataSource.getProperties().getObjectValue("Database"));
			redshiftDataSource.setSchema((String) modelDataSource.getProperties().getObjectValue("Schema"));
			dataSource = redshiftDataSource;
		} else if (provider.equals(ProviderKeys.ssasProviderKey)) {
			// HTTP mode is chosen when either Host or Mode holds "HTTP". The reverse conversion
			// writes Mode "HTTP" and no Host for the HTTP class, so this check is what brings it
			// back as RVHttpAnalysisServicesDataSource.
			if ("HTTP".equals((String) modelDataSource.getProperties().getObjectValue("Host")) ||
					"HTTP".equals((String) modelDataSource.getProperties().getObjectValue("Mode"))) {
				// The HTTP variant reads only Url and Catalog. Host, Port and the effective user
				// name are ignored even when present.
				RVHttpAnalysisServicesDataSource httpAnalysisServicesDataSource = new RVHttpAnalysisServicesDataSource();
				httpAnalysisServicesDataSource.setUrl((String) modelDataSource.getProperties().getObjectValue("Url"));
				httpAnalysisServicesDataSource.setCatalog((String) modelDataSource.getProperties().getObjectValue("Catalog"));
				dataSource = httpAnalysisServicesDataSource;
			} else {
				// The native variant is the fallback for every SSAS data source whose Host and
				// Mode are both something other than "HTTP", including both missing.
				RVNativeAnalysisServicesDataSource nativeAnalysisServicesDataSource = new RVNativeAnalysisServicesDataSource();
				nativeAnalysisServicesDataSource.setHost((String) modelDataSource.getProperties().getObjectValue("Host"));
				if (modelDataSource.getProperties().containsKey("Port"))
					nativeAnalysisServicesDataSource.setPort(modelDataSource.getProperties().getIntValue("Port"));
				nativeAnalysisServicesDataSource.setCatalog((String) modelDataSource.getProperties().getObjectValue("Catalog"));
				// The effective user name is stored under the key named by SsasProviderModel, and
				// the reverse conversion writes under that same key.
				nativeAnalysisServicesDataSource.setEffectiveUserName((String) modelDataSource.getProperties().getObjectValue(
						SsasProviderModel.effectiveUserName));
				dataSource = nativeAnalysisServicesDataSource;
			}
		} else if (provider.equals(ProviderKeys.dynamicsCRMProviderKey)) {
			RVDynamicsCrmDataSource dynamicsCrmDataSource = new RVDynamicsCrmDataSource();
			dynamicsCrmDataSource.setUrl((String) modelDataSource.getProperties().getObjectValue("Url"));
			dataSource = dynamicsCrmDataSource;
		} else if (provider.equals(ProviderKeys.ssrsProviderKey)) {
			RVReportingServicesDataSource reportingServicesDataSource = new RVReportingServicesDataSource();
			reportingServicesDataSource.setUrl((String) modelDataSource.getProperties().getObjectValue("Url"));
			reportingServicesDataSource.setPath((String) modelDataSource.getProperties().getObjectValue("Path"));
			// ServerMode and ServerVersion are passed through as plain strings, with no check
			// against known values.
			String serverMode = (String) modelDataSource.getProperties().getObjectValue("ServerMode");
			reportingServicesDataSource.setServerMode(serverMode);
			reportingServicesDataSource.setServerVersion((String) modelDataSource.getProperties().getObjectValue("ServerVersion"));
			dataSource = reportingServicesDataSource;
		} else if (provider.equals(ProviderKeys.webServiceProviderKey)) {
			RVWebResourceDataSource webServiceDataSource = new RVWebResourceDataSource();
			webServiceDataSource.setUrl((String) modelDataSource.getProperties().getObjectValue("Url"));
			// Goes through useAnonymousAuthentication, so a missing key means false and never
			// reaches getBoolValue.
			webServiceDataSource.setUseAnonymousAuthentication(useAnonymousAuthentication(modelDataSource));
			dataSource = webServiceDataSource;
		} else if (provider.equals(ProviderKeys.googleAnalytics4ProviderKey)) {
			dataSource = new RVGoogleAnalytics4DataSource();
		} else if (provider.equals(ProviderKeys.localFileProviderKey)) {
			dataSource = new RVLocalFileDataSource();
		} else if (provider.equals(ProviderKeys.restProviderKey)) {
			// REST settings are read from literal keys, including "Content-Type" with its hyphen.
			// The reverse conversion writes the same literal strings.
			RVRESTDataSource restDataSource = new RVRESTDataSource();
			restDataSource.setUrl((String) modelDataSource.getProperties().getObjectValue("Url"));
			restDataSource.setMethod((String) modelDataSource.getProperties().getObjectValue("Method"));
			restDataSource.setContentType((String) modelDataSource.getProperties().getObjectValue("Content-Type"));
			restDataSource.setBody((String) modelDataSource.getProperties().getObjectValue("Body"));
			// Headers are passed through as the stored list object.
			restDataSource.setHeaders((ArrayList) modelDataSource.getProperties().getObjectValue("Headers"));
			// Both authentication flags use the containsKey-then-read helpers, so each one
			// defaults to false independently of the other.
			restDataSource.setUseAnonymousAuthentication(useAnonymousAuthentication(modelDataSource));
			restDataSource.setUsePreemptiveAuthentication(usePreemptiveAuthentication(modelDataSource));
			dataSource = restDataSource;
		} else if (provider.equals(ProviderKeys.oDataProviderKey)) {
			// OData reads only Url and the two authentication flags at the data source level.
			// Entity and function details belong to the item.
			RVODataDataSource oDataDS = new RVODataDataSource();
			oDataDS.setUrl((String) modelDataSource.getProperties().getObjectValue("Url"));
			oDataDS.setUseAnonymousAuthentication(useAnonymousAuthentication(modelDataSource));
			oDataDS.setUsePreemptiveAuthentication(usePreemptiveAuthentication(modelDataSource));
			dataSource = oDataDS;
		} else if (provider.equals(ProviderKeys.oracleProviderKey)) {
			// A non-null SID selects the SID variant. Otherwise SERVICE_NAME is used. The reverse
			// conversion writes SID only for the SID variant and SERVICE_NAME only for the service
			// variant, so each round-trips to the same class.
			if (modelDataSource.getProperties().getObjectValue("SID") != null) {
				// Port keeps its presence check here, so a SID connection without a Port key uses
				// the SDK object's own port.
				RVOracleSIDDataSource oracleDataSource = new RVOracleSIDDataSource();
				oracleDataSource.setHost((String) modelDataSource.getProperties().getObjectValue("Host"));
				if (modelDataSource.getProperties().containsKey("Port"))
					oracleDataSource.setPort(modelDataSource.getProperties().getIntValue("Port"));
				oracleDataSource.setSID((String) modelDataSource.getProperties().getObjectValue("SID"));
				oracleDataSource.setDatabase((String) modelDataSource.getProperties().getObjectValue("Database"));
				dataSource = oracleDataSource;
			} else {
				// The service variant is also chosen when the SID key exists but holds null,
				// because the branch test checks the value, not the key.
				RVOracleServiceDataSource oracleDataSource = new RVOracleServiceDataSource();
				oracleDataSource.setHost((String) modelDataSource.getProperties().getObjectValue("Host"));
				if (modelDataSource.getProperties().containsKey("Port"))
					oracleDataSource.setPort(modelDataSource.getProperties().getIntValue("Port"));
				oracleDataSource.setService(
						(String) modelDataSource.getProperties().getObjectValue("SERVICE_NAME"));
				oracleDataSource.setDatabase((String) modelDataSource.getProperties().getObjectValue("Database"));
				dataSource = oracleDataSource;
			}
		} else if (provider.equals(ProviderKeys.bigQueryProviderKey)) {
			RVBigQueryDataSource bigQueryDataSource = new RVBigQueryDataSource();
			// Project id is read through projectId_DS. It is the data-source-level counterpart of
			// the setProjectId_DS call in convertToModelDataSource.
			bigQueryDataSource.setProjectId(BigQueryProviderModel.projectId_DS(modelDataSource));
			dataSource = bigQueryDataSource;
		} else if (provider.equals(ProviderKeys.azureAnalysisServicesKey)) {
			RVAzureAnalysisServicesDataSource azureAnalysisServicesDataSource = new RVAzureAnalysisServicesDataSource();
			// The server URL comes from AzureAnalysisServicesProviderModel.getURL, not from a
			// plain Url key. The reverse conversion stores it through setupDataSource, so both
			// sides use the provider model's key layout.
			azureAnalysisServicesDataSource.setServerUrl(AzureAnalysisServicesProviderModel.getURL(modelDataSource));
			azureAnalysisServicesDataSource.setCatalog((String) modelDataSource.getProperties().getObjectValue("Catalog"));
			dataSource = azureAnalysisServicesDataSource;
		}
		else if (provider.equals(ProviderKeys.athenaProviderKey)) {
			RVAthenaDataSource athenaDataSource = new RVAthenaDataSource();
			// All five Athena settings go through AthenaProviderModel accessors. The reverse
			// conversion passes the same five values, in the same order, to a single
			// setupDataSource call.
			athenaDataSource.setRegion(AthenaProviderModel.region(modelDataSource));
			athenaDataSource.setDataCatalog(AthenaProviderModel.dataCatalog(modelDataSource));
			athenaDataSource.setDatabase(AthenaProviderModel.database(modelDataSource));
			athenaDataSource.setOutputLocation(AthenaProviderModel.outputLocation(modelDataSource));
			athenaDataSource.setWorkgroup(AthenaProviderModel.workgroup(modelDataSource));
			dataSource = athenaDataSource;
		} else if (provider.equals(ProviderKeys.marketoProviderKey)) {
			RVMarketoDataSource marketoDS = new RVMarketoDataSource();
			marketoDS.setUrl((String) modelDataSource.getProperties().getObjectValue("Url"));
			dataSource = marketoDS;
		}
		else if (provider.equals(ProviderKeys.hubSpotProviderKey)) {
			dataSource = new RVHubspotDataSource();
		}
		else if(provider.equals(ProviderKeys.s3ProviderKey))
		{
			RVS3DataSource s3ds = new RVS3DataSource();
			// Region and account id are read through S3ProviderModel, which owns the key names.
			// The reverse conversion writes them with its setRegion and setAWSAccount.
			s3ds.setRegion(S3ProviderModel.region(modelDataSource));
			s3ds.setAWSAccountId(S3ProviderModel.awsAccount(modelDataSource));
			dataSource= s3ds;

		}
		else if(provider.equals(ProviderKeys.quickBooksProviderKey)) {
			RVQuickBooksDataSource quickBooksDataSource = new RVQuickBooksDataSource();
			// Only the realm id is stored for QuickBooks. It is read and written through
			// QuickBooksProviderModel on both sides.
			quickBooksDataSource.setRealmId(QuickBooksProviderModel.realmId(modelDataSource));
			dataSource= quickBooksDataSource;
		}
		else if(provider.equals(ProviderKeys.snowflakeProviderKey)) {
			RVSnowflakeDataSource snowflakeDataSource = new RVSnowflakeDataSource();
			// A null second argument is passed to the database and schema lookups.
			snowflakeDataSource.setDatabase(SnowflakeProviderModel.database(modelDataSource,null));
			// Account, host, warehouse and role are read through single-argument accessors. Only
			// database and schema take the extra argument.
			snowflakeDataSource.setAccount(SnowflakeProviderModel.account(modelDataSource));
			snowflakeDataSource.setHost(SnowflakeProviderModel.host(modelDataSource));
			snowflakeDataSource.setWarehouse(SnowflakeProviderModel.warehouse(modelDataSource));
			snowflakeDataSource.setRole(SnowflakeProviderModel.role(modelDataSource));
			snowflakeDataSource.setSchema(SnowflakeProviderModel.schema(modelDataSource, null));
			dataSource= snowflakeDataSource;
		}
		else if(provider.equals(ProviderKeys.googleSearchProviderKey))
		{
			dataSource = new RVGoogleSearchConsoleDataSource();
		}
		else if(provider.equals(ProviderKeys.databricksProviderKey))
		{
			RVDatabricksDataSource databricksDataSource = new RVDatabricksDataSource();
			// Port is copied through the helper without a presence check. Whatever getPort returns
			// for a missing value reaches the SDK object directly.
			databricksDataSource.setHost(DatabricksDataSourceHelper.getHost(modelDataSource));
			databricksDataSource.setPort(DatabricksDataSourceHelper.getPort(modelDataSource));
			databricksDataSource.setHttpPath(DatabricksDataSourceHelper.getHttpPath(modelDataSource));
			databricksDataSource.setDatabase(DatabricksDataSourceHelper.getDatabase(modelDataSource));
			databricksDataSource.setSchema(DatabricksDataSourceHelper.getSchema(modelDataSource));

			dataSource = databricksDataSource;
		}

		// Common fields are applied last, after the provider-specific object exists. The method
		// returns null when no branch matched.
		if (dataSource != null) {
			// The model's description becomes the SDK title, and convertToModelDataSource maps
			// title back to description. Any other pairing would swap the two on a round trip.
			dataSource.setTitle(modelDataSource.getDescription());
			dataSource.setId(modelDataSource.getId());
			dataSource.setSubtitle(modelDataSource.getSubtitle());
			// Default expiration on the model side and default refresh rate on the SDK side are
			// the same setting under two names.
			dataSource.setDefaultRefreshRate(modelDataSource.getDefaultExpiration());
			return dataSource;
		}

		// Reached only when provider matched no branch. Callers such as createSdkDataSourceItem
		// then pass null into the item constructors.
		return null;
	}

	/**
	 * Absent key means false. The stored value is read only when the key exists, so a missing key
	 * never reaches getBoolValue.
	 */
	private static boolean useAnonymousAuthentication(BaseDataSource modelDataSource) {
		return modelDataSource.getProperties().containsKey(EngineConstants.useAnonymousAuthentication) &&
				modelDataSource.getProperties().getBoolValue(EngineConstants.useAnonymousAuthentication);
	}

	/**
	 * Same rule as anonymous authentication: a missing key means false.
	 */
	private static boolean usePreemptiveAuthentication(BaseDataSource modelDataSource) {
		return modelDataSource.getProperties().containsKey(EngineConstants.usePreemptiveAuthentication) &&
				modelDataSource.getProperties().getBoolValue(EngineConstants.usePreemptiveAuthentication);
	}

	/**
	 * Converts an SDK data source into a new model DataSource with an empty property dictionary.
	 * Several branches replace the copied id with a fixed provider data source key, so the SDK id
	 * is ignored for those types. If no id is set at the end, one is derived from the data source
	 * itself.
	 */
	public static BaseDataSource convertToModelDataSource(RVDashboardDataSource dataSource) {
		// A fresh DataSource is built on every call, and the SDK object is only read through its
		// getters.
		DataSource modelDataSource = new DataSource();
		// The SDK id is copied first so that branches without a fixed key keep it. Fixed-key
		// branches such as in-memory, Excel, Google Sheets, CSV, JSON and local file overwrite it
		// immediately.
		modelDataSource.setId(dataSource.getId());
		modelDataSource.setDescription(dataSource.getTitle());
		modelDataSource.setSubtitle(dataSource.getSubtitle());
		modelDataSource.setDefaultExpiration(dataSource.getDefaultRefreshRate());
		// Every branch writes into this new dictionary, so the model object starts with no keys
		// other than those the matching branch adds.
		modelDataSource.setProperties(new NativeTypedDictionary());

		// The instanceof checks must keep subclasses ahead of their base classes, or a subclass
		// would take the base branch and get the wrong provider key.
		if (dataSource instanceof RVInMemoryDataSource) {
			// In-memory data sources always get the fixed in-memory key as id, so every in-memory
			// source maps to one model entry.
			modelDataSource.setId(ProviderKeys.inMemoryDataSourceKey);
			modelDataSource.setProvider(ProviderKeys.inMemoryProviderKey);
		} else if (dataSource instanceof RVExcelDataSource) {
			modelDataSource.setId(ProviderKeys.excelDataSourceKey);
			modelDataSource.setProvider(ProviderKeys.excelProviderKey);
		} else if (dataSource instanceof RVGoogleSheetDataSource) {
			modelDataSource.setId(ProviderKeys.googleSheetDataSourceKey);
			modelDataSource.setProvider(ProviderKeys.googleSheetProviderKey);
		} else if (dataSource instanceof RVCsvDataSource) {
			modelDataSource.setId(ProviderKeys.csvDataSourceKey);
			modelDataSource.setProvider(ProviderKeys.csvProviderKey);
		} else if (dataSource instanceof RVJsonDataSource) {
			// JSON uses jsonDataKey as its fixed id, the same key that
			// convertToModelDataSourceItem assigns to JSON items.
			modelDataSource.setId(ProviderKeys.jsonDataKey);
			modelDataSource.setProvider(ProviderKeys.jsonProviderKey);
		} else if (dataSource instanceof RVDropboxDataSource) {
			// Cloud-storage kinds keep the SDK id and write no properties, so only the provider
			// key identifies them in the model.
			modelDataSource.setProvider(ProviderKeys.dropboxProviderKey);
		} else if (dataSource instanceof RVGoogleDriveDataSource) {
			modelDataSource.setProvider(ProviderKeys.googleDriveProviderKey);
		} else if (dataSource instanceof RVBoxDataSource) {
			modelDataSource.setProvider(ProviderKeys.boxProviderKey);
		} else if (dataSource instanceof RVOneDriveDataSource) {
			modelDataSource.setProvider(ProviderKeys.oneDriveProviderKey);
		} else if (dataSource instanceof RVSharePointDataSource) {
			RVSharePointDataSource spDataSource = (RVSharePointDataSource) dataSource;
			modelDataSource.setProvider(ProviderKeys.sharepointProviderKey);
			modelDataSource.getProperties().setObjectValue("Url", spDataSource.getUrl());
			// The enum is written as text, and createSPAuthenticationMethod parses it back. An
			// unknown method is stored as "Windows".
			modelDataSource.getProperties().setObjectValue("AuthenticationMethod",
					convertSPAuthenticationMethodToString(spDataSource.getAuthenticationMethod()));
		} else if (dataSource instanceof RVSqlServerDataSource) {
			RVSqlServerDataSource sqlDataSource = (RVSqlServerDataSource) dataSource;
			// RVAzureSqlDataSource and RVAzureSynapseDataSource are RVSqlServerDataSource objects,
			// as createSdkDataSource shows. They must be tested here before falling back to the
			// plain SQL Server key.
			if (dataSource instanceof RVAzureSqlDataSource) {
				modelDataSource.setProvider(ProviderKeys.azureSQLProviderKey);
			} else if (dataSource instanceof RVAzureSynapseDataSource) {
				modelDataSource.setProvider(ProviderKeys.azureSynapseProviderKey);
			} else {
				modelDataSource.setProvider(ProviderKeys.sqlServerProviderKey);
			}
			// SQL Server writes through EngineConstants property names, while createSdkDataSource
			// reads the literal "Host", "Database", "Port" and "Schema". A round trip relies on
			// these constants holding those same strings.
			modelDataSource.getProperties().setObjectValue(EngineConstants.hostPropertyName,
					sqlDataSource.getHost());
			modelDataSource.getProperties().setObjectValue(EngineConstants.databasePropertyName,
					sqlDataSource.getDatabase());

			// Port 0 or below is treated as unset and not written, so reading the model back keeps
			// the SDK default port.
			if (sqlDataSource.getPort() > 0)
				modelDataSource.getProperties().setIntValue(EngineConstants.portPropertyName,
						sqlDataSource.getPort());
			// Schema is written only when set, matching the containsKey check on the way in.
			if (sqlDataSource.getSchema() != null)
				modelDataSource.getProperties().setObjectValue(EngineConstants.schemaPropertyName,
						sqlDataSource.getSchema());

			// A null flag writes no key. The forward conversion's containsKey check then sees it
			// as absent and leaves the SDK value null again.
			if (!NativeDataLayerUtility.isNullBool(sqlDataSource.getTrustServerCertificate())) {
				modelDataSource.getProperties().setBoolValue(EngineConstants.msSqlTrustServerCertificate,
						NativeDataLayerUtility.unwrapBool(sqlDataSource.getTrustServerCertificate()));
			}

			if (!NativeDataLayerUtility.isNullBool(sqlDataSource.getEncrypt())) {
				modelDataSource.getProperties().setBoolValue(EngineConstants.msSqlEncrypt,
						NativeDataLayerUtility.unwrapBool(sqlDataSource.getEncrypt()));
			}

			// Both aggregation flags are always written, so a round trip no longer relies on the
			// defaults (true and false) used when the keys are absent.
			modelDataSource.getProperties().setBoolValue(ProviderKeys.serverAggregationModeDefaultValue, sqlDataSource.getProcessDataOnServerDefaultValue());
			modelDataSource.getProperties().setBoolValue(ProviderKeys.serverAggregationModeReadOnly, sqlDataSource.getProcessDataOnServerReadOnly());
		} else if (dataSource instanceof RVMySqlDataSource) {
			RVMySqlDataSource mySqlDataSource = (RVMySqlDataSource) dataSource;
			modelDataSource.setProvider(ProviderKeys.mySQLProviderKey);
			// Host and Database are written even when null. Only Port is skipped, when it is 0 or
			// below.
			modelDataSource.getProperties().setObjectValue("Host", mySqlDataSource.getHost());
			// For example, port 3306 is written as an int property, while port 0 leaves the key
			// out so that reading back keeps the SDK default.
			if (mySqlDataSource.getPort() > 0)
				modelDataSource.getProperties().setIntValue("Port", mySqlDataSource.getPort());
			modelDataSource.getProperties().setObjectValue("Database", mySqlDataSource.getDatabase());
			modelDataSource.getProperties().setBoolValue(ProviderKeys.serverAggregationModeDefaultValue, mySqlDataSource.getProcessDataOnServerDefaultValue());
			modelDataSource.getProperties().setBoolValue(ProviderKeys.serverAggregationModeReadOnly, mySqlDataSource.getProcessDataOnServerReadOnly());
		} else if (dataSource instanceof RVSyBaseDataSource) {
			RVSyBaseDataSource syBaseDataSource = (RVSyBaseDataSource) dataSource;
			// Sybase mirrors MySQL without the aggregation flags, matching the forward branch,
			// which reads none.
			modelDataSource.setProvider(ProviderKeys.sybaseProviderKey);
			modelDataSource.getProperties().setObjectValue("Host", syBaseDataSource.getHost());
			if (syBaseDataSource.getPort() > 0)
				modelDataSource.getProperties().setIntValue("Port", syBaseDataSource.getPort());
			modelDataSource.getProperties().setObjectValue("Database", syBaseDataSource.getDatabase());
		} else if (dataSource instanceof RVPostgresDataSource) {
			RVPostgresDataSource postgresDataSource = (RVPostgresDataSource) dataSource;
			modelDataSource.setProvider(ProviderKeys.postgresProviderKey);
			modelDataSource.getProperties().setObjectValue("Host", postgresDataSource.getHost());
			modelDataSource.getProperties().setObjectValue("Database", postgresDataSource.getDatabase());
			// Schema is written even when null, which matches the forward Postgres branch that
			// reads it without a presence check.
			modelDataSource.getProperties().setObjectValue("Schema", postgresDataSource.getSchema());
			if (postgresDataSource.getPort() > 0) {
				modelDataSource.getProperties().setIntValue("Port", postgresDataSource.getPort());
			}
			modelDataSource.getProperties().setBoolValue(ProviderKeys.serverAggregationModeDefaultValue, postgresDataSource.getProcessDataOnServerDefaultValue());
			modelDataSource.getProperties().setBoolValue(ProviderKeys.serverAggregationModeReadOnly, postgresDataSource.getProcessDataOnServerReadOnly());
		} else if (dataSource instanceof RVRedshiftDataSource) {
			RVRedshiftDataSource redshiftDataSource = (RVRedshiftDataSource) dataSource;
			modelDataSource.setProvider(ProviderKeys.redshiftProviderKey);
			modelDataSource.getProperties().setObjectValue("Host", redshiftDataSource.getHost());
			modelDataSource.getProperties().setObjectValue("Database", redshiftDataSource.getDatabase());
			modelDataSource.getProperties().setObjectValue("Schema", redshiftDataSource.getSchema());
			if (redshiftDataSource.getPort() > 0) {
				modelDataSource.getProperties().setIntValue("Port", redshiftDataSource.getPort());
			}
		} else if (dataSource instanceof RVHttpAnalysisServicesDataSource) {
			RVHttpAnalysisServicesDataSource httpAnalysisService = (RVHttpAnalysisServicesDataSource) dataSource;
			// HTTP and native SSAS share the ssasProviderKey. On the way back they are told apart
			// by the Mode key, not by the provider.
			modelDataSource.setProvider(ProviderKeys.ssasProviderKey);
			modelDataSource.getProperties().setObjectValue("Url", httpAnalysisService.getUrl());
			// Mode "HTTP" is what createSdkDataSource checks to rebuild the HTTP variant. Host is
			// not written here.
			modelDataSource.getProperties().setObjectValue("Mode", "HTTP");
			modelDataSource.getProperties().setObjectValue("Catalog", httpAnalysisService.getCatalog());
		} else if (dataSource instanceof RVNativeAnalysisServicesDataSource) {
			RVNativeAnalysisServicesDataSource nativeAnalysisService = (RVNativeAnalysisServicesDataSource) dataSource;
			modelDataSource.setProvider(ProviderKeys.ssasProviderKey);
			// No Mode key is written here. The forward conversion rebuilds the native variant
			// unless Host itself holds "HTTP".
			modelDataSource.getProperties().setObjectValue("Host", nativeAnalysisService.getHost());
			if (nativeAnalysisService.getPort() > 0)
				modelDataSource.getProperties().setIntValue("Port", nativeAnalysisService.getPort());
			modelDataSource.getProperties().setObjectValue("Catalog", nativeAnalysisService.getCatalog());
			modelDataSource.getProperties().setObjectValue(
					SsasProviderModel.effectiveUserName,
					nativeAnalysisService.getEffectiveUserName());
		} else if (dataSource instanceof RVDynamicsCrmDataSource) {
			RVDynamicsCrmDataSource dynamicsCrm = (RVDynamicsCrmDataSource) dataSource;
			modelDataSource.setProvider(ProviderKeys.dynamicsCRMProviderKey);
			modelDataSource.getProperties().setObjectValue("Url", dynamicsCrm.getUrl());
		} else if (dataSource instanceof RVReportingServicesDataSource) {
			RVReportingServicesDataSource reportingServices = (RVReportingServicesDataSource) dataSource;
			// SSRS writes four string keys, and the forward branch reads all four back unchanged.
			modelDataSource.setProvider(ProviderKeys.ssrsProviderKey);
			modelDataSource.getProperties().setObjectValue("Url", reportingServices.getUrl());
			modelDataSource.getProperties().setObjectValue("Path", reportingServices.getPath());

			modelDataSource.getProperties().setObjectValue("ServerMode",
					reportingServices.getServerMode());
			modelDataSource.getProperties().setObjectValue("ServerVersion",
					reportingServices.getServerVersion());
		} else if (dataSource instanceof RVWebResourceDataSource) {
			RVWebResourceDataSource webService = (RVWebResourceDataSource) dataSource;
			modelDataSource.setProvider(ProviderKeys.webServiceProviderKey);
			modelDataSource.getProperties().setObjectValue("Url", webService.getUrl());
			// The anonymous flag is written as a boolean, which useAnonymousAuthentication reads
			// back with getBoolValue. A false value is written too, so the key is always present.
			modelDataSource.getProperties().setBoolValue(EngineConstants.useAnonymousAuthentication,
					webService.getUseAnonymousAuthentication());
		} else if (dataSource instanceof RVGoogleAnalytics4DataSource) {
			modelDataSource.setProvider(ProviderKeys.googleAnalytics4ProviderKey);
		} else if (dataSource instanceof RVLocalFileDataSource) {
			// Local file data sources always get the fixed local data key as id.
			modelDataSource.setId(ProviderKeys.localDataKey);
			modelDataSource.setProvider(ProviderKeys.localFileProviderKey);
		} else if (dataSource instanceof RVRESTDataSource) {
			RVRESTDataSource rest = (RVRESTDataSource) dataSource;
			modelDataSource.setProvider(ProviderKeys.restProviderKey);
			modelDataSource.getProperties().setObjectValue("Url", rest.getUrl());
			// REST stores both authentication flags with setObjectValue, while OData and web
			// resources use setBoolValue. The forward helpers read all of them with getBoolValue.
			modelDataSource.getProperties().setObjectValue(EngineConstants.useAnonymousAuthentication, rest.getUseAnonymousAuthentication());
			modelDataSource.getProperties().setObjectValue(EngineConstants.usePreemptiveAuthentication, rest.getUsePreemptiveAuthentication());

			modelDataSource.getProperties().setObjectValue("Method", rest.getMethod());
			modelDataSource.getProperties().setObjectValue("Content-Type", rest.getContentType());
			modelDataSource.getProperties().setObjectValue("Body", rest.getBody());
			// Headers are stored as the object the SDK returns. The forward conversion casts the
			// stored value back to ArrayList.
			modelDataSource.getProperties().setObjectValue("Headers", rest.getHeaders());
		} else if (dataSource instanceof RVODataDataSource) {
			RVODataDataSource odata = (RVODataDataSource) dataSource;
			modelDataSource.setProvider(ProviderKeys.oDataProviderKey);
			modelDataSource.getProperties().setObjectValue("Url", odata.getUrl());
			modelDataSource.getProperties().setBoolValue(EngineConstants.useAnonymousAuthentication, odata.getUseAnonymousAuthentication());
			modelDataSource.getProperties().setBoolValue(EngineConstants.usePreemptiveAuthentication, odata.getUsePreemptiveAuthentication());
		} else if (dataSource instanceof RVOracleSIDDataSource) {
			RVOracleSIDDataSource oracle = (RVOracleSIDDataSource) dataSource;
			modelDataSource.setProvider(ProviderKeys.oracleProviderKey);
			modelDataSource.getProperties().setObjectValue("Host", oracle.getHost());
			if (oracle.getPort() > 0)
				modelDataSource.getProperties().setIntValue("Port", oracle.getPort());
			// The SID is written even when null. For such an object the forward conversion's null
			// check on SID picks the service variant instead.
			modelDataSource.getProperties().setObjectValue("SID", oracle.getSID());
			modelDataSource.getProperties().setObjectValue("Database", oracle.getDatabase());
		} else if (dataSource instanceof RVOracleServiceDataSource) {
			RVOracleServiceDataSource oracleService = (RVOracleServiceDataSource) dataSource;
			modelDataSource.setProvider(ProviderKeys.oracleProviderKey);
			modelDataSource.getProperties().setObjectValue("Host", oracleService.getHost());
			if (oracleService.getPort() > 0)
				modelDataSource.getProperties().setIntValue("Port", oracleService.getPort());
			// No SID key is written for the service variant, so the forward conversion finds SID
			// absent and rebuilds an RVOracleServiceDataSource.
			modelDataSource.getProperties().setObjectValue("SERVICE_NAME", oracleService.getService());
			modelDataSource.getProperties().setObjectValue("Database", oracleService.getDatabase());
		} else if (dataSource instanceof RVBigQueryDataSource) {
			RVBigQueryDataSource bigQueryDataSource = (RVBigQueryDataSource) dataSource;
			modelDataSource.setProvider(ProviderKeys.bigQueryProviderKey);
			// setProjectId_DS is the counterpart of the projectId_DS read in createSdkDataSource,
			// so both use the same key.
			BigQueryProviderModel.setProjectId_DS(modelDataSource, bigQueryDataSource.getProjectId());
		} else if (dataSource instanceof RVAzureAnalysisServicesDataSource) {
			modelDataSource.setProvider(ProviderKeys.azureAnalysisServicesKey);
			RVAzureAnalysisServicesDataSource aas = (RVAzureAnalysisServicesDataSource) dataSource;
			// A null second argument is passed; only the server URL is supplied.
			AzureAnalysisServicesProviderModel.setupDataSource(modelDataSource, null, aas.getServerUrl());
			// Catalog is written with a literal key after setupDataSource, matching the literal
			// "Catalog" read on the way in.
			modelDataSource.getProperties().setObjectValue("Catalog", aas.getCatalog());
		} else if (dataSource instanceof RVAthenaDataSource) {
			modelDataSource.setProvider(ProviderKeys.athenaProviderKey);
			RVAthenaDataSource athenaDataSource = (RVAthenaDataSource) dataSource;
			// Region, catalog, database, output location and workgroup go in as one call. The
			// argument order must match the setupDataSource signature.
			AthenaProviderModel.setupDataSource(modelDataSource,
					athenaDataSource.getRegion(), athenaDataSource.getDataCatalog(), athenaDataSource.getDatabase(), athenaDataSource.getOutputLocation(), athenaDataSource.getWorkgroup());
		} else if (dataSource instanceof RVMarketoDataSource) {
			RVMarketoDataSource marketo = (RVMarketoDataSource) dataSource;
			modelDataSource.setProvider(ProviderKeys.marketoProviderKey);
			// Marketo keeps only its Url at the data source level. Entity and dates belong to the
			// item.
			modelDataSource.getProperties().setObjectValue("Url", marketo.getUrl());
		}
		else if (dataSource instanceof RVHubspotDataSource) {
			// HubSpot has no data-source settings, so only the provider key and common fields
			// reach the model.
			modelDataSource.setProvider(ProviderKeys.hubSpotProviderKey);
		}
		else if(dataSource instanceof RVS3DataSource)
		{
			modelDataSource.setProvider(ProviderKeys.s3ProviderKey);
			RVS3DataSource s3DataSource = (RVS3DataSource)dataSource;
			// S3 settings are written through S3ProviderModel setters, the counterparts of the
			// region and awsAccount reads in createSdkDataSource.
			S3ProviderModel.setRegion(modelDataSource, s3DataSource.getRegion());
			S3ProviderModel.setAWSAccount(modelDataSource, s3DataSource.getAWSAccountId())	;			
		}
		else if(dataSource instanceof  RVQuickBooksDataSource)
		{
			modelDataSource.setProvider(ProviderKeys.quickBooksProviderKey);
			RVQuickBooksDataSource quickBooksDataSource = (RVQuickBooksDataSource)dataSource;
			// The realm id goes through QuickBooksProviderModel.setRealmId, the counterpart of
			// realmId on the way in.
			QuickBooksProviderModel.setRealmId(modelDataSource, quickBooksDataSource.getRealmId());
		}
		else if(dataSource instanceof  RVSnowflakeDataSource)
		{
			modelDataSource.setProvider(ProviderKeys.snowflakeProviderKey);
			RVSnowflakeDataSource snowflakeDataSource = (RVSnowflakeDataSource)dataSource;
			// All six Snowflake settings are written through SnowflakeProviderModel setters, so
			// the key names stay in that class.
			SnowflakeProviderModel.setDatabase(modelDataSource,snowflakeDataSource.getDatabase());
			SnowflakeProviderModel.setHost(modelDataSource, snowflakeDataSource.getHost());
			SnowflakeProviderModel.setAccount(modelDataSource, snowflakeDataSource.getAccount());
			SnowflakeProviderModel.setWarehouse(modelDataSource, snowflakeDataSource.getWarehouse());
			SnowflakeProviderModel.setRole(modelDataSource, snowflakeDataSource.getRole());
			SnowflakeProviderModel.setSchema(modelDataSource, snowflakeDataSource.getSchema());
		}
		else if(dataSource instanceof RVGoogleSearchConsoleDataSource)
		{
			modelDataSource.setProvider(ProviderKeys.googleSearchProviderKey);
		}
		else if(dataSource instanceof RVDatabricksDataSource)
		{
			RVDatabricksDataSource databricksDataSource = (RVDatabricksDataSource)dataSource;
			modelDataSource.setProvider(ProviderKeys.databricksProviderKey);
			// Databricks connection settings are written through DatabricksDataSourceHelper,
			// including a port value that is written whatever it is.
			DatabricksDataSourceHelper.setHost(modelDataSource, databricksDataSource.getHost());
			DatabricksDataSourceHelper.setPort(modelDataSource, databricksDataSource.getPort());
			DatabricksDataSourceHelper.setHttpPath(modelDataSource, databricksDataSource.getHttpPath());
			DatabricksDataSourceHelper.setDatabase(modelDataSource, databricksDataSource.getDatabase());
			DatabricksDataSourceHelper.setSchema(modelDataSource, databricksDataSource.getSchema());

		}
		// A data source still without an id gets one derived from its content. Identical
		// connections therefore get the same id.
		if (modelDataSource.getId() == null) {
			// The fallback is computed last, once provider and properties have been written, so it
			// sees the finished object.
			modelDataSource.setId(defaultDataSourceId(modelDataSource));
		}

		// The returned object carries a provider whenever the SDK type was recognised. An
		// unrecognised SDK type gives a data source with no provider set and no properties.
		return modelDataSource;
	}

	/**
	 * The non-canonical unique identifier is used both as a fallback id and as the deduplication
	 * key in resolveDataSourceId.
	 */
	private static String defaultDataSourceId(BaseDataSource ds) {
		return DashboardModelUtils.getNonCanonicalUniqueDataSourceIdentifier(ds);
	}

	/**
	 * Builds the SDK item for a model item. modelDataSource supplies the provider and connection
	 * settings. modelResourceSource is used only by the file-based kinds, which wrap a resource
	 * item. Returns null when the item, the data source or its provider is null, or when the
	 * provider is not handled.
	 */
	public static RVDataSourceItem createSdkDataSourceItem(BaseDataSourceItem modelDataSourceItem, BaseDataSource modelDataSource,
														   BaseDataSource modelResourceSource) {
		// The early return also keeps the switch away from a null provider, since switching on a
		// null String throws NullPointerException.
		if (modelDataSourceItem == null || modelDataSource == null || modelDataSource.getProvider() == null)
			return null;

		// Stays null for any provider string without a case, and for SharePoint items with an
		// unknown ItemType.
		RVDataSourceItem dataSourceItem = null;

		// Case labels are literal provider strings, while createSdkDataSource compares against
		// ProviderKeys constants. A changed key has to change in both places or the kinds stop
		// matching.
		switch (modelDataSource.getProvider()) {
			// Excel and Google Sheets local-file items share RVExcelDataSourceItem. The reverse
			// conversion tells them apart only by instanceof RVGoogleSheetDataSourceItem.
			case "EXCELLOCALFILEPROVIDER":
			case "GOOGLESHEETLOCALFILEPROVIDER":
				// The resource item is converted recursively with modelResourceSource as its data
				// source and no further resource source. If either is null, the recursive call
				// returns null and the constructor receives null.
				RVExcelDataSourceItem excelDsi = new RVExcelDataSourceItem((IRVResourceItem) createSdkDataSourceItem(
						modelDataSourceItem.getResourceItem(),
						modelResourceSource, null));
				// Sheet is read from properties, while the first-row flag below comes from
				// parameters. The reverse conversion writes each one to the same dictionary it is
				// read from here.
				excelDsi.setSheet((String) modelDataSourceItem.getProperties().getObjectValue("Sheet"));
				// Range is optional. Without the key, the SDK item's range is left as constructed.
				if (modelDataSourceItem.getProperties().containsKey("Range")) {
					Object modelRangeRaw = modelDataSourceItem.getProperties().getObjectValue("Range");
					ExcelRange modelRange = null;
					// Range may be stored as a HashMap (parsed JSON) or as an ExcelRange object,
					// which the reverse conversion writes. Any other type makes the cast below
					// throw.
					if(modelRangeRaw instanceof HashMap)
					{
						modelRange = ExcelRange.fromJson((HashMap)modelDataSourceItem.getProperties().getObjectValue("Range"));
					}
					else
					{
						modelRange = (ExcelRange) modelDataSourceItem.getProperties().getObjectValue("Range");
					}

					// A null range from either path leaves the SDK range unset rather than
					// failing.
					if (modelRange != null) {
						// Coordinates map one to one in the order location X, location Y, length
						// X, length Y. For example, an ExcelRange at (2, 1) with lengths (5, 10)
						// becomes RVExcelRange(2, 1, 5, 10).
						RVExcelRange range = new RVExcelRange(modelRange.getLocationX(), modelRange.getLocationY(),
								modelRange.getLengthX(), modelRange.getLengthY());
						excelDsi.setRange(range);
					}
				}
				// NamedRange and PivotTable are copied without presence checks, so a missing key
				// overwrites the SDK value with what getObjectValue returns.
				excelDsi.setNamedRange(
						(String) modelDataSourceItem.getProperties().getObjectValue("NamedRange"));
				excelDsi.setPivotTable(
						(String) modelDataSourceItem.getProperties().getObjectValue("PivotTable"));
				// First-row labels default to true when the parameter is absent.
				excelDsi.setFirstRowContainsLabels(modelDataSourceItem.getParameters()
						.containsKey("TITLES_IN_FIRST_ROW")
						? modelDataSourceItem.getParameters().getBoolValue("TITLES_IN_FIRST_ROW") : true);
				// The finished Excel item still lacks title, id and refresh rate. Those are copied
				// after the switch.
				dataSourceItem = excelDsi;
				break;
			case "CSVLOCALFILEPROVIDER":
				// CSV reads date format, encoding and separator from parameters through
				// EngineConstants keys. The reverse conversion writes the literal "DateFormat",
				// "Encoding" and "Separator", so the constants must hold those strings.
				RVCsvDataSourceItem csvDsi = new RVCsvDataSourceItem((IRVResourceItem) createSdkDataSourceItem(
						modelDataSourceItem.getResourceItem(),
						modelResourceSource, null));
				csvDsi.setDateFormat((String) modelDataSourceItem.getParameters()
						.getObjectValue(EngineConstants.paramDateFormat));
				csvDsi.setEncoding((String) modelDataSourceItem.getParameters()
						.getObjectValue(EngineConstants.paramEncoding));
				csvDsi.setSeparator((String) modelDataSourceItem.getParameters()
						.getObjectValue(EngineConstants.paramSeparator));
				dataSourceItem = csvDsi;
				break;
			case "JSON":
				// JSON wraps a resource item the same way as Excel and CSV, converted recursively
				// with modelResourceSource.
				RVJsonDataSourceItem jsonDsi = new RVJsonDataSourceItem((IRVResourceItem) createSdkDataSourceItem(
						modelDataSourceItem.getResourceItem(),
						modelResourceSource, null));
				// config is kept in the model as a HashMap and handed to the SDK as a JSON string.
				// A non-HashMap value makes the cast throw. The reverse conversion parses the
				// string back.
				Object config = modelDataSourceItem.getParameters().getObjectValue("config");
				if(config != null)
				{
					// The whole config map is turned into one JSON string. For example, {path:
					// "a"} becomes a string with that single entry, and the reverse conversion
					// deserializes it back into a HashMap.
					String serialized = NativeJSONUtility.serialize((HashMap)config);
					jsonDsi.setConfig(serialized);
				}
				dataSourceItem = jsonDsi;
				break;
			case "DROPBOXPROVIDER":
				// Cloud-storage items are built without a data source. Only the path or identifier
				// is copied here, and the common fields follow after the switch.
				RVDropboxDataSourceItem dropBoxDsi = new RVDropboxDataSourceItem();
				dropBoxDsi.setPath((String) modelDataSourceItem.getProperties().getObjectValue("Path"));
				dataSourceItem = dropBoxDsi;
				break;
			case "GOOGLEDRIVEPROVIDER":
				RVGoogleDriveDataSourceItem googleDriveDsi = new RVGoogleDriveDataSourceItem();
				// Google Drive, Box and OneDrive all keep a single Identifier property.
				googleDriveDsi.setIdentifier(
						(String) modelDataSourceItem.getProperties().getObjectValue("Identifier"));
				dataSourceItem = googleDriveDsi;
				break;
			case "BOXPROVIDER":
				RVBoxDataSourceItem boxDsi = new RVBoxDataSourceItem();
				boxDsi.setIdentifier((String) modelDataSourceItem.getProperties().getObjectValue("Identifier"));
				dataSourceItem = boxDsi;
				break;
			case "ONEDRIVEPROVIDER":
				RVOneDriveDataSourceItem oneDriveDsi = new RVOneDriveDataSourceItem();
				oneDriveDsi.setIdentifier(
						(String) modelDataSourceItem.getProperties().getObjectValue("Identifier"));
				dataSourceItem = oneDriveDsi;
				break;
			case "SHAREPOINT":
				// ItemType must be present, since equals is called on it. An unrecognised value
				// leaves the item null, so the method returns null.
				String itemType = (String) modelDataSourceItem.getProperties().getObjectValue("ItemType");
				// Comparisons are exact and case-sensitive. They must match the "Site", "List",
				// "ListItem" and "People" strings that convertToModelDataSourceItem writes.
				if (itemType.equals("Site")) {
					// Each SharePoint item is given its own SDK data source built from
					// modelDataSource.
					RVSharePointSiteDataSourceItem sharePointSiteDsi = new RVSharePointSiteDataSourceItem(
							(RVSharePointDataSource) createSdkDataSource(modelDataSource));
					sharePointSiteDsi
							.setWebUrl((String) modelDataSourceItem.getProperties().getObjectValue("WebUrl"));
					dataSourceItem = sharePointSiteDsi;
				} else if (itemType.equals("List")) {
					RVSharePointListDataSourceItem sharePointListDsi = new RVSharePointListDataSourceItem(
							(RVSharePointDataSource) createSdkDataSource(modelDataSource));
					sharePointListDsi
							.setWebUrl((String) modelDataSourceItem.getProperties().getObjectValue("WebUrl"));
					sharePointListDsi
							.setListUrl((String) modelDataSourceItem.getProperties().getObjectValue("ListUrl"));
					sharePointListDsi
							.setListName((String) modelDataSourceItem.getProperties().getObjectValue("ListName"));
					// IsLibrary is read without a presence check, unlike IsFolder in the list-item
					// branch, so its value depends on getBoolValue's result for a missing key.
					sharePointListDsi.setIsLibrary(modelDataSourceItem.getProperties().getBoolValue("IsLibrary"));
					// View comes from parameters, not properties, which matches where the reverse
					// conversion stores it.
					sharePointListDsi.setView((String) modelDataSourceItem.getParameters().getObjectValue("View"));
					dataSourceItem = sharePointListDsi;
				} else if (itemType.equals("ListItem")) {
					RVSharePointListItemDataSourceItem sharePointListItemDsi = new RVSharePointListItemDataSourceItem(
							(RVSharePointDataSource) createSdkDataSource(modelDataSource));
					sharePointListItemDsi
							.setWebUrl((String) modelDataSourceItem.getProperties().getObjectValue("WebUrl"));
					sharePointListItemDsi
							.setListName((String) modelDataSourceItem.getProperties().getObjectValue("ListName"));
					sharePointListItemDsi
							.setListItemId(
									(String) modelDataSourceItem.getProperties().getObjectValue("ListItemId"));
					sharePointListItemDsi
							.setListItemUrl(
									(String) modelDataSourceItem.getProperties().getObjectValue("ListItemUrl"));
					// IsFolder defaults to false when the key is absent.
					sharePointListItemDsi
							.setIsFolder(modelDataSourceItem.getProperties().containsKey("IsFolder")
									? modelDataSourceItem.getProperties().getBoolValue("IsFolder") : false);
					sharePointListItemDsi.setAssetContentType(
							(String) modelDataSourceItem.getProperties().getObjectValue("AssetContentType"));
					// AssetContentType and FolderRelativePath are copied as stored. The reverse
					// conversion uses AssetContentType to decide between the asset and tabular
					// flags.
					sharePointListItemDsi.setFolderRelativePath(
							(String) modelDataSourceItem.getProperties().getObjectValue("FolderRelativePath"));
					dataSourceItem = sharePointListItemDsi;
				} else if (itemType.equals("People")) {
					RVSharePointPeopleDataSourceItem sharePointPeopleDsi = new RVSharePointPeopleDataSourceItem(
							(RVSharePointDataSource) createSdkDataSource(modelDataSource));
					// People items carry only a user id beyond their SharePoint data source.
					sharePointPeopleDsi
							.setUserId((String) modelDataSourceItem.getProperties().getObjectValue("UserId"));
					dataSourceItem = sharePointPeopleDsi;
				}
				break;
			case "SQLSERVER":
			case "AZURE_SQL":
			case "AZURE_SYNAPSE":
				RVSqlServerDataSourceItem sqlServerItem;
				// The concrete item class follows the provider key, so the cast of
				// createSdkDataSource's result matches the class it builds for that key.
				if (modelDataSource.getProvider().equals(ProviderKeys.azureSQLProviderKey)) {
					sqlServerItem = new RVAzureSqlDataSourceItem(
							(RVAzureSqlDataSource) createSdkDataSource(modelDataSource));
				} else if (modelDataSource.getProvider().equals(ProviderKeys.azureSynapseProviderKey)) {
					sqlServerItem = new RVAzureSynapseDataSourceItem(
							(RVAzureSynapseDataSource) createSdkDataSource(modelDataSource));
				} else {
					sqlServerItem = new RVSqlServerDataSourceItem(
							(RVSqlServerDataSource) createSdkDataSource(modelDataSource));
				}
				// Schema, database and table come from the item's own properties and can differ
				// from the ones set on the data source.
				sqlServerItem
						.setSchema((String) modelDataSourceItem.getProperties().getObjectValue("Schema"));
				sqlServerItem.setDatabase(
						(String) modelDataSourceItem.getProperties().getObjectValue("Database"));
				sqlServerItem.setTable((String) modelDataSourceItem.getProperties().getObjectValue("Table"));
				// The custom query is kept in parameters under "RPCustomQuery", beside any
				// procedure parameters in the same dictionary.
				sqlServerItem.setCustomQuery(
						(String) modelDataSourceItem.getParameters().getObjectValue("RPCustomQuery"));
				sqlServerItem
						.setProcedure((String) modelDataSourceItem.getProperties().getObjectValue("Procedure"));
				// Procedure parameters receive the whole parameters dictionary, including other
				// entries. For example, {RPCustomQuery: "q", p1: 5} gives procedure parameters
				// with both keys.
				sqlServerItem.setProcedureParameters(modelDataSourceItem.getParameters().getValuesDictionary());
				// Server processing is on only when the key exists and is true.
				sqlServerItem.setProcessDataOnServer(modelDataSourceItem.getProperties().containsKey(ProviderKeys.serverAggregationMode) &&
						modelDataSourceItem.getProperties().getBoolValue(ProviderKeys.serverAggregationMode));
				dataSourceItem = sqlServerItem;
				break;
			case "MYSQL":
				// The cast relies on createSdkDataSource mapping this same provider string to
				// RVMySqlDataSource. If it returned null instead, the cast passes null to the
				// constructor.
				RVMySqlDataSourceItem mySqlDsi = new RVMySqlDataSourceItem(
						(RVMySqlDataSource) createSdkDataSource(modelDataSource));
				mySqlDsi.setDatabase((String) modelDataSourceItem.getProperties().getObjectValue("Database"));
				mySqlDsi.setTable((String) modelDataSourceItem.getProperties().getObjectValue("Table"));
				mySqlDsi.setCustomQuery(
						(String) modelDataSourceItem.getParameters().getObjectValue("RPCustomQuery"));
				mySqlDsi.setProcedure((String) modelDataSourceItem.getProperties().getObjectValue("Procedure"));
				mySqlDsi.setProcedureParameters(modelDataSourceItem.getParameters().getValuesDictionary());
				mySqlDsi.setProcessDataOnServer(modelDataSourceItem.getProperties().containsKey(ProviderKeys.serverAggregationMode) &&
						modelDataSourceItem.getProperties().getBoolValue(ProviderKeys.serverAggregationMode));
				dataSourceItem = mySqlDsi;
				break;
			case "SYBASE":
				// Sybase items read only database, table, schema and custom query, with no
				// procedure or aggregation settings.
				RVSyBaseDataSourceItem syBaseDsi = new RVSyBaseDataSourceItem(
						(RVSyBaseDataSource) createSdkDataSource(modelDataSource));
				syBaseDsi.setDatabase((String) modelDataSourceItem.getProperties().getObjectValue("Database"));
				syBaseDsi.setTable((String) modelDataSourceItem.getProperties().getObjectValue("Table"));
				syBaseDsi.setSchema((String) modelDataSourceItem.getProperties().getObjectValue("Schema"));
				syBaseDsi.setCustomQuery(
						(String) modelDataSourceItem.getParameters().getObjectValue("RPCustomQuery"));
				dataSourceItem = syBaseDsi;
				break;
			case "POSTGRES":
				// Postgres uses functions where SQL Server and MySQL use procedures. Function name
				// comes from the "Function" property.
				RVPostgresDataSourceItem postgresDsi = new RVPostgresDataSourceItem(
						(RVPostgresDataSource) createSdkDataSource(modelDataSource));
				postgresDsi.setSchema((String) modelDataSourceItem.getProperties().getObjectValue("Schema"));
				postgresDsi.setDatabase(
						(String) modelDataSourceItem.getProperties().getObjectValue("Database"));
				postgresDsi.setTable((String) modelDataSourceItem.getProperties().getObjectValue("Table"));
				postgresDsi.setCustomQuery(
						(String) modelDataSourceItem.getParameters().getObjectValue("RPCustomQuery"));
				postgresDsi.setFunctionName(
						(String) modelDataSourceItem.getProperties().getObjectValue("Function"));
				// Function parameters likewise receive the whole parameters dictionary.
				postgresDsi.setFunctionParameters(modelDataSourceItem.getParameters().getValuesDictionary());
				// Server processing follows the same rule as SQL Server: on only when the key
				// exists and is true.
				postgresDsi.setProcessDataOnServer(modelDataSourceItem.getProperties().containsKey(ProviderKeys.serverAggregationMode) &&
						modelDataSourceItem.getProperties().getBoolValue(ProviderKeys.serverAggregationMode));
				dataSourceItem = postgresDsi;
				break;
			case "ANALYSISSERVICES":
				// Catalog and cube are read from the item's own properties, separately from any
				// catalog on the data source.
				RVAnalysisServicesDataSourceItem analysisServicesDsi = new RVAnalysisServicesDataSourceItem(
						(RVAnalysisServicesDataSource) createSdkDataSource(modelDataSource));
				analysisServicesDsi.setCatalog(
						(String) modelDataSourceItem.getProperties().getObjectValue("Catalog"));
				analysisServicesDsi
						.setCube((String) modelDataSourceItem.getProperties().getObjectValue("Cube"));
				dataSourceItem = analysisServicesDsi;
				break;
			case "DYNAMICS_CRM":
				// Organization and entity are item properties. The custom query lives in
				// parameters like the SQL kinds.
				RVDynamicsCrmDataSourceItem dynamicsCrmDsi = new RVDynamicsCrmDataSourceItem(
						(RVDynamicsCrmDataSource) createSdkDataSource(modelDataSource));
				dynamicsCrmDsi.setOrganization(
						(String) modelDataSourceItem.getProperties().getObjectValue("Organization"));
				dynamicsCrmDsi
						.setEntity((String) modelDataSourceItem.getProperties().getObjectValue("Entity"));
				dynamicsCrmDsi.setCustomQuery(
						(String) modelDataSourceItem.getParameters().getObjectValue("RPCustomQuery"));
				dataSourceItem = dynamicsCrmDsi;
				break;
			case "SSRS":
				RVReportingServicesDataSourceItem reportingServicesDsi = new RVReportingServicesDataSourceItem(
						(RVReportingServicesDataSource) createSdkDataSource(modelDataSource));
				// Path and Dynamic come from parameters, and the loop below skips them so they are
				// not duplicated in the pass-through map.
				reportingServicesDsi
						.setPath((String) modelDataSourceItem.getParameters().getObjectValue("Path"));
				reportingServicesDsi.setDynamic(
						(String) modelDataSourceItem.getParameters().getObjectValue("Dynamic"));
				// A missing or unrecognised RPRenderMode becomes DATA, as
				// createRPRenderModeFromString falls back to it.
				RVReportingServicesRenderMode mode = createRPRenderModeFromString((String) modelDataSourceItem
						.getParameters().getObjectValue("RPRenderMode"));
				reportingServicesDsi.setRenderMode(mode);
				// Every parameter except the three handled above is passed through unchanged. The
				// reverse conversion copies these back in the same way.
				for (Object key : modelDataSourceItem.getParameters().getAllKeys()) {
					// Keys are cast to String, so a non-String key in the parameters would throw
					// here.
					String keyStr = (String) key;
					if (keyStr.equals("Path") || keyStr.equals("Dynamic") || keyStr.equals("RPRenderMode"))
						continue;
					Object value = modelDataSourceItem.getParameters().getObjectValue(keyStr);
					// Values go into the SDK item's parameter map in place, one put per remaining
					// key, without type conversion.
					reportingServicesDsi.getParameters().put(keyStr, value);
				}
				dataSourceItem = reportingServicesDsi;
				break;
			case "WEBSERVICE":
				// The web resource item copies its own Url, separate from the Url on its data
				// source.
				RVWebResourceDataSourceItem webServiceDsi = new RVWebResourceDataSourceItem(
						(RVWebResourceDataSource) DataSourceUtility
								.createSdkDataSource(modelDataSource));
				webServiceDsi.setUrl((String) modelDataSourceItem.getProperties().getObjectValue("Url"));
				dataSourceItem = webServiceDsi;
				break;
			case "GOOGLE_ANALYTICS_4":
				RVGoogleAnalytics4DataSourceItem googleAnalytics4Dsi = new RVGoogleAnalytics4DataSourceItem(
						(RVGoogleAnalytics4DataSource) createSdkDataSource(modelDataSource));
				// Account and property ids are read from the item by
				// GoogleAnalytics4ProviderModel, the counterparts of its setters in the reverse
				// conversion.
				googleAnalytics4Dsi
						.setAccountId(GoogleAnalytics4ProviderModel.getAccountId(modelDataSourceItem));
				googleAnalytics4Dsi
						.setPropertyId(GoogleAnalytics4ProviderModel.getPropertyId(modelDataSourceItem));
				dataSourceItem = googleAnalytics4Dsi;
				break;
			case "LOCALFILE":
				// Local file items need no data source object. Only the URI property is carried.
				RVLocalFileDataSourceItem localFileDsi = new RVLocalFileDataSourceItem();
				localFileDsi.setUri((String) modelDataSourceItem.getProperties().getObjectValue("URI"));
				dataSourceItem = localFileDsi;
				break;
			case "InMemory":
				String datasetId = (String) modelDataSourceItem.getProperties().getObjectValue("DatasetId");
				// The in-memory item is built from the dataset id alone. modelDataSource is
				// consulted only for its provider string.
				RVInMemoryDataSourceItem inMemoryDsi = new RVInMemoryDataSourceItem(datasetId);
				// All item parameters are passed to the in-memory item unchanged.
				inMemoryDsi.setParameters(modelDataSourceItem.getParameters().getValuesDictionary());
				dataSourceItem = inMemoryDsi;
				break;
			case "REST":
				RVRESTDataSourceItem rest = new RVRESTDataSourceItem((RVRESTDataSource) createSdkDataSource(modelDataSource));
				// For example, parameters {page: 2} become the REST item's parameters as they
				// stand. The reverse conversion copies the SDK map back with copyValues.
				rest.setParameters(modelDataSourceItem.getParameters().getValuesDictionary());
				// The URL is copied only when it is a String. Otherwise the item keeps the URL it
				// got from its construction.
				Object url = modelDataSourceItem.getProperties().getObjectValue("Url");
				if(url instanceof String)
				{
					rest.setUrl((String)url);
				}
				dataSourceItem = rest;
				break;
			case "ODATAPROVIDER":
				// OData item settings use SettingsConstants keys on both sides of the conversion.
				RVODataDataSourceItem oDataDsi = new RVODataDataSourceItem((RVODataDataSource)createSdkDataSource(modelDataSource));
				oDataDsi.setUrl((String)modelDataSourceItem.getProperties().getObjectValue(SettingsConstants.oData_Url));
				oDataDsi.setEntityType((String)modelDataSourceItem.getProperties().getObjectValue(SettingsConstants.oData_EntityType));
				oDataDsi.setFunctionQName((String)modelDataSourceItem.getProperties().getObjectValue(SettingsConstants.oData_FunctionQName));

				dataSourceItem = oDataDsi;
				break;
			case "ORACLE":
				// Oracle items read database, table and custom query only. Connection details come
				// from the data source built through createSdkDataSource.
				RVOracleDataSourceItem oracleDsi = new RVOracleDataSourceItem((RVOracleDataSource)createSdkDataSource(modelDataSource));
				oracleDsi.setDatabase((String)modelDataSourceItem.getProperties().getObjectValue("Database"));
				oracleDsi.setTable((String)modelDataSourceItem.getProperties().getObjectValue("Table"));
				oracleDsi.setCustomQuery((String)modelDataSourceItem.getParameters().getObjectValue("RPCustomQuery"));

				dataSourceItem = oracleDsi;
				break;
			case "BIG_QUERY":
				RVBigQueryDataSourceItem bigQueryDsi = new RVBigQueryDataSourceItem((RVBigQueryDataSource) createSdkDataSource(modelDataSource));
				// The project id is resolved from both the item and the data source, so
				// BigQueryProviderModel can take it from either.
				bigQueryDsi.setProjectId(BigQueryProviderModel.projectId(modelDataSourceItem, modelDataSource));
				bigQueryDsi.setDatasetId(BigQueryProviderModel.datasetId(modelDataSourceItem));
				bigQueryDsi.setTable(BigQueryProviderModel.tableName(modelDataSourceItem));
				bigQueryDsi.setCustomQuery((String)modelDataSourceItem.getParameters().getObjectValue(EngineConstants.rpCustomQuery));
				dataSourceItem = bigQueryDsi;
				break;
			case "AZURE_ANALYSIS_SERVICES":
				// Azure Analysis Services reuses RVAnalysisServicesDataSourceItem, reading the
				// same Catalog and Cube keys as the on-premises kind.
				RVAnalysisServicesDataSourceItem aasDsi = new RVAnalysisServicesDataSourceItem(
						(RVAnalysisServicesDataSource) createSdkDataSource(modelDataSource));
				aasDsi.setCatalog((String) modelDataSourceItem.getProperties().getObjectValue("Catalog"));
				aasDsi.setCube((String) modelDataSourceItem.getProperties().getObjectValue("Cube"));
				dataSourceItem = aasDsi;
				break;
			case "AMAZON_ATHENA":
				// Only table and custom query are item-level settings for Athena. Region and the
				// rest come from the data source.
				RVAthenaDataSourceItem athenaDsi = new RVAthenaDataSourceItem((RVAthenaDataSource) createSdkDataSource(modelDataSource));
				athenaDsi.setTable(AthenaProviderModel.table(modelDataSourceItem));
				athenaDsi.setCustomQuery((String) modelDataSourceItem.getParameters().getObjectValue(EngineConstants.rpCustomQuery));
				dataSourceItem = athenaDsi;
				break;
			case "MARKETO":
				RVMarketoDataSourceItem marketoDsi = new RVMarketoDataSourceItem((RVMarketoDataSource)createSdkDataSource(modelDataSource));
				marketoDsi.setEntity((String)modelDataSourceItem.getProperties().getObjectValue(EngineConstants.entityPropertyName));
				// Start and end dates are set only when present, and must be stored as Calendar
				// values.
				if (modelDataSourceItem.getParameters().containsKey(EngineConstants.paramFromDate)) {
					// Dates must be stored as Calendar values, and another type throws
					// ClassCastException. The reverse conversion writes them from unwrapDateTime.
					marketoDsi.setStartDate((Calendar)modelDataSourceItem.getParameters().getObjectValue(EngineConstants.paramFromDate));
				}
				if (modelDataSourceItem.getParameters().containsKey(EngineConstants.paramToDate)) {
					marketoDsi.setEndDate((Calendar)modelDataSourceItem.getParameters().getObjectValue(EngineConstants.paramToDate));
				}
				dataSourceItem = marketoDsi;
				break;
			case "HUBSPOT":
				// HubSpot items are built without a data source, but read entity and dates just as
				// Marketo does.
				RVHubspotDataSourceItem hubspotDsi = new RVHubspotDataSourceItem();
				hubspotDsi.setEntity((String)modelDataSourceItem.getProperties().getObjectValue(EngineConstants.entityPropertyName));
				if (modelDataSourceItem.getParameters().containsKey(EngineConstants.paramFromDate)) {
					hubspotDsi.setStartDate((Calendar)modelDataSourceItem.getParameters().getObjectValue(EngineConstants.paramFromDate));
				}
				if (modelDataSourceItem.getParameters().containsKey(EngineConstants.paramToDate)) {
					hubspotDsi.setEndDate((Calendar)modelDataSourceItem.getParameters().getObjectValue(EngineConstants.paramToDate));
				}
				dataSourceItem = hubspotDsi;
				break;
			case "AMAZON_REDSHIFT":
				RVRedshiftDataSourceItem redshiftDsi = new RVRedshiftDataSourceItem((RVRedshiftDataSource) createSdkDataSource(modelDataSource));
				redshiftDsi.setSchema((String) modelDataSourceItem.getProperties().getObjectValue("Schema"));
				redshiftDsi.setDatabase((String) modelDataSourceItem.getProperties().getObjectValue("Database"));
				redshiftDsi.setTable((String) modelDataSourceItem.getProperties().getObjectValue("Table"));
				redshiftDsi.setCustomQuery((String) modelDataSourceItem.getParameters().getObjectValue("RPCustomQuery"));
				redshiftDsi.setFunctionName((String) modelDataSourceItem.getProperties().getObjectValue("Function"));
				// As with Postgres, the whole parameters dictionary becomes the function
				// parameters.
				redshiftDsi.setFunctionParameters(modelDataSourceItem.getParameters().getValuesDictionary());
				dataSourceItem = redshiftDsi;
				break;
			case "AMAZON_S3":
				RVS3DataSourceItem s3Dsi = new RVS3DataSourceItem((RVS3DataSource)createSdkDataSource(modelDataSource));
				// The S3 path is read through S3ProviderModel, which the reverse conversion writes
				// with setPropertiesWithS3Path.
				s3Dsi.setPath(S3ProviderModel.s3Path(modelDataSourceItem));
				dataSourceItem= s3Dsi;
				break;
			case "QUICK_BOOKS":
				RVQuickBooksDataSourceItem quickBooksDsi = new RVQuickBooksDataSourceItem((RVQuickBooksDataSource) createSdkDataSource(modelDataSource));
				// The entity is read through QuickBooksProviderModel.entity, the counterpart of
				// setEntityWithItem.
				quickBooksDsi.setEntity(QuickBooksProviderModel.entity(modelDataSourceItem));
				dataSourceItem = quickBooksDsi;
				break;
			case "SNOWFLAKE":
				RVSnowflakeDataSourceItem snowflakeDsi = new RVSnowflakeDataSourceItem((RVSnowflakeDataSource)createSdkDataSource(modelDataSource));
				snowflakeDsi.setDatabase((String)modelDataSourceItem.getProperties().getObjectValue("Database"));
				snowflakeDsi.setSchema((String)modelDataSourceItem.getProperties().getObjectValue("Schema"));
				snowflakeDsi.setTable((String)modelDataSourceItem.getProperties().getObjectValue("Table"));
				snowflakeDsi.setCustomQuery((String)modelDataSourceItem.getParameters().getObjectValue("RPCustomQuery"));
				// The procedure goes through SqlBasedDataSourceHelper rather than a literal key,
				// and the reverse conversion uses the same helper.
				snowflakeDsi.setProcedure(SqlBasedDataSourceHelper.getProcedure(modelDataSourceItem));
				snowflakeDsi.setProcedureParameters(modelDataSourceItem.getParameters().getValuesDictionary());

				dataSourceItem = snowflakeDsi;
				break;
			case "GOOGLE_SEARCH_CONSOLE":
				RVGoogleSearchConsoleDataSourceItem googleSearchConsoleDsi = new RVGoogleSearchConsoleDataSourceItem((RVGoogleSearchConsoleDataSource)createSdkDataSource(modelDataSource));
				// The site URL is read through GoogleSearchProviderModel, whose setSiteUrl writes
				// it in the reverse conversion.
				googleSearchConsoleDsi.setSiteUrl(GoogleSearchProviderModel.getSiteUrl(modelDataSourceItem));
				dataSourceItem = googleSearchConsoleDsi;
				break;
			case "DATABRICKS":
				// Database, schema and table are read from the item through the same helper that
				// stores them in the reverse conversion.
				RVDatabricksDataSourceItem databricksDataSourceItem = new RVDatabricksDataSourceItem((RVDatabricksDataSource)createSdkDataSource(modelDataSource));
				databricksDataSourceItem.setDatabase(DatabricksDataSourceHelper.getDatabase(modelDataSourceItem));
				databricksDataSourceItem.setSchema(DatabricksDataSourceHelper.getSchema(modelDataSourceItem));
				databricksDataSourceItem.setTable(DatabricksDataSourceHelper.getTable(modelDataSourceItem));
				databricksDataSourceItem.setCustomQuery(
						(String)modelDataSourceItem.getParameters().getObjectValue(EngineConstants.rpCustomQuery));
				// No break follows. Control falls into default, which only breaks, so the result
				// is the same as with a break.
				dataSourceItem = databricksDataSourceItem;
			default:
				break;
		}

		// Common fields are copied only when a case produced an item.
		if (dataSourceItem != null) {
			// Title, subtitle and description map straight across for items, unlike data sources,
			// where description becomes the SDK title.
			dataSourceItem.setTitle(modelDataSourceItem.getTitle());
			dataSourceItem.setSubtitle(modelDataSourceItem.getSubtitle());

			dataSourceItem.setDescription(modelDataSourceItem.getDescription());
			// The id is copied as is, including null. Only the reverse conversion assigns a UUID
			// to a missing id.
			dataSourceItem.setId(modelDataSourceItem.getId());
			dataSourceItem.setDefaultRefreshRate(modelDataSourceItem.getDefaultExpiration());
            return dataSourceItem;
        }

		// Reached for an unhandled provider or a SharePoint item with an unknown ItemType.
		return null;
	}

	/**
	 * Converts an SDK item into a new model item with empty property and parameter dictionaries.
	 * Each branch sets the asset or tabular flags and the keys that createSdkDataSourceItem reads
	 * back.
	 */
	public static BaseDataSourceItem convertToModelDataSourceItem(RVDataSourceItem dsi) {
		// A fresh model item is built each call. Nested resource items are converted into their
		// own new objects.
		DataSourceItem modelDataSourceItem = new DataSourceItem();

		// An item without an id gets a fresh UUID, so the result always has an id.
		modelDataSourceItem.setId(dsi.getId() == null ? NativeDataLayerUtility.newUuid() : dsi.getId());

		modelDataSourceItem.setTitle(dsi.getTitle());
		modelDataSourceItem.setSubtitle(dsi.getSubtitle());
		modelDataSourceItem.setDescription(dsi.getDescription());
		// The SDK data source's id is the first choice for the link. The block below fills it only
		// when that id is missing.
		modelDataSourceItem.setDataSourceId(dsi.getDataSource() != null ? dsi.getDataSource().getId() : null);
		// When the SDK data source has no id, the model conversion supplies one: either a fixed
		// provider key or the content-derived identifier. The converted data source itself is
		// discarded.
		if (modelDataSourceItem.getDataSourceId() == null && dsi.getDataSource() != null) {
			// For example, an SDK CSV data source with no id gives csvDataSourceKey, while a MySQL
			// one gives its computed fallback identifier.
			BaseDataSource modelDataSource = convertToModelDataSource(dsi.getDataSource());
			modelDataSourceItem.setDataSourceId(modelDataSource.getId());
		}
		// The refresh rate maps to default expiration, matching the data source conversion.
		modelDataSourceItem.setDefaultExpiration(dsi.getDefaultRefreshRate());
		// Both dictionaries start empty, and each branch below adds only its own keys.
		modelDataSourceItem.setProperties(new NativeTypedDictionary());
		modelDataSourceItem.setParameters(new NativeTypedDictionary());

		if (dsi instanceof RVInMemoryDataSourceItem) {
			RVInMemoryDataSourceItem inMemDsi = (RVInMemoryDataSourceItem) dsi;
			// In-memory items always point at the fixed in-memory data source key, whatever the
			// SDK data source was.
			modelDataSourceItem.setDataSourceId(ProviderKeys.inMemoryDataSourceKey);
			modelDataSourceItem.setHasTabularData(true);
			// DatasetId is the key that createSdkDataSourceItem reads for the in-memory case.
			modelDataSourceItem.getProperties().setObjectValue("DatasetId", inMemDsi.getDatasetId());
			if (inMemDsi.getParameters() != null) {
				// copyValues adds every SDK parameter, mirroring the forward conversion that
				// passes the whole dictionary to the SDK item.
				modelDataSourceItem.getParameters().copyValues(inMemDsi.getParameters());
			}
		}

		else if ((dsi instanceof RVExcelDataSourceItem) || dsi instanceof RVGoogleSheetDataSourceItem) {
			// The single cast relies on RVGoogleSheetDataSourceItem being an
			// RVExcelDataSourceItem, because both instanceof tests lead here.
			RVExcelDataSourceItem excelDsi = (RVExcelDataSourceItem) dsi;
			modelDataSourceItem.setHasTabularData(true);
			// The data source id is a fixed key chosen by item class, replacing the id taken from
			// the SDK data source above.
			modelDataSourceItem.setDataSourceId(dsi instanceof RVGoogleSheetDataSourceItem
					? ProviderKeys.googleSheetDataSourceKey : ProviderKeys.excelDataSourceKey);

			modelDataSourceItem.getProperties().setObjectValue("Sheet", excelDsi.getSheet());
			// A null range writes no Range key, so reading back skips the range.
			if (excelDsi.getRange() != null) {
				ExcelRange modelRange = new ExcelRange();
				modelRange.setLocationX(excelDsi.getRange().getLocationX());
				modelRange.setLocationY(excelDsi.getRange().getLocationY());
				modelRange.setLengthX(excelDsi.getRange().getLengthX());
				modelRange.setLengthY(excelDsi.getRange().getLengthY());

				// Range is stored as an ExcelRange object. createSdkDataSourceItem accepts this
				// form as well as a parsed HashMap.
				modelDataSourceItem.getProperties().setObjectValue("Range", modelRange);
			}
			modelDataSourceItem.getProperties().setObjectValue("NamedRange", excelDsi.getNamedRange());
			modelDataSourceItem.getProperties().setObjectValue("PivotTable", excelDsi.getPivotTable());
			// TITLES_IN_FIRST_ROW is always written, so the forward default of true applies only
			// to items that never passed through here.
			modelDataSourceItem.getParameters().setObjectValue("TITLES_IN_FIRST_ROW",
					excelDsi.getFirstRowContainsLabels());
			// The resource item is converted recursively. It is cast to RVDataSourceItem, so it
			// must be one.
			modelDataSourceItem.setResourceItem(
					convertToModelDataSourceItem((RVDataSourceItem) excelDsi.getResourceItem()));
		}

		else if (dsi instanceof RVCsvDataSourceItem) {
			RVCsvDataSourceItem csvDsi = (RVCsvDataSourceItem) dsi;
			// CSV items point at the fixed csvDataSourceKey regardless of their SDK data source.
			modelDataSourceItem.setDataSourceId(ProviderKeys.csvDataSourceKey);
			modelDataSourceItem.setHasTabularData(true);

			// These literal keys must equal EngineConstants.paramDateFormat, paramEncoding and
			// paramSeparator, which createSdkDataSourceItem reads.
			modelDataSourceItem.getParameters().setObjectValue("DateFormat", csvDsi.getDateFormat());
			modelDataSourceItem.getParameters().setObjectValue("Encoding", csvDsi.getEncoding());
			modelDataSourceItem.getParameters().setObjectValue("Separator", csvDsi.getSeparator());

			modelDataSourceItem.setResourceItem(
					convertToModelDataSourceItem((RVDataSourceItem) csvDsi.getResourceItem()));
		} else if (dsi instanceof RVJsonDataSourceItem) {
			RVJsonDataSourceItem jsonDsi = (RVJsonDataSourceItem) dsi;
			modelDataSourceItem.setHasTabularData(true);
			// JSON items point at jsonDataKey, the same fixed id that convertToModelDataSource
			// gives JSON data sources.
			modelDataSourceItem.setDataSourceId(ProviderKeys.jsonDataKey);

			modelDataSourceItem.setResourceItem(
					convertToModelDataSourceItem((RVDataSourceItem) jsonDsi.getResourceItem()));

			if(jsonDsi.getConfig() != null)
			{
				// The config string is parsed back into a HashMap, the form
				// createSdkDataSourceItem serializes. A null config writes no key.
				HashMap json = NativeJSONUtility.deserialize(jsonDsi.getConfig());
				modelDataSourceItem.getParameters().setObjectValue("config", json);
			}

		} else if (dsi instanceof RVDropboxDataSourceItem) {
			RVDropboxDataSourceItem dropboxDsi = (RVDropboxDataSourceItem) dsi;
			// Cloud-storage items are marked as assets, and their tabular flag is not set here.
			modelDataSourceItem.setHasAsset(true);
			modelDataSourceItem.getProperties().setObjectValue("Path", dropboxDsi.getPath());
		} else if (dsi instanceof RVGoogleDriveDataSourceItem) {
			RVGoogleDriveDataSourceItem googleDriveDsi = (RVGoogleDriveDataSourceItem) dsi;
			modelDataSourceItem.setHasAsset(true);
			modelDataSourceItem.getProperties().setObjectValue("Identifier",
					googleDriveDsi.getIdentifier());
		} else if (dsi instanceof RVBoxDataSourceItem) {
			RVBoxDataSourceItem boxDsi = (RVBoxDataSourceItem) dsi;
			modelDataSourceItem.setHasAsset(true);
			modelDataSourceItem.getProperties().setObjectValue("Identifier", boxDsi.getIdentifier());
		} else if (dsi instanceof RVOneDriveDataSourceItem) {
			RVOneDriveDataSourceItem oneDriveDsi = (RVOneDriveDataSourceItem) dsi;
			modelDataSourceItem.setHasAsset(true);
			modelDataSourceItem.getProperties().setObjectValue("Identifier", oneDriveDsi.getIdentifier());
		} else if (dsi instanceof RVSharePointSiteDataSourceItem) {
			RVSharePointSiteDataSourceItem sharePointSiteDsi = (RVSharePointSiteDataSourceItem) dsi;
			modelDataSourceItem.setHasTabularData(true);
			// ItemType is what createSdkDataSourceItem switches on, so these literal values must
			// match its comparisons exactly.
			modelDataSourceItem.getProperties().setObjectValue("ItemType", "Site");
			modelDataSourceItem.getProperties().setObjectValue("WebUrl", sharePointSiteDsi.getWebUrl());
		} else if (dsi instanceof RVSharePointListDataSourceItem) {
			RVSharePointListDataSourceItem sharePointListDsi = (RVSharePointListDataSourceItem) dsi;
			modelDataSourceItem.setHasTabularData(true);
			modelDataSourceItem.getProperties().setObjectValue("ItemType", "List");
			modelDataSourceItem.getProperties().setObjectValue("WebUrl", sharePointListDsi.getWebUrl());
			modelDataSourceItem.getProperties().setObjectValue("ListUrl", sharePointListDsi.getListUrl());
			modelDataSourceItem.getProperties().setObjectValue("ListName", sharePointListDsi.getListName());
			// IsLibrary is written as a boolean, and the forward branch reads it with
			// getBoolValue.
			modelDataSourceItem.getProperties().setBoolValue("IsLibrary", sharePointListDsi.getIsLibrary());
			modelDataSourceItem.getParameters().setObjectValue("View", sharePointListDsi.getView());
		} else if (dsi instanceof RVSharePointListItemDataSourceItem) {
			RVSharePointListItemDataSourceItem sharePointListItemDsi = (RVSharePointListItemDataSourceItem) dsi;
			String assetContentType = sharePointListItemDsi.getAssetContentType();
			// An item with an asset content type is an asset. Without one it is tabular data.
			// Exactly one of the two flags is true.
			modelDataSourceItem.setHasTabularData(assetContentType == null);
			modelDataSourceItem.setHasAsset(assetContentType != null);

			modelDataSourceItem.getProperties().setObjectValue("ItemType", "ListItem");
			modelDataSourceItem.getProperties().setObjectValue("WebUrl", sharePointListItemDsi.getWebUrl());
			modelDataSourceItem.getProperties().setObjectValue("ListName",
					sharePointListItemDsi.getListName());
			modelDataSourceItem.getProperties().setObjectValue("ListItemId",
					sharePointListItemDsi.getListItemId());
			modelDataSourceItem.getProperties().setObjectValue("ListItemUrl",
					sharePointListItemDsi.getListItemUrl());
			modelDataSourceItem.getProperties().setBoolValue("IsFolder",
					sharePointListItemDsi.getIsFolder());
			modelDataSourceItem.getProperties().setObjectValue("AssetContentType", assetContentType);
			modelDataSourceItem.getProperties().setObjectValue("FolderRelativePath",
					sharePointListItemDsi.getFolderRelativePath());
		} else if (dsi instanceof RVSharePointPeopleDataSourceItem) {
			RVSharePointPeopleDataSourceItem sharePointPeopleDsi = (RVSharePointPeopleDataSourceItem) dsi;
			modelDataSourceItem.setHasTabularData(true);
			modelDataSourceItem.getProperties().setObjectValue("ItemType", "People");
			modelDataSourceItem.getProperties().setObjectValue("UserId", sharePointPeopleDsi.getUserId());
		} else if (dsi instanceof RVSqlServerDataSourceItem) {
			RVSqlServerDataSourceItem sqlServerDsi = (RVSqlServerDataSourceItem) dsi;
			modelDataSourceItem.setHasTabularData(true);
			modelDataSourceItem.getProperties().setObjectValue("Schema", sqlServerDsi.getSchema());
			modelDataSourceItem.getProperties().setObjectValue("Database", sqlServerDsi.getDatabase());
			modelDataSourceItem.getProperties().setObjectValue("Table", sqlServerDsi.getTable());
			modelDataSourceItem.getProperties().setObjectValue("Procedure", sqlServerDsi.getProcedure());
			// The aggregation flag is always written, so the forward containsKey test finds it and
			// uses the stored value.
			modelDataSourceItem.getProperties().setBoolValue(ProviderKeys.serverAggregationMode, sqlServerDsi.getProcessDataOnServer());
			// The custom query is written before procedure parameters, so a procedure parameter
			// named like the custom query key would replace it.
			modelDataSourceItem.getParameters().setObjectValue(EngineConstants.rpCustomQuery,
					sqlServerDsi.getCustomQuery());

			// Procedure parameters are copied only when a non-empty procedure name is set.
			// Otherwise only the custom query and table settings are kept.
			if (sqlServerDsi.getProcedureParameters() != null && sqlServerDsi.getProcedure() != null &&
					!sqlServerDsi.getProcedure().equals("") ) {
				// For example, procedure "sp" with parameters {id: 1} adds id beside the custom
				// query. Procedure "" adds nothing.
				modelDataSourceItem.getParameters()
						.copyValues(sqlServerDsi.getProcedureParameters());
			}
		} else if (dsi instanceof RVMySqlDataSourceItem) {
			RVMySqlDataSourceItem mySqlDsi = (RVMySqlDataSourceItem) dsi;
			modelDataSourceItem.setHasTabularData(true);
			modelDataSourceItem.getProperties().setObjectValue("Database", mySqlDsi.getDatabase());
			modelDataSourceItem.getProperties().setObjectValue("Table", mySqlDsi.getTable());
			// MySQL writes the same aggregation flag key as SQL Server, read back by the same
			// containsKey-and-true rule.
			modelDataSourceItem.getProperties().setBoolValue(ProviderKeys.serverAggregationMode, mySqlDsi.getProcessDataOnServer());
			modelDataSourceItem.getParameters().setObjectValue("RPCustomQuery", mySqlDsi.getCustomQuery());
			modelDataSourceItem.getProperties().setObjectValue("Procedure", mySqlDsi.getProcedure());

			modelDataSourceItem.getParameters().setObjectValue(EngineConstants.rpCustomQuery,
					mySqlDsi.getCustomQuery());

			if (mySqlDsi.getProcedureParameters() != null && mySqlDsi.getProcedure() != null &&
					!mySqlDsi.getProcedure().equals("") ) {
				modelDataSourceItem.getParameters()
						.copyValues(mySqlDsi.getProcedureParameters());
			}
		} else if (dsi instanceof RVPostgresDataSourceItem) {
			RVPostgresDataSourceItem postgresDsi = (RVPostgresDataSourceItem) dsi;
			modelDataSourceItem.setHasTabularData(true);
			modelDataSourceItem.getProperties().setObjectValue("Schema", postgresDsi.getSchema());
			modelDataSourceItem.getProperties().setObjectValue("Database", postgresDsi.getDatabase());
			modelDataSourceItem.getProperties().setObjectValue("Table", postgresDsi.getTable());
			// Postgres writes the custom query under the literal "RPCustomQuery", the key the
			// forward branch reads.
			modelDataSourceItem.getParameters().setObjectValue("RPCustomQuery",
					postgresDsi.getCustomQuery());
			modelDataSourceItem.getProperties().setObjectValue("Function",
					postgresDsi.getFunctionName());
			modelDataSourceItem.getProperties().setBoolValue(ProviderKeys.serverAggregationMode,
					postgresDsi.getProcessDataOnServer());

			// Function parameters follow the same rule: they are copied only with a non-empty
			// function name.
			if (postgresDsi.getFunctionParameters() != null && postgresDsi.getFunctionName() != null &&
					!postgresDsi.getFunctionName().equals("") ) {
				// Function parameters share the parameters dictionary with the custom query, which
				// is how the forward branch can hand the whole dictionary back.
				modelDataSourceItem.getParameters()
						.copyValues(postgresDsi.getFunctionParameters());
			}
		} else if (dsi instanceof RVRedshiftDataSourceItem) {
			RVRedshiftDataSourceItem redshiftDsi = (RVRedshiftDataSourceItem) dsi;
			modelDataSourceItem.setHasTabularData(true);
			modelDataSourceItem.getProperties().setObjectValue("Schema", redshiftDsi.getSchema());
			modelDataSourceItem.getProperties().setObjectValue("Database", redshiftDsi.getDatabase());
			modelDataSourceItem.getProperties().setObjectValue("Table", redshiftDsi.getTable());
			modelDataSourceItem.getParameters().setObjectValue("RPCustomQuery",
					redshiftDsi.getCustomQuery());
			modelDataSourceItem.getProperties().setObjectValue("Function",
					redshiftDsi.getFunctionName());
			if (redshiftDsi.getFunctionParameters() != null && redshiftDsi.getFunctionName() != null &&
					!redshiftDsi.getFunctionName().equals("") ) {
				modelDataSourceItem.getParameters()
						.copyValues(redshiftDsi.getFunctionParameters());
			}
		} else if (dsi instanceof RVSyBaseDataSourceItem) {
			// Sybase writes no procedure or aggregation keys, matching the four values the forward
			// branch reads.
			RVSyBaseDataSourceItem syBaseDsi = (RVSyBaseDataSourceItem) dsi;
			modelDataSourceItem.setHasTabularData(true);
			modelDataSourceItem.getProperties().setObjectValue("Schema", syBaseDsi.getSchema());
			modelDataSourceItem.getProperties().setObjectValue("Database", syBaseDsi.getDatabase());
			modelDataSourceItem.getProperties().setObjectValue("Table", syBaseDsi.getTable());
			modelDataSourceItem.getParameters().setObjectValue("RPCustomQuery",
					syBaseDsi.getCustomQuery());
		}

		else if (dsi instanceof RVAnalysisServicesDataSourceItem) {
			// Neither the asset nor the tabular flag is set for analysis services items, so both
			// keep DataSourceItem's own initial values.
			RVAnalysisServicesDataSourceItem analysisServicesDsi = (RVAnalysisServicesDataSourceItem) dsi;
			modelDataSourceItem.getProperties().setObjectValue("Catalog",
					analysisServicesDsi.getCatalog());
			modelDataSourceItem.getProperties().setObjectValue("Cube", analysisServicesDsi.getCube());
		} else if (dsi instanceof RVDynamicsCrmDataSourceItem) {
			RVDynamicsCrmDataSourceItem dynamicsCrmDsi = (RVDynamicsCrmDataSourceItem) dsi;
			// Dynamics items are tabular, with organization and entity as properties and the
			// custom query as a parameter.
			modelDataSourceItem.setHasTabularData(true);
			modelDataSourceItem.getProperties().setObjectValue("Organization",
					dynamicsCrmDsi.getOrganization());
			modelDataSourceItem.getProperties().setObjectValue("Entity", dynamicsCrmDsi.getEntity());
			modelDataSourceItem.getParameters().setObjectValue("RPCustomQuery",
					dynamicsCrmDsi.getCustomQuery());
		} else if (dsi instanceof RVReportingServicesDataSourceItem) {
			RVReportingServicesDataSourceItem reportingServicesDsi = (RVReportingServicesDataSourceItem) dsi;

			// Path is written under EngineConstants.pathPropertyName, while the forward conversion
			// reads the literal "Path". The constant must hold that string for the value to
			// survive.
			modelDataSourceItem.getParameters().setObjectValue(EngineConstants.pathPropertyName,
					reportingServicesDsi.getPath());
			modelDataSourceItem.getParameters().setObjectValue("Dynamic", reportingServicesDsi.getDynamic());
			// The enum is stored as "Report" or "Data", the two strings
			// createRPRenderModeFromString recognises.
			modelDataSourceItem.getParameters().setObjectValue("RPRenderMode",
					convertRPRenderModeToString(reportingServicesDsi.getRenderMode()));

			// Copying the remaining parameters of the item
			ArrayList<String> rsKeys = NativeDataLayerUtility
					.getJsonKeysList(reportingServicesDsi.getParameters());
			// These keys are copied after Path, Dynamic and RPRenderMode are set. A key here with
			// one of those names replaces the value written just above.
			for (int i = 0; i < rsKeys.size(); i++) {
				// Keys come from getJsonKeysList over the SDK map, so each key of that map is
				// visited once in list order.
				String rsKey = rsKeys.get(i);
				Object rsObject = reportingServicesDsi.getParameters().get(rsKey);
				modelDataSourceItem.getParameters().setObjectValue(rsKey, rsObject);
			}

			// The render mode is read after the remaining parameters are copied, so it reflects
			// the final parameter map. "Report" makes the item a PDF asset. Any other value, or
			// none, keeps it tabular.
			Object renderMode = modelDataSourceItem.getParameters()
					.getObjectValue(EngineConstants.renderModePropertyName);
			// For example, REPORT is written as "Report", so isReport is true unless a
			// pass-through parameter replaced that value. DATA or null gives false.
			boolean isReport = renderMode != null && renderMode.equals("Report");
			if (isReport) {
				// Report-mode items are described as non-image PDF assets through these three
				// properties.
				modelDataSourceItem.getProperties().setBoolValue(EngineConstants.isAssetPropertyName, true);
				modelDataSourceItem.getProperties().setBoolValue(EngineConstants.isImagePropertyName, false);
				modelDataSourceItem.getProperties().setObjectValue(EngineConstants.fileTypePropertyName,
						"PDF");
			}
			// Asset and tabular flags are always opposite for this kind.
			modelDataSourceItem.setHasAsset(isReport);
			modelDataSourceItem.setHasTabularData(!isReport);

		} else if (dsi instanceof RVWebResourceDataSourceItem) {
			RVWebResourceDataSourceItem webServiceDsi = (RVWebResourceDataSourceItem) dsi;
			// Web resource items are always assets, and their Url is the only property written.
			modelDataSourceItem.setHasAsset(true);
			modelDataSourceItem.getProperties().setObjectValue("Url", webServiceDsi.getUrl());
		} else if (dsi instanceof RVGoogleAnalytics4DataSourceItem) {
			RVGoogleAnalytics4DataSourceItem googleAnalytics4Dsi = (RVGoogleAnalytics4DataSourceItem) dsi;
			// GA4 items get account and property ids through the provider model, with no asset or
			// tabular flag set here.
			GoogleAnalytics4ProviderModel.setAccountId(modelDataSourceItem,
					googleAnalytics4Dsi.getAccountId());
			GoogleAnalytics4ProviderModel.setPropertyId(modelDataSourceItem,
					googleAnalytics4Dsi.getPropertyId());
		} else if (dsi instanceof RVLocalFileDataSourceItem) {
			RVLocalFileDataSourceItem localFileDsi = (RVLocalFileDataSourceItem) dsi;
			modelDataSourceItem.setHasAsset(true);
			// Local file items always link to localDataKey, matching the fixed id that
			// convertToModelDataSource gives local file data sources.
			modelDataSourceItem.setDataSourceId(ProviderKeys.localDataKey);
			modelDataSourceItem.getProperties().setObjectValue("URI", localFileDsi.getUri());
		} else if (dsi instanceof RVRESTDataSourceItem) {
			RVRESTDataSourceItem rest = (RVRESTDataSourceItem) dsi;
			modelDataSourceItem.setHasAsset(true);
			// REST parameters are copied as a whole, mirroring the forward conversion that hands
			// the full dictionary to the SDK item.
			if (rest.getParameters() != null) {
				modelDataSourceItem.getParameters().copyValues(rest.getParameters());
			}
			// Url is written as returned. The forward branch copies it back only when it is a
			// String.
			modelDataSourceItem.getProperties().setObjectValue("Url", rest.getUrl());
		} else if (dsi instanceof RVODataDataSourceItem) {
			modelDataSourceItem.setHasTabularData(true);
			// The three OData values use SettingsConstants keys, the same ones read by
			// createSdkDataSourceItem.
			modelDataSourceItem.getProperties().setObjectValue(SettingsConstants.oData_Url, ((RVODataDataSourceItem)dsi).getUrl());
			modelDataSourceItem.getProperties().setObjectValue(SettingsConstants.oData_EntityType, ((RVODataDataSourceItem)dsi).getEntityType());
			modelDataSourceItem.getProperties().setObjectValue(SettingsConstants.oData_FunctionQName, ((RVODataDataSourceItem)dsi).getFunctionQName());
		} else if (dsi instanceof RVOracleDataSourceItem) {
			RVOracleDataSourceItem oracleDsi = (RVOracleDataSourceItem) dsi;
			// Oracle items keep database, table and custom query, the same three values the
			// forward branch reads.
			modelDataSourceItem.setHasTabularData(true);
			modelDataSourceItem.getProperties().setObjectValue("Database", oracleDsi.getDatabase());
			modelDataSourceItem.getProperties().setObjectValue("Table", oracleDsi.getTable());
			modelDataSourceItem.getParameters().setObjectValue("RPCustomQuery", oracleDsi.getCustomQuery());
		} else if (dsi instanceof RVBigQueryDataSourceItem) {
			RVBigQueryDataSourceItem bigQueryDsi = (RVBigQueryDataSourceItem) dsi;
			modelDataSourceItem.setHasTabularData(true);
			// Project, dataset and table are written in one call through BigQueryProviderModel,
			// which owns the key names.
			BigQueryProviderModel.setDataSourceItemData(modelDataSourceItem,
					bigQueryDsi.getProjectId(), bigQueryDsi.getDatasetId(), bigQueryDsi.getTable());
			modelDataSourceItem.getParameters().setObjectValue(EngineConstants.rpCustomQuery, bigQueryDsi.getCustomQuery());
		}
		else if (dsi instanceof RVAthenaDataSourceItem) {
			RVAthenaDataSourceItem athenaDsi = (RVAthenaDataSourceItem) dsi;
			modelDataSourceItem.setHasTabularData(true);
			// Only the table goes through AthenaProviderModel. The custom query is written
			// directly under EngineConstants.rpCustomQuery.
			AthenaProviderModel.setupDataSourceItem(
					modelDataSourceItem, athenaDsi.getTable());
			modelDataSourceItem.getParameters().setObjectValue(
					EngineConstants.rpCustomQuery,
					athenaDsi.getCustomQuery());

		} else if (dsi instanceof RVMarketoDataSourceItem) {
			RVMarketoDataSourceItem marketoDsi = (RVMarketoDataSourceItem) dsi;
			modelDataSourceItem.setHasTabularData(true);
			// The entity key uses EngineConstants.entityPropertyName on both sides.
			modelDataSourceItem.getProperties().setObjectValue(EngineConstants.entityPropertyName, marketoDsi.getEntity());
			// Dates are written only when not null. The forward conversion skips absent keys, so
			// an unset date stays unset.
			if (!NativeNullableUtility.isNullDateTime(marketoDsi.getStartDate()))
				modelDataSourceItem.getParameters().setObjectValue(EngineConstants.paramFromDate, NativeNullableUtility.unwrapDateTime(marketoDsi.getStartDate()));
			if (!NativeNullableUtility.isNullDateTime(marketoDsi.getEndDate()))
				modelDataSourceItem.getParameters().setObjectValue(EngineConstants.paramToDate, NativeNullableUtility.unwrapDateTime(marketoDsi.getEndDate()));
		}
		else if (dsi instanceof RVHubspotDataSourceItem) {
			RVHubspotDataSourceItem hubspotDsi = (RVHubspotDataSourceItem) dsi;
			modelDataSourceItem.setHasTabularData(true);
			modelDataSourceItem.getProperties().setObjectValue(EngineConstants.entityPropertyName, hubspotDsi.getEntity());
			// HubSpot follows the Marketo rule: each date is written only when it is not null.
			if (!NativeNullableUtility.isNullDateTime(hubspotDsi.getStartDate()))
				modelDataSourceItem.getParameters().setObjectValue(EngineConstants.paramFromDate, NativeNullableUtility.unwrapDateTime(hubspotDsi.getStartDate()));
			if (!NativeNullableUtility.isNullDateTime(hubspotDsi.getEndDate()))
				modelDataSourceItem.getParameters().setObjectValue(EngineConstants.paramToDate, NativeNullableUtility.unwrapDateTime(hubspotDsi.getEndDate()));
		}
		else if (dsi instanceof RVS3DataSourceItem)
		{
			RVS3DataSourceItem s3dsi = (RVS3DataSourceItem)dsi;
			// S3 items are assets. The path is split into properties by
			// S3ProviderModel.setPropertiesWithS3Path.
			modelDataSourceItem.setHasAsset(true);
			S3ProviderModel.setPropertiesWithS3Path(modelDataSourceItem, s3dsi.getPath());
		}
		else if (dsi instanceof RVQuickBooksDataSourceItem)
		{
			RVQuickBooksDataSourceItem quickBooksDsi = (RVQuickBooksDataSourceItem)dsi;
			modelDataSourceItem.setHasTabularData(true);
			// QuickBooks items are tabular, with the entity stored through setEntityWithItem.
			QuickBooksProviderModel.setEntityWithItem(modelDataSourceItem,quickBooksDsi.getEntity());
		}
		else if(dsi instanceof RVSnowflakeDataSourceItem) {
			RVSnowflakeDataSourceItem snowflakeDsi = (RVSnowflakeDataSourceItem) dsi;
			modelDataSourceItem.setHasTabularData(true);
			modelDataSourceItem.getProperties().setObjectValue("Database", snowflakeDsi.getDatabase());
			modelDataSourceItem.getProperties().setObjectValue("Schema", snowflakeDsi.getSchema());
			modelDataSourceItem.getProperties().setObjectValue("Table", snowflakeDsi.getTable());
			modelDataSourceItem.getParameters().setObjectValue("RPCustomQuery", snowflakeDsi.getCustomQuery());
			// The procedure name goes through SqlBasedDataSourceHelper, while its parameters
			// follow the same non-empty-name rule as the other SQL kinds.
			SqlBasedDataSourceHelper.setProcedure(modelDataSourceItem,snowflakeDsi.getProcedure());

			if (snowflakeDsi.getProcedureParameters() != null && snowflakeDsi.getProcedure() != null &&
					!snowflakeDsi.getProcedure().equals("") ) {
				modelDataSourceItem.getParameters()
						.copyValues(snowflakeDsi.getProcedureParameters());
			}
		}
		else if(dsi instanceof RVGoogleSearchConsoleDataSourceItem)
		{
			RVGoogleSearchConsoleDataSourceItem googleSearchConsoleDsi = (RVGoogleSearchConsoleDataSourceItem)dsi;
			// The site URL is the only setting written for Search Console items, and no flag is
			// set.
			GoogleSearchProviderModel.setSiteUrl(modelDataSourceItem, googleSearchConsoleDsi.getSiteUrl());
		}
		else if(dsi instanceof RVDatabricksDataSourceItem)
		{
			RVDatabricksDataSourceItem databricksDataSourceItem = (RVDatabricksDataSourceItem)dsi;
			modelDataSourceItem.setHasTabularData(true);
			// Database, schema and table go through DatabricksDataSourceHelper, while the custom
			// query uses the literal "RPCustomQuery".
			DatabricksDataSourceHelper.setDatabase(modelDataSourceItem, databricksDataSourceItem.getDatabase());
			DatabricksDataSourceHelper.setSchema(modelDataSourceItem, databricksDataSourceItem.getSchema());
			DatabricksDataSourceHelper.setTable(modelDataSourceItem, databricksDataSourceItem.getTable());
			modelDataSourceItem.getParameters().setObjectValue("RPCustomQuery",
					databricksDataSourceItem.getCustomQuery());
		}

		// An unrecognised SDK item type still returns a model item, carrying only the id, common
		// fields and data source id.
		return modelDataSourceItem;
	}

	/**
	 * Builds a model item from an SDK item and points it, and its resource item if any, at data
	 * sources registered through resolveDataSourceId. That call may grow the dataSources list.
	 */
	public static BaseDataSourceItem resolveDataSourceItem(ArrayList<BaseDataSource> dataSources,
			RVDataSourceItem sdkDataSourceItem, BaseDataSourceItem dataSourceItem,
			HashMap dataSourceIdentifiersDict) {
		// The data source is resolved first, so it is already in dataSources when the item is
		// converted and linked to it.
		String dataSourceId = resolveDataSourceId(dataSources, dataSourceIdentifiersDict,
				sdkDataSourceItem.getDataSource());

		// The conversion also calls convertToModelDataSource when the SDK data source has no id.
		// That result is replaced by dataSourceId below.
		BaseDataSourceItem newDsi = convertToModelDataSourceItem(sdkDataSourceItem);
		// An SDK item without an id keeps the existing item's id, not the conversion's fresh UUID.
		newDsi.setId(sdkDataSourceItem.getId() == null ? dataSourceItem.getId() : newDsi.getId());
		// The resolved id replaces any id the conversion set, including fixed keys such as
		// csvDataSourceKey or localDataKey.
		newDsi.setDataSourceId(dataSourceId);
		// The asset and tabular flags come from the existing dataSourceItem, overriding whatever
		// the conversion derived from the SDK type.
		newDsi.setHasAsset(dataSourceItem.getHasAsset());
		// Flags come from the existing item, so a replaced item keeps how it was classified
		// before.
		newDsi.setHasTabularData(dataSourceItem.getHasTabularData());

		// A resource item only exists for the resource-based kinds, so the cast of
		// sdkDataSourceItem to RVResourceBasedDataSourceItem relies on the conversion having
		// produced one. The resource item's data source is resolved and registered like the main
		// one.
		if (newDsi.getResourceItem() != null) {
			// For example, a CSV item whose file lives in Dropbox registers the Dropbox data
			// source here and links the resource item to it.
			String resourceSourceId = resolveDataSourceId(dataSources, dataSourceIdentifiersDict,
					((RVDataSourceItem) ((RVResourceBasedDataSourceItem) sdkDataSourceItem)
							.getResourceItem()).getDataSource());
			// The resource item is always an asset without tabular data, whatever its own
			// conversion set.
			newDsi.getResourceItem().setHasAsset(true);
			newDsi.getResourceItem().setHasTabularData(false);
			newDsi.getResourceItem().setDataSourceId(resourceSourceId);
			// The resource item gets a fresh UUID on every call, so repeated resolution never
			// reuses a resource item id.
			newDsi.getResourceItem().setId(NativeDataLayerUtility.newUuid());
		}

		return newDsi;
	}

	/**
	 * Finds the model id for an SDK data source, adding the data source if it is new. Matching
	 * uses the non-canonical unique identifier, not the id, so two SDK objects that describe the
	 * same connection share one model entry. When no match exists, this appends to both
	 * dataSources and dataSourceIdentifiersDict, so callers must pass the pair built together by
	 * createDataSourceIdentifiersDictionary or the two drift apart.
	 */
	private static String resolveDataSourceId(ArrayList<BaseDataSource> dataSources,
			HashMap dataSourceIdentifiersDict, RVDashboardDataSource newSdkDs) {
		// The SDK data source is converted only to compute its identifier. The object is kept only
		// when no match exists.
		BaseDataSource newDs = convertToModelDataSource(newSdkDs);
		// The identifier is computed after conversion, so fixed keys and the fallback id are
		// already applied.
		String newDsUniqueId = defaultDataSourceId(newDs);

		String dataSourceId;
		// An existing entry wins, and its id is returned unchanged. The id on newSdkDs is ignored
		// in that case.
		if (dataSourceIdentifiersDict.containsKey(newDsUniqueId)) {
			// The dictionary stores data sources as values, so the cast must hold for every entry
			// added by createDataSourceIdentifiersDictionary or this method.
			BaseDataSource ds = (BaseDataSource) dataSourceIdentifiersDict.get(newDsUniqueId);
			dataSourceId = ds.getId();
		} else {
			// A UUID is used only when the converted data source came back without an id.
			dataSourceId = newDs.getId() == null ? NativeDataLayerUtility.newUuid() : newDs.getId();
			newDs.setId(dataSourceId);
			// List and dictionary are updated together, so a later call with an equal identifier
			// resolves to this same entry.
			dataSources.add(newDs);
			// The stored object is newDs itself, so later lookups return the same instance that
			// dataSources holds.
			dataSourceIdentifiersDict.put(newDsUniqueId, newDs);
		}

		// The returned id is either the existing entry's id or the id just set on the new entry.
		return dataSourceId;
	}

	/**
	 * Maps each data source's non-canonical unique identifier to the data source. When two data
	 * sources share an identifier, the later one in the list overwrites the earlier one, so
	 * lookups return the last.
	 */
	public static HashMap createDataSourceIdentifiersDictionary(ArrayList<BaseDataSource> dataSources) {
		// A new map is built on each call, so later changes to dataSources are not reflected
		// unless it is rebuilt or updated through resolveDataSourceId.
		HashMap dict = new HashMap<String, BaseDataSource>();
		for (int i = 0; i < dataSources.size(); i++) {
			BaseDataSource dataSource = dataSources.get(i);
			// Identifiers are computed the same way as in resolveDataSourceId, which is what lets
			// lookups there find these entries.
			String uniqueIdentifier = defaultDataSourceId(dataSource);
			dict.put(uniqueIdentifier, dataSource);
		}
		return dict;
	}

	/**
	 * Only tabular and XMLA filters carry an item. Any other filter type returns null.
	 */
	public static BaseDataSourceItem getDashboardFilterDataSourceItem(DataSourceBasedGlobalFilter filter) {
		if (filter instanceof TabularGlobalFilter) {
            // getDataSpec is dereferenced directly, so a tabular filter must have a data spec or
            // this throws.
            return ((TabularGlobalFilter) filter).getDataSpec().getDataSourceItem();
        } else if (filter instanceof XmlaGlobalFilter) {
            // XMLA filters hold the item directly, with no data spec in between.
            return ((XmlaGlobalFilter) filter).getDataSourceItem();
        }
		return null;
	}

	/**
	 * For filter types other than tabular and XMLA, this does nothing.
	 */
	public static void setDashboardFilterDataSourceItem(DataSourceBasedGlobalFilter filter, BaseDataSourceItem dsItem) {
		// Tabular filters receive the item on their data spec, the same place
		// getDashboardFilterDataSourceItem reads it from.
		if (filter instanceof TabularGlobalFilter) {
			((TabularGlobalFilter) filter).getDataSpec().setDataSourceItem(dsItem);
		} else if (filter instanceof XmlaGlobalFilter) {
			((XmlaGlobalFilter) filter).setDataSourceItem(dsItem);
		}
	}

	/**
	 * Maps the stored text to the enum. Unknown text becomes WINDOWS, and a null value throws.
	 */
	private static RVSharePointAuthenticationMethod createSPAuthenticationMethod(String value) {
		RVSharePointAuthenticationMethod result;
		// value.equals is called first, so null throws NullPointerException before any branch is
		// chosen.
		if (value.equals("Windows")) {
			result = RVSharePointAuthenticationMethod.WINDOWS;
		} else if (value.equals("Form")) {
			result = RVSharePointAuthenticationMethod.FORM;
		} else if (value.equals("Office365")) {
			result = RVSharePointAuthenticationMethod.OFFICE365;
		} else if (value.equals("WebLogin")) {
			result = RVSharePointAuthenticationMethod.WEB_LOGIN;
		} else {
			// The fallback matches the first case, so "Windows" and unknown text give the same
			// result.
			result = RVSharePointAuthenticationMethod.WINDOWS;
		}
		return result;
	}

	/**
	 * Reverse of createSPAuthenticationMethod. Any other value is written as "Windows", so unknown
	 * methods round-trip as WINDOWS.
	 */
	private static String convertSPAuthenticationMethodToString(RVSharePointAuthenticationMethod value) {
		String result;
		// Enum identity comparison, so a null argument falls through to the "Windows" default
		// without throwing.
		if (value == RVSharePointAuthenticationMethod.WINDOWS) {
			result = "Windows";
		} else if (value == RVSharePointAuthenticationMethod.FORM) {
			result = "Form";
		} else if (value == RVSharePointAuthenticationMethod.OFFICE365) {
			result = "Office365";
		} else if (value == RVSharePointAuthenticationMethod.WEB_LOGIN) {
			result = "WebLogin";
		} else {
			result = "Windows";
		}
		return result;
	}

	/**
	 * Null-safe: a null or unknown value gives DATA.
	 */
	private static RVReportingServicesRenderMode createRPRenderModeFromString(String value) {
		RVReportingServicesRenderMode result;
		// The constant comes first in each equals call, so null falls through to the DATA default.
		if ("Report".equals(value)) {
			result = RVReportingServicesRenderMode.REPORT;
		} else if ("Data".equals(value)) {
			result = RVReportingServicesRenderMode.DATA;
		} else {
			result = RVReportingServicesRenderMode.DATA;
		}

		return result;
	}

	/**
	 * Anything other than REPORT, including null, is written as "Data".
	 */
	private static String convertRPRenderModeToString(RVReportingServicesRenderMode value) {
		String result;
		// Only REPORT is distinguished. DATA, null and any other value all give "Data".
		if (value == RVReportingServicesRenderMode.REPORT) {
			result = "Report";
		} else {
			result = "Data";
		}
		return result;
	}

	/**
	 * Maps "profiles" to PROFILES and "report" to REPORT. Any other text gives REPORT, and null
	 * throws because equals is called on value.
	 */
	private static RVGoogleAnalyticsResourceType createRPResourceTypeFromString(String value) {
		RVGoogleAnalyticsResourceType result;
		if (value.equals("profiles")) {
			result = RVGoogleAnalyticsResourceType.PROFILES;
		} else if (value.equals("report")) {
			result = RVGoogleAnalyticsResourceType.REPORT;
		} else {
			result = RVGoogleAnalyticsResourceType.REPORT;
		}
		return result;
	}

	private static String convertRPResourceTypeToString(RVGoogleAnalyticsResourceType value) {
		String result;

		// PROFILES gives "profiles". REPORT and any other value, including null, give "report".
		if (value == RVGoogleAnalyticsResourceType.PROFILES) {
			result = "profiles";
		} else if (value == RVGoogleAnalyticsResourceType.REPORT) {
			result = "report";
		} else {
			result = "report";
		}
		return result;
	}

	/**
	 * TEXT and any value not listed map to STRING1. A null argument throws, because a switch on a
	 * null enum does.
	 */
	public static DashboardDataType convertToDashboardDataType(RVSchemaColumnType dataType) {
		// For example, NUMBER maps to NUMBER and TEXT to STRING1. Any enum value without its own
		// case takes the default and also becomes STRING1.
		switch (dataType) {
		case TEXT:
			return DashboardDataType.STRING1;
		case NUMBER:
			return DashboardDataType.NUMBER;
		case DATE_TIME:
			return DashboardDataType.DATE_TIME;
		case DATE:
			return DashboardDataType.DATE;
		case TIME:
			return DashboardDataType.TIME;
		default:
			return DashboardDataType.STRING1;
		}
	}
}

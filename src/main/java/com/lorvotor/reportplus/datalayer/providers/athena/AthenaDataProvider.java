/*
 * Serves Athena tables through the AWS SDK instead of a JDBC connection, while
 * SqlBasedDataProvider supplies the query text and item handling. Each operation builds its own
 * AthenaClient from the data source's region and credentials and closes it when done. A data query
 * is submitted, polled until it finishes, and read page by page, with each text cell converted to
 * the Java type of its column. A schema-only request for a plain table reads the catalog's table
 * metadata and runs no query.
 */
package com.lorvotor.reportplus.datalayer.providers.athena;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.dashboardmodel.DashboardDataType;
import com.lorvotor.reportplus.datalayer.AuthenticationAws;
import com.lorvotor.reportplus.datalayer.AuthenticationInfo;
import com.lorvotor.reportplus.datalayer.IInMemoryDataIterator;
import com.lorvotor.reportplus.datalayer.InMemoryDataIterator;
import com.lorvotor.reportplus.datalayer.TableSchemaColumn;
import com.lorvotor.reportplus.datalayer.api.MetadataItem;
import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.sql.SqlBasedDataProvider;

import software.amazon.awssdk.auth.credentials.AwsBasicCredentials;
import software.amazon.awssdk.auth.credentials.AwsCredentialsProvider;
import software.amazon.awssdk.auth.credentials.AwsSessionCredentials;
import software.amazon.awssdk.auth.credentials.DefaultCredentialsProvider;
import software.amazon.awssdk.auth.credentials.StaticCredentialsProvider;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.athena.AthenaClient;
import software.amazon.awssdk.services.athena.model.Column;
import software.amazon.awssdk.services.athena.model.ColumnInfo;
import software.amazon.awssdk.services.athena.model.GetQueryResultsResponse;
import software.amazon.awssdk.services.athena.model.QueryExecution;
import software.amazon.awssdk.services.athena.model.QueryExecutionState;
import software.amazon.awssdk.services.athena.model.Row;
import software.amazon.awssdk.services.athena.model.StatementType;
import software.amazon.awssdk.services.athena.model.TableMetadata;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Amazon Athena through the AWS SDK client (Maven Central serves no Athena JDBC driver): the
 * tables of the data source's database, their columns, and the rows of a table or of the
 * item's custom query, run in the data source's workgroup with its output location.
 */
public class AthenaDataProvider extends SqlBasedDataProvider
{
	/**
	 * Used when the data source names no data catalog, or an empty one.
	 */
	private static final String DEFAULT_CATALOG = "AwsDataCatalog";

	@Override
	public String getProviderKey()
	{
		return ProviderKeys.athenaProviderKey;
	}

	@Override
	public String getTitle()
	{
		return "Amazon Athena";
	}

	/**
	 * None: Athena is reached through the AWS SDK, not JDBC.
	 */
	@Override
	protected String getDriverClassName()
	{
		return null;
	}

	@Override
	protected String getConnectionUrl(BaseDataSource dataSource, String database)
	{
		// Builds the regional endpoint address from the data source's region; the default port 443
		// matches its https scheme.
		return "https://athena." + AthenaProviderModel.region(dataSource) + ".amazonaws.com";
	}

	@Override
	protected int getDefaultPort()
	{
		return 443;
	}

	@Override
	protected String getTableName(String database, String schema, String table)
	{
		// Only database and table make up the name, each part quoted, giving database.table, or
		// the table alone when there is no database.
		return database == null ? quoteIdentifier(table) : quoteIdentifier(database) + "." + quoteIdentifier(table);
	}

	protected AthenaClient createClient(BaseDataSource dataSource, AuthenticationInfo authenticationInfo)
	{
		// Without AWS authentication info, the SDK's default provider chain supplies the
		// credentials.
		AwsCredentialsProvider credentials = DefaultCredentialsProvider.builder().build();
		if (authenticationInfo instanceof AuthenticationAws)
		{
			String key = authenticationInfo.getProperty("key");
			String secret = authenticationInfo.getProperty("secret");
			String sessionToken = authenticationInfo.getProperty("sessionToken");
			// A session token, when present, makes temporary session credentials; otherwise the
			// key and secret form basic credentials.
			credentials = StaticCredentialsProvider.create(sessionToken == null ? AwsBasicCredentials.create(key, secret) : AwsSessionCredentials.create(key, secret, sessionToken));
		}
		// Each call builds a new client; every caller here closes it with try-with-resources.
		return AthenaClient.builder().region(Region.of(AthenaProviderModel.region(dataSource))).credentialsProvider(credentials).build();
	}

	private static String catalog(BaseDataSource dataSource)
	{
		String catalog = AthenaProviderModel.dataCatalog(dataSource);
		return catalog == null || catalog.isEmpty() ? DEFAULT_CATALOG : catalog;
	}

	@Override
	protected void verify(BaseDataSource dataSource, AuthenticationInfo authenticationInfo) throws Exception
	{
		try (AthenaClient client = createClient(dataSource, authenticationInfo))
		{
			// Listing at most one database is enough to check credentials, region and catalog; any
			// failure surfaces as the SDK's exception.
			client.listDatabases(b -> b.catalogName(catalog(dataSource)).maxResults(1));
		}
	}

	/**
	 * The tables and views of the data source's database.
	 */
	@Override
	protected ArrayList<MetadataItem> listChildren(BaseDataSource dataSource, BaseDataSourceItem parent, AuthenticationInfo authenticationInfo) throws Exception
	{
		ArrayList<MetadataItem> items = new ArrayList<MetadataItem>();
		try (AthenaClient client = createClient(dataSource, authenticationInfo))
		{
			// The paginator fetches every page of table metadata, and each table's name becomes a
			// child item of type Table.
			for (TableMetadata table : client.listTableMetadataPaginator(b -> b.catalogName(catalog(dataSource)).databaseName(AthenaProviderModel.database(dataSource))).tableMetadataList())
			{
				items.add(newItem(dataSource, table.name(), null, null, "Table"));
			}
		}
		return items;
	}

	@Override
	protected IInMemoryDataIterator query(BaseDataSource dataSource, BaseDataSourceItem dataSourceItem, AuthenticationInfo authenticationInfo, boolean schemaOnly) throws Exception
	{
		String database = AthenaProviderModel.database(dataSource);
		try (AthenaClient client = createClient(dataSource, authenticationInfo))
		{
			// A plain table's schema comes from its metadata without running a query; a custom
			// query still runs, because only its result carries its columns.
			if (schemaOnly && getCustomQuery(dataSourceItem) == null)
				return tableSchema(client, dataSource, AthenaProviderModel.table(dataSourceItem));

			String sql = getQuery(dataSource, dataSourceItem);
			// startQueryExecution only submits the query; its execution id drives the polling and
			// the result reads that follow.
			String id = client.startQueryExecution(b -> b.queryString(sql)
					.queryExecutionContext(c -> c.catalog(catalog(dataSource)).database(database))
					.resultConfiguration(r -> r.outputLocation(AthenaProviderModel.outputLocation(dataSource)))
					.workGroup(AthenaProviderModel.workgroup(dataSource))).queryExecutionId();
			QueryExecution execution = waitFor(client, id);

			ArrayList<TableSchemaColumn> schema = null;
			ArrayList<List> rows = new ArrayList<List>();
			// Athena returns the column names as the first row of a DML (SELECT) result; the flag
			// is cleared after skipping that one row, so later pages keep all their rows.
			boolean skipHeader = execution.statementType() == StatementType.DML;
			for (GetQueryResultsResponse page : client.getQueryResultsPaginator(b -> b.queryExecutionId(id)))
			{
				// Columns are taken from the first page only; with schemaOnly the loop stops right
				// there and no rows are read.
				if (schema == null)
				{
					schema = new ArrayList<TableSchemaColumn>();
					for (ColumnInfo info : page.resultSet().resultSetMetadata().columnInfo())
						schema.add(column(info.name(), info.type()));
					if (schemaOnly)
						break;
				}
				for (Row row : page.resultSet().rows())
				{
					if (skipHeader)
					{
						skipHeader = false;
						continue;
					}
					ArrayList<Object> values = new ArrayList<Object>();
					for (int i = 0; i < schema.size(); i++)
						values.add(value(row.data().get(i).varCharValue(), schema.get(i).getType()));
					rows.add(values);
				}
			}
			// A result with no pages still yields an empty column list instead of null.
			return new InMemoryDataIterator(schema != null ? schema : new ArrayList<TableSchemaColumn>(), rows);
		}
	}

	/**
	 * Polls every 500 ms until the query succeeds; FAILED or CANCELLED throws with Athena's stated
	 * reason, and any other state, such as QUEUED or RUNNING, keeps waiting.
	 */
	private static QueryExecution waitFor(AthenaClient client, String id) throws Exception
	{
		while (true)
		{
			QueryExecution execution = client.getQueryExecution(b -> b.queryExecutionId(id)).queryExecution();
			QueryExecutionState state = execution.status().state();
			if (state == QueryExecutionState.SUCCEEDED)
				return execution;
			if (state == QueryExecutionState.FAILED || state == QueryExecutionState.CANCELLED)
				throw new Exception(execution.status().stateChangeReason());
			Thread.sleep(500);
		}
	}

	private static IInMemoryDataIterator tableSchema(AthenaClient client, BaseDataSource dataSource, String table)
	{
		TableMetadata metadata = client.getTableMetadata(b -> b.catalogName(catalog(dataSource)).databaseName(AthenaProviderModel.database(dataSource)).tableName(table)).tableMetadata();
		ArrayList<TableSchemaColumn> schema = new ArrayList<TableSchemaColumn>();
		for (Column column : metadata.columns())
			schema.add(column(column.name(), column.type()));
		// Partition keys are listed apart from the regular columns in Athena's metadata, so they
		// are appended after them.
		for (Column column : metadata.partitionKeys())
			schema.add(column(column.name(), column.type()));
		return new InMemoryDataIterator(schema, new ArrayList<List>());
	}

	private static TableSchemaColumn column(String name, String athenaType)
	{
		String type = athenaType.toLowerCase(Locale.ROOT);
		TableSchemaColumn column = new TableSchemaColumn();
		column.setName(name);
		column.setLabel(name);
		// Matches on the start of the lower-cased type, so decimal(10,2), int and bigint all give
		// NUMBER.
		if (type.matches("(tinyint|smallint|int|integer|bigint|double|float|real|decimal).*"))
			column.setType(DashboardDataType.NUMBER);
		else if (type.equals("date"))
			column.setType(DashboardDataType.DATE);
		else if (type.startsWith("timestamp"))
			column.setType(DashboardDataType.DATE_TIME);
		else if (type.startsWith("time"))
			column.setType(DashboardDataType.TIME);
		else
			column.setType(DashboardDataType.STRING1);
		return column;
	}

	/**
	 * Athena answers text; a timestamp may end with its time zone, which is dropped.
	 */
	private static Object value(String text, DashboardDataType type)
	{
		if (text == null)
			return null;
		switch (type)
		{
			case NUMBER:
				// BigDecimal keeps the exact text, so large bigint and decimal values lose no
				// digits.
				return new BigDecimal(text);
			case DATE:
				return Date.valueOf(text);
			case DATE_TIME:
				// A trailing space followed by a zone name, such as UTC or Europe/Berlin, is
				// removed before Timestamp.valueOf parses the rest.
				return Timestamp.valueOf(text.replaceFirst(" [A-Za-z][A-Za-z/_+\\-:0-9]*$", ""));
			case TIME:
				// Time.valueOf accepts only HH:mm:ss, so anything after the first eight characters
				// is cut: 10:15:30.500 becomes 10:15:30.
				return Time.valueOf(text.substring(0, Math.min(8, text.length())));
			default:
				return text;
		}
	}
}

package com.lorvotor.reportplus.datalayer.providers.sql;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceObject;
import com.lorvotor.reportplus.dashboardmodel.DashboardDataType;
import com.lorvotor.reportplus.dashboardmodel.DataSourceItem;
import com.lorvotor.reportplus.datalayer.AuthenticationInfo;
import com.lorvotor.reportplus.datalayer.BaseDataProvider;
import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.DataLayerMetadataItemListSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerObjectSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerPropertyDescriptorListSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerSchemaSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerSuccessBlock;
import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.IInMemoryDataIterator;
import com.lorvotor.reportplus.datalayer.InMemoryDataIterator;
import com.lorvotor.reportplus.datalayer.ProviderDataRequest;
import com.lorvotor.reportplus.datalayer.ProviderVerifyConnectionRequest;
import com.lorvotor.reportplus.datalayer.ReportPlusError;
import com.lorvotor.reportplus.datalayer.TableSchemaColumn;
import com.lorvotor.reportplus.datalayer.api.ISdkModelAware;
import com.lorvotor.reportplus.datalayer.api.MetadataItem;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderChildrenRequest;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderParametersRequest;
import com.lorvotor.reportplus.datalayer.api.PropertyDescriptor;
import com.lorvotor.reportplus.datalayer.api.TaskHandle;
import com.lorvotor.reportplus.datalayer.engine.util.EngineConstants;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * The common SQL provider: a data source's tree (databases, schemas, then tables, views and
 * stored procedures), the schema and rows of a table, a procedure or the item's custom query,
 * a procedure's parameters, and connection verification, over JDBC. Each database gives its driver, its URL and connection properties, its identifier
 * quoting and the levels of its tree; the shared query engine groups and filters the rows.
 * A custom query runs as given; table names are quoted identifiers, and the values of a stored
 * procedure's parameters go in as JDBC parameters. Its items are already in the form that the
 * SDK model converts, so the host's object encoder and filter see them as they are.
 */
public abstract class SqlBasedDataProvider extends BaseDataProvider implements ISdkModelAware
{
	private static final String[] TABLE_TYPES = { "TABLE", "VIEW" };

	/**
	 * The JDBC driver class, loaded before the first connection.
	 */
	protected abstract String getDriverClassName();

	/**
	 * The JDBC URL of the data source, connected to database (null: the server's default).
	 */
	protected abstract String getConnectionUrl(BaseDataSource dataSource, String database);

	protected abstract int getDefaultPort();

	/**
	 * Whether the tree has a schema level between the databases and the tables.
	 */
	protected boolean hasSchemas()
	{
		return true;
	}

	/**
	 * The item property that names a stored procedure ("Procedure", or "Function" where the SDK
	 * item calls it so), or null where the database's items run none.
	 */
	protected String getProcedurePropertyName()
	{
		return null;
	}

	/**
	 * ANSI quoting; the quote inside a name is doubled.
	 */
	protected String quoteIdentifier(String name)
	{
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * The table as the connection to its database names it: schema.table, or table alone.
	 */
	protected String getTableName(String database, String schema, String table)
	{
		return schema == null || schema.isEmpty() ? quoteIdentifier(table) : quoteIdentifier(schema) + "." + quoteIdentifier(table);
	}

	/**
	 * User and password of the resolved credentials (any kind that holds them).
	 */
	protected Properties getConnectionProperties(BaseDataSource dataSource, String database, AuthenticationInfo authenticationInfo)
	{
		Properties properties = new Properties();
		if (authenticationInfo != null)
		{
			putIfSet(properties, "user", authenticationInfo.getProperty("user"));
			putIfSet(properties, "password", authenticationInfo.getProperty("password"));
		}
		return properties;
	}

	protected Connection openConnection(BaseDataSource dataSource, String database, AuthenticationInfo authenticationInfo) throws Exception
	{
		Class.forName(getDriverClassName());
		return DriverManager.getConnection(getConnectionUrl(dataSource, database), getConnectionProperties(dataSource, database, authenticationInfo));
	}

	protected List<String> listDatabases(DatabaseMetaData metaData) throws Exception
	{
		return names(metaData.getCatalogs(), "TABLE_CAT");
	}

	protected List<String> listSchemas(DatabaseMetaData metaData, String database) throws Exception
	{
		return names(metaData.getSchemas(database, null), "TABLE_SCHEM");
	}

	protected ResultSet listTables(DatabaseMetaData metaData, String database, String schema) throws Exception
	{
		return metaData.getTables(database, schema, "%", TABLE_TYPES);
	}

	@Override
	public TaskHandle verifyConnection(IDataLayerContext context, ProviderVerifyConnectionRequest request, DataLayerSuccessBlock handler, DataLayerErrorBlock errorHandler)
	{
		return answer(() -> {
			verify(request.getDataSource(), request.getAuthenticationInfo());
			return null;
		}, done -> handler.invoke(), errorHandler);
	}

	protected void verify(BaseDataSource dataSource, AuthenticationInfo authenticationInfo) throws Exception
	{
		try (Connection connection = openConnection(dataSource, property(dataSource, EngineConstants.databasePropertyName), authenticationInfo))
		{
			connection.getMetaData().getDatabaseProductName();
		}
	}

	@Override
	public TaskHandle loadData(IDataLayerContext context, ProviderDataRequest request, DataLayerObjectSuccessBlock handler, DataLayerErrorBlock errorHandler)
	{
		return answer(() -> query(request.getDataSource(), request.getDataSourceItem(), request.getAuthenticationInfo(), false), handler::invoke, errorHandler);
	}

	/**
	 * The columns of the item's query, read from a run that fetches no row.
	 */
	@Override
	public TaskHandle getSchema(IDataLayerContext context, ProviderDataRequest request, DataLayerSchemaSuccessBlock handler, DataLayerErrorBlock errorHandler)
	{
		return answer(() -> query(request.getDataSource(), request.getDataSourceItem(), request.getAuthenticationInfo(), true), rows -> handler.invoke(rows.getSchema()), errorHandler);
	}

	/**
	 * The item's custom query when it holds one, else all of its table.
	 */
	protected String getQuery(BaseDataSource dataSource, BaseDataSourceItem dataSourceItem) throws Exception
	{
		String customQuery = getCustomQuery(dataSourceItem);
		if (customQuery != null)
			return customQuery;
		String table = property(dataSourceItem, "Table");
		if (table == null)
			throw new Exception("The data source item names no table and no query");
		return "SELECT * FROM " + getTableName(database(dataSource, dataSourceItem), schema(dataSource, dataSourceItem), table);
	}

	protected IInMemoryDataIterator query(BaseDataSource dataSource, BaseDataSourceItem dataSourceItem, AuthenticationInfo authenticationInfo, boolean schemaOnly) throws Exception
	{
		try (Connection connection = openConnection(dataSource, database(dataSource, dataSourceItem), authenticationInfo);
				Statement statement = prepare(connection, dataSource, dataSourceItem))
		{
			if (schemaOnly)
				statement.setMaxRows(1);
			boolean hasRows = statement instanceof CallableStatement ? ((CallableStatement)statement).execute() : statement.execute(getQuery(dataSource, dataSourceItem));
			while (!hasRows && statement.getUpdateCount() != -1)
				hasRows = statement.getMoreResults();
			if (!hasRows)
				throw new Exception("The query returned no rows");
			try (ResultSet resultSet = statement.getResultSet())
			{
				ResultSetMetaData metaData = resultSet.getMetaData();
				ArrayList<TableSchemaColumn> schema = new ArrayList<TableSchemaColumn>();
				for (int i = 1; i <= metaData.getColumnCount(); i++)
				{
					TableSchemaColumn column = new TableSchemaColumn();
					column.setName(metaData.getColumnLabel(i));
					column.setLabel(metaData.getColumnLabel(i));
					column.setType(dataType(metaData.getColumnType(i)));
					schema.add(column);
				}
				ArrayList<List> rows = new ArrayList<List>();
				while (!schemaOnly && resultSet.next())
				{
					ArrayList<Object> row = new ArrayList<Object>();
					for (int i = 1; i <= schema.size(); i++)
						row.add(value(resultSet, i, metaData.getColumnType(i)));
					rows.add(row);
				}
				return new InMemoryDataIterator(schema, rows);
			}
		}
	}

	/**
	 * A call of the item's stored procedure, its parameters bound by name from the item's
	 * parameters, unless the item holds a custom query; else a plain statement.
	 */
	private Statement prepare(Connection connection, BaseDataSource dataSource, BaseDataSourceItem dataSourceItem) throws Exception
	{
		String procedure = getCustomQuery(dataSourceItem) == null ? getProcedure(dataSourceItem) : null;
		if (procedure == null)
			return connection.createStatement();
		String database = database(dataSource, dataSourceItem);
		String schema = hasSchemas() ? schema(dataSource, dataSourceItem) : null;
		ArrayList<PropertyDescriptor> parameters = procedureParameters(connection.getMetaData(), database, schema, procedure);
		CallableStatement call = connection.prepareCall("{call " + getTableName(database, schema, procedure) + "(" + String.join(", ", Collections.nCopies(parameters.size(), "?")) + ")}");
		for (int i = 0; i < parameters.size(); i++)
			call.setObject(i + 1, dataSourceItem.getParameters().getObjectValue(parameters.get(i).getName()));
		return call;
	}

	protected String getProcedure(BaseDataSourceItem dataSourceItem)
	{
		return getProcedurePropertyName() == null ? null : property(dataSourceItem, getProcedurePropertyName());
	}

	private boolean isFunction()
	{
		return "Function".equals(getProcedurePropertyName());
	}

	/**
	 * The input parameters of a stored procedure or function, in their order.
	 */
	private ArrayList<PropertyDescriptor> procedureParameters(DatabaseMetaData metaData, String database, String schema, String procedure) throws Exception
	{
		ArrayList<PropertyDescriptor> parameters = new ArrayList<PropertyDescriptor>();
		try (ResultSet columns = isFunction() ? metaData.getFunctionColumns(database, schema, procedure, "%") : metaData.getProcedureColumns(database, schema, procedure, "%"))
		{
			while (columns.next())
			{
				// functionColumnIn and functionColumnInOut have the same values.
				short kind = columns.getShort("COLUMN_TYPE");
				if (kind == DatabaseMetaData.procedureColumnIn || kind == DatabaseMetaData.procedureColumnInOut)
					parameters.add(new PropertyDescriptor(columns.getString("COLUMN_NAME"), columns.getString("COLUMN_NAME"), columns.getString("TYPE_NAME"), null));
			}
		}
		return parameters;
	}

	/**
	 * The parameters of a stored procedure item; a table or a query has none.
	 */
	@Override
	public TaskHandle getParameters(IDataLayerContext context, final MetadataProviderParametersRequest request, final DataLayerPropertyDescriptorListSuccessBlock handler, final DataLayerErrorBlock errorHandler)
	{
		final String procedure = getProcedure(request.getDataSourceItem());
		if (procedure == null)
		{
			handler.invoke(new ArrayList<PropertyDescriptor>());
			return new TaskHandle();
		}
		getAuthenticationInfo(context, request.getContext(), request.getDataSource(), authenticationInfo -> answer(() -> {
			String database = database(request.getDataSource(), request.getDataSourceItem());
			try (Connection connection = openConnection(request.getDataSource(), database, authenticationInfo))
			{
				return procedureParameters(connection.getMetaData(), database, hasSchemas() ? schema(request.getDataSource(), request.getDataSourceItem()) : null, procedure);
			}
		}, handler::invoke, errorHandler), errorHandler);
		return new TaskHandle();
	}

	protected static DashboardDataType dataType(int sqlType)
	{
		switch (sqlType)
		{
			case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
			case Types.FLOAT: case Types.REAL: case Types.DOUBLE: case Types.NUMERIC: case Types.DECIMAL:
				return DashboardDataType.NUMBER;
			case Types.DATE:
				return DashboardDataType.DATE;
			case Types.TIME: case Types.TIME_WITH_TIMEZONE:
				return DashboardDataType.TIME;
			case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
				return DashboardDataType.DATE_TIME;
			default:
				return DashboardDataType.STRING1;
		}
	}

	private static Object value(ResultSet resultSet, int index, int sqlType) throws Exception
	{
		switch (sqlType)
		{
			case Types.BIT: case Types.BOOLEAN:
				return resultSet.getObject(index);
			case Types.DATE:
				return resultSet.getDate(index);
			case Types.TIME: case Types.TIME_WITH_TIMEZONE:
				return resultSet.getTime(index);
			case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
				return resultSet.getTimestamp(index);
			default:
				if (dataType(sqlType) == DashboardDataType.NUMBER)
					return resultSet.getBigDecimal(index);
				return resultSet.getString(index);
		}
	}

	@Override
	public void prepareForSdkModel(MetadataItem item)
	{
	}

	@Override
	public void unprepareForSdkModel(MetadataItem item)
	{
	}

	/**
	 * The first level that neither the data source nor the parent item fixes: databases, then
	 * schemas, then the tables and views.
	 */
	@Override
	public TaskHandle getChildren(final IDataLayerContext context, final MetadataProviderChildrenRequest request, final DataLayerMetadataItemListSuccessBlock handler, final DataLayerErrorBlock errorHandler)
	{
		final BaseDataSource dataSource = request.getParentItem().getDataSource() != null ? request.getParentItem().getDataSource() : request.getDataSource();
		getAuthenticationInfo(context, request.getContext(), dataSource, authenticationInfo ->
			answer(() -> listChildren(dataSource, request.getParentItem().getDataSourceItem(), authenticationInfo), handler::invoke, errorHandler), errorHandler);
		return new TaskHandle();
	}

	protected ArrayList<MetadataItem> listChildren(BaseDataSource dataSource, BaseDataSourceItem parent, AuthenticationInfo authenticationInfo) throws Exception
	{
		String database = database(dataSource, parent);
		String schema = hasSchemas() ? schema(dataSource, parent) : null;
		ArrayList<MetadataItem> items = new ArrayList<MetadataItem>();
		try (Connection connection = openConnection(dataSource, database, authenticationInfo))
		{
			DatabaseMetaData metaData = connection.getMetaData();
			if (database == null)
			{
				for (String name : listDatabases(metaData))
					items.add(newItem(dataSource, name, name, null, null));
			}
			else if (hasSchemas() && schema == null)
			{
				for (String name : listSchemas(metaData, database))
					items.add(newItem(dataSource, name, database, name, null));
			}
			else
			{
				try (ResultSet tables = listTables(metaData, database, schema))
				{
					while (tables.next())
						items.add(newItem(dataSource, tables.getString("TABLE_NAME"), database, schema, "Table"));
				}
				if (getProcedurePropertyName() != null)
				{
					// SQL Server names a procedure with its group number: "name;1".
					for (String name : isFunction() ? names(metaData.getFunctions(database, schema, "%"), "FUNCTION_NAME") : names(metaData.getProcedures(database, schema, "%"), "PROCEDURE_NAME"))
						items.add(newItem(dataSource, name.replaceFirst(";\\d+$", ""), database, schema, getProcedurePropertyName()));
				}
			}
		}
		return items;
	}

	/**
	 * An item of the tree: a database or schema to open, or, when leafProperty is set (Table,
	 * Procedure ...), a leaf with tabular data that the property names by its title.
	 */
	protected static MetadataItem newItem(BaseDataSource dataSource, String title, String database, String schema, String leafProperty)
	{
		DataSourceItem item = new DataSourceItem();
		item.setDataSourceId(dataSource.getId());
		item.setTitle(title);
		item.setId(String.join(".", database == null ? "" : database, schema == null ? "" : schema, leafProperty == null ? "" : title));
		if (database != null)
			item.getProperties().setObjectValue(EngineConstants.databasePropertyName, database);
		if (schema != null)
			item.getProperties().setObjectValue(EngineConstants.schemaPropertyName, schema);
		if (leafProperty != null)
			item.getProperties().setObjectValue(leafProperty, title);
		item.setHasTabularData(leafProperty != null);
		MetadataItem metadataItem = new MetadataItem(dataSource, item);
		metadataItem.setHasChildren(leafProperty == null);
		return metadataItem;
	}

	protected static List<String> names(ResultSet resultSet, String column) throws Exception
	{
		ArrayList<String> names = new ArrayList<String>();
		try (ResultSet rs = resultSet)
		{
			while (rs.next())
				names.add(rs.getString(column));
		}
		return names;
	}

	protected static String getCustomQuery(BaseDataSourceItem dataSourceItem)
	{
		Object query = dataSourceItem.getParameters().getObjectValue(EngineConstants.rpCustomQuery);
		if (query == null)
			query = dataSourceItem.getProperties().getObjectValue(EngineConstants.rpCustomQuery);
		return query instanceof String && !((String)query).trim().isEmpty() ? (String)query : null;
	}

	/**
	 * The item's database when it names one, else the data source's.
	 */
	protected static String database(BaseDataSource dataSource, BaseDataSourceItem dataSourceItem)
	{
		String database = property(dataSourceItem, EngineConstants.databasePropertyName);
		return database != null ? database : property(dataSource, EngineConstants.databasePropertyName);
	}

	protected static String schema(BaseDataSource dataSource, BaseDataSourceItem dataSourceItem)
	{
		String schema = property(dataSourceItem, EngineConstants.schemaPropertyName);
		return schema != null ? schema : property(dataSource, EngineConstants.schemaPropertyName);
	}

	protected static String property(BaseDataSourceObject dataSourceOrItem, String name)
	{
		return dataSourceOrItem == null ? null : text(dataSourceOrItem.getProperties().getObjectValue(name));
	}

	protected static String text(Object value)
	{
		return value instanceof String && !((String)value).isEmpty() ? (String)value : null;
	}

	protected String host(BaseDataSource dataSource)
	{
		return property(dataSource, EngineConstants.hostPropertyName);
	}

	protected int port(BaseDataSource dataSource)
	{
		int port = dataSource.getProperties().getIntValue(EngineConstants.portPropertyName);
		return port > 0 ? port : getDefaultPort();
	}

	/**
	 * Hands what the call returns to the block, or its failure to errorHandler.
	 */
	private static <T> TaskHandle answer(Callable<T> call, Consumer<T> handler, DataLayerErrorBlock errorHandler)
	{
		T value;
		try
		{
			value = call.call();
		}
		catch (Exception e)
		{
			errorHandler.invoke(new ReportPlusError(e));
			return new TaskHandle();
		}
		handler.accept(value);
		return new TaskHandle();
	}

	protected static void putIfSet(Properties properties, String name, Object value)
	{
		if (value != null)
			properties.put(name, value);
	}
}

/*
 * Maps Oracle onto SqlBasedDataProvider by treating schemas as databases. listDatabases returns
 * the schemas, and listTables and getTableName pass the chosen database on in the schema position,
 * with no catalog.
 */
package com.lorvotor.reportplus.datalayer.providers.oracle;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.sql.SqlBasedDataProvider;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.List;

/**
 * Oracle through its thin driver, by SID or by SERVICE_NAME. An Oracle "Database" is a schema
 * (the owner of the tables): the tree lists the schemas, then their tables and views.
 */
public class OracleProvider extends SqlBasedDataProvider
{
	@Override
	public String getProviderKey()
	{
		return ProviderKeys.oracleProviderKey;
	}

	@Override
	public String getTitle()
	{
		return "Oracle";
	}

	@Override
	protected String getDriverClassName()
	{
		return "oracle.jdbc.OracleDriver";
	}

	@Override
	protected int getDefaultPort()
	{
		return 1521;
	}

	@Override
	protected String getConnectionUrl(BaseDataSource dataSource, String database)
	{
		String sid = property(dataSource, "SID");
		// A SID wins when both are set and gives host:port:SID; otherwise the
		// //host:port/SERVICE_NAME form is built.
		if (sid != null)
			return "jdbc:oracle:thin:@" + host(dataSource) + ":" + port(dataSource) + ":" + sid;
		return "jdbc:oracle:thin:@//" + host(dataSource) + ":" + port(dataSource) + "/" + property(dataSource, "SERVICE_NAME");
	}

	@Override
	protected boolean hasSchemas()
	{
		return false;
	}

	@Override
	protected List<String> listDatabases(DatabaseMetaData metaData) throws Exception
	{
		return listSchemas(metaData, null);
	}

	@Override
	protected ResultSet listTables(DatabaseMetaData metaData, String database, String schema) throws Exception
	{
		// The database argument moves into the schema position and the catalog is null; the schema
		// argument itself goes unused, since hasSchemas is false.
		return super.listTables(metaData, null, database);
	}

	@Override
	protected String getTableName(String database, String schema, String table)
	{
		// The same shift: database HR and table EMP are named as schema HR with no database.
		return super.getTableName(null, database, table);
	}
}

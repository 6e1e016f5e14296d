/*
 * Supplies the jTDS details that SqlBasedDataProvider asks for: driver class, default port 5000,
 * URL, identifier quoting and schema listing. The URL names only host and port. openConnection
 * then switches the connection to the requested database, and listSchemas depends on that switch.
 */
package com.lorvotor.reportplus.datalayer.providers.sybase;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.datalayer.AuthenticationInfo;
import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.sql.SqlBasedDataProvider;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.List;

/**
 * SAP Sybase ASE through the jTDS driver: databases, their owners (schemas), then tables and
 * views. The connection selects the database (setCatalog).
 */
public class SybaseProvider extends SqlBasedDataProvider
{
	@Override
	public String getProviderKey()
	{
		return ProviderKeys.sybaseProviderKey;
	}

	@Override
	public String getTitle()
	{
		return "Sybase";
	}

	@Override
	protected String getDriverClassName()
	{
		return "net.sourceforge.jtds.jdbc.Driver";
	}

	@Override
	protected int getDefaultPort()
	{
		return 5000;
	}

	@Override
	protected String getConnectionUrl(BaseDataSource dataSource, String database)
	{
		// database is not part of the URL; openConnection selects it after connecting.
		return "jdbc:jtds:sybase://" + host(dataSource) + ":" + port(dataSource);
	}

	@Override
	protected Connection openConnection(BaseDataSource dataSource, String database, AuthenticationInfo authenticationInfo) throws Exception
	{
		Connection connection = super.openConnection(dataSource, database, authenticationInfo);
		// A null database leaves the connection on whatever database it opened with.
		if (database != null)
			connection.setCatalog(database);
		return connection;
	}

	/**
	 * jTDS lists the schemas of the current database only, without the JDBC 4 filter.
	 */
	@Override
	protected List<String> listSchemas(DatabaseMetaData metaData, String database) throws Exception
	{
		// No catalog argument is passed, so the result follows the catalog set in openConnection.
		return names(metaData.getSchemas(), "TABLE_SCHEM");
	}

	@Override
	protected String quoteIdentifier(String name)
	{
		// Wraps the name in brackets, with ] doubled: a]b becomes [a]]b].
		return "[" + name.replace("]", "]]") + "]";
	}
}

/*
 * Supplies SqlBasedDataProvider with the MariaDB driver settings for MySQL servers. A connection
 * is first tried with sslMode trust. openConnection retries once without TLS only when the server
 * reports that it has none, and then selects the requested database on the connection. Because
 * there are no schemas, tables are addressed as database.table in backquotes.
 */
package com.lorvotor.reportplus.datalayer.providers.mysql;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.datalayer.AuthenticationInfo;
import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.sql.SqlBasedDataProvider;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLNonTransientConnectionException;
import java.util.Properties;

/**
 * MySQL (and MariaDB) through the MariaDB client: databases, then their tables, views and
 * procedures. The connection uses TLS when the server offers it, as MySQL clients do by default.
 */
public class MySqlProvider extends SqlBasedDataProvider
{
	@Override
	public String getProviderKey()
	{
		return ProviderKeys.mySQLProviderKey;
	}

	@Override
	public String getTitle()
	{
		return "MySQL";
	}

	@Override
	protected String getDriverClassName()
	{
		return "org.mariadb.jdbc.Driver";
	}

	@Override
	protected int getDefaultPort()
	{
		return 3306;
	}

	/**
	 * No database in the URL: the connection selects it (setCatalog), and tables are named with
	 * their database.
	 */
	@Override
	protected String getConnectionUrl(BaseDataSource dataSource, String database)
	{
		return "jdbc:mariadb://" + host(dataSource) + ":" + port(dataSource) + "/";
	}

	@Override
	protected Properties getConnectionProperties(BaseDataSource dataSource, String database, AuthenticationInfo authenticationInfo)
	{
		Properties properties = super.getConnectionProperties(dataSource, database, authenticationInfo);
		// With trust, the connection is encrypted but the server certificate is not checked.
		properties.setProperty("sslMode", "trust");
		return properties;
	}

	@Override
	protected Connection openConnection(BaseDataSource dataSource, String database, AuthenticationInfo authenticationInfo) throws Exception
	{
		Connection connection;
		try
		{
			connection = super.openConnection(dataSource, database, authenticationInfo);
		}
		catch (SQLNonTransientConnectionException e)
		{
			// Any other connection failure, or one without a message, is rethrown unchanged.
			if (e.getMessage() == null || !e.getMessage().contains("ssl not enabled in the server"))
				throw e;
			// The retry builds fresh properties, replaces sslMode, and opens through DriverManager
			// directly with the same URL.
			Properties properties = getConnectionProperties(dataSource, database, authenticationInfo);
			properties.setProperty("sslMode", "disable");
			connection = DriverManager.getConnection(getConnectionUrl(dataSource, database), properties);
		}
		// Both paths reach this line, so the catalog is set whether or not TLS was used; with a
		// null database no catalog is selected.
		if (database != null)
			connection.setCatalog(database);
		return connection;
	}

	@Override
	protected String getProcedurePropertyName()
	{
		return "Procedure";
	}

	@Override
	protected boolean hasSchemas()
	{
		return false;
	}

	@Override
	protected String quoteIdentifier(String name)
	{
		return "`" + name.replace("`", "``") + "`";
	}

	@Override
	protected String getTableName(String database, String schema, String table)
	{
		// For database sales and table my`t this gives `sales`.`my``t`; with a null database only
		// the quoted table name is returned.
		return database == null ? quoteIdentifier(table) : quoteIdentifier(database) + "." + quoteIdentifier(table);
	}
}

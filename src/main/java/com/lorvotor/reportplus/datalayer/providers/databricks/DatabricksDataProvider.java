/*
 * Adapts the generic SQL provider to Databricks. It supplies the driver class, a default port, a
 * JDBC URL built from the stored host and port, and connection properties that carry the HTTP
 * path, the chosen catalog and the credentials. Identifiers are quoted with backticks, and table
 * names are qualified with the catalog when one is known.
 */
package com.lorvotor.reportplus.datalayer.providers.databricks;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.datalayer.AuthenticationInfo;
import com.lorvotor.reportplus.datalayer.AuthenticationToken;
import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.sql.SqlBasedDataProvider;

import java.util.Properties;

/**
 * Databricks SQL through the Databricks JDBC driver: catalogs (the "Database"), schemas, then
 * tables and views. A personal access token (or a password that holds one) signs in as token
 * authentication; an OAuth token as an access token.
 */
public class DatabricksDataProvider extends SqlBasedDataProvider
{
	@Override
	public String getProviderKey()
	{
		return ProviderKeys.databricksProviderKey;
	}

	@Override
	public String getTitle()
	{
		return "Databricks";
	}

	@Override
	protected String getDriverClassName()
	{
		return "com.databricks.client.jdbc.Driver";
	}

	@Override
	protected int getDefaultPort()
	{
		return 443;
	}

	@Override
	protected String getConnectionUrl(BaseDataSource dataSource, String database)
	{
		return "jdbc:databricks://" + DatabricksDataSourceHelper.getHost(dataSource) + ":" + port(dataSource);
	}

	@Override
	protected Properties getConnectionProperties(BaseDataSource dataSource, String database, AuthenticationInfo authenticationInfo)
	{
		Properties properties = new Properties();
		// Every connection asks for HTTP transport with SSL, whatever the data source holds.
		properties.setProperty("transportMode", "http");
		properties.setProperty("ssl", "1");
		putIfSet(properties, "httpPath", DatabricksDataSourceHelper.getHttpPath(dataSource));
		putIfSet(properties, "ConnCatalog", database);
		// The AuthenticationToken test must come before the general branch, because a token is
		// also an AuthenticationInfo and would otherwise be handled there. Any other non-null info
		// signs in with the fixed user name "token".
		if (authenticationInfo instanceof AuthenticationToken)
		{
			properties.setProperty("AuthMech", "11");
			properties.setProperty("Auth_Flow", "0");
			putIfSet(properties, "Auth_AccessToken", ((AuthenticationToken)authenticationInfo).getToken());
		}
		else if (authenticationInfo != null)
		{
			// A "token" property takes precedence over "password", so the password field can carry
			// the token instead.
			String token = authenticationInfo.getProperty("token");
			properties.setProperty("AuthMech", "3");
			properties.setProperty("UID", "token");
			putIfSet(properties, "PWD", token != null ? token : authenticationInfo.getProperty("password"));
		}
		// With null authentication no AuthMech or credentials are set at all.
		return properties;
	}

	@Override
	protected String quoteIdentifier(String name)
	{
		// Backticks inside a name are doubled, so a`b becomes `a``b`.
		return "`" + name.replace("`", "``") + "`";
	}

	@Override
	protected String getTableName(String database, String schema, String table)
	{
		// Prefixes the quoted catalog to whatever the base class produces: catalog main gives
		// `main`.<base name>. With no catalog the base form is returned unchanged.
		return database == null ? super.getTableName(database, schema, table) : quoteIdentifier(database) + "." + super.getTableName(database, schema, table);
	}
}

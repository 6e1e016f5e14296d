/*
 * Fills in the driver class, port, URL, identifier quoting and connection properties that
 * SqlBasedDataProvider asks its subclasses for, so the base class can open connections and browse
 * the catalog. The URL carries only host and port, and getConnectionProperties adds everything
 * else on top of the base class's properties. The Azure subclasses inherit all of this unchanged.
 */
package com.lorvotor.reportplus.datalayer.providers.mssql;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.datalayer.AuthenticationInfo;
import com.lorvotor.reportplus.datalayer.AuthenticationMicrosoftEntraID;
import com.lorvotor.reportplus.datalayer.AuthenticationToken;
import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.engine.util.EngineConstants;
import com.lorvotor.reportplus.datalayer.providers.sql.SqlBasedDataProvider;

import java.util.Properties;

/**
 * Microsoft SQL Server: databases, schemas, then tables, views and procedures. The database,
 * Encrypt and TrustServerCertificate of the data source go in as connection properties; a
 * domain in the credentials selects NTLM, Entra ID credentials a service principal, a token an
 * access token.
 */
public class MsSqlServerProvider extends SqlBasedDataProvider
{
	@Override
	public String getProviderKey()
	{
		return ProviderKeys.sqlServerProviderKey;
	}

	@Override
	public String getTitle()
	{
		return "Microsoft SQL Server";
	}

	@Override
	protected String getDriverClassName()
	{
		return "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	}

	@Override
	protected int getDefaultPort()
	{
		return 1433;
	}

	@Override
	protected String getConnectionUrl(BaseDataSource dataSource, String database)
	{
		// The database is not part of the URL; getConnectionProperties passes it as databaseName
		// instead.
		return "jdbc:sqlserver://" + host(dataSource) + ":" + port(dataSource);
	}

	@Override
	protected Properties getConnectionProperties(BaseDataSource dataSource, String database, AuthenticationInfo authenticationInfo)
	{
		Properties properties = super.getConnectionProperties(dataSource, database, authenticationInfo);
		putIfSet(properties, "databaseName", database);
		// Encrypt is sent only when the data source holds the key, so an unset key leaves the
		// driver's own default in force rather than forcing false.
		if (dataSource.getProperties().containsKey(EngineConstants.msSqlEncrypt))
			properties.setProperty("encrypt", String.valueOf(dataSource.getProperties().getBoolValue(EngineConstants.msSqlEncrypt, false)));
		if (dataSource.getProperties().containsKey(EngineConstants.msSqlTrustServerCertificate))
			properties.setProperty("trustServerCertificate", String.valueOf(dataSource.getProperties().getBoolValue(EngineConstants.msSqlTrustServerCertificate, false)));
		// The branches exclude each other and are checked in this order: any credentials with a
		// domain property get NTLM, even when they are Entra ID or token credentials.
		if (authenticationInfo != null && authenticationInfo.getProperty("domain") != null)
		{
			properties.setProperty("integratedSecurity", "true");
			properties.setProperty("authenticationScheme", "NTLM");
			properties.setProperty("domain", authenticationInfo.getProperty("domain"));
		}
		else if (authenticationInfo instanceof AuthenticationMicrosoftEntraID)
		{
			// The service principal's client id and secret travel in the driver's user and
			// password properties.
			properties.setProperty("authentication", "ActiveDirectoryServicePrincipal");
			putIfSet(properties, "user", authenticationInfo.getProperty("clientId"));
			putIfSet(properties, "password", authenticationInfo.getProperty("clientSecret"));
		}
		else if (authenticationInfo instanceof AuthenticationToken)
		{
			putIfSet(properties, "accessToken", ((AuthenticationToken)authenticationInfo).getToken());
		}
		return properties;
	}

	@Override
	protected String getProcedurePropertyName()
	{
		return "Procedure";
	}

	@Override
	protected String quoteIdentifier(String name)
	{
		// Brackets quote the name and any closing bracket inside it is doubled, so a]b becomes
		// [a]]b].
		return "[" + name.replace("]", "]]") + "]";
	}
}

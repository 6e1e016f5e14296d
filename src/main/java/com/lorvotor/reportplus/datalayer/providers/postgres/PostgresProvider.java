/*
 * Gives SqlBasedDataProvider the PostgreSQL driver, port and a URL that names a single database,
 * so each database needs its own connection; procedures are listed under the Function property
 * name.
 */
package com.lorvotor.reportplus.datalayer.providers.postgres;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.sql.SqlBasedDataProvider;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * PostgreSQL: databases, their schemas, then tables, views and functions. A connection serves
 * one database; without one it opens the "postgres" database to list the others.
 */
public class PostgresProvider extends SqlBasedDataProvider
{
	@Override
	public String getProviderKey()
	{
		return ProviderKeys.postgresProviderKey;
	}

	@Override
	public String getTitle()
	{
		return "PostgreSQL";
	}

	@Override
	protected String getDriverClassName()
	{
		return "org.postgresql.Driver";
	}

	@Override
	protected int getDefaultPort()
	{
		return 5432;
	}

	@Override
	protected String getProcedurePropertyName()
	{
		return "Function";
	}

	@Override
	protected String getConnectionUrl(BaseDataSource dataSource, String database)
	{
		// The name is URL-encoded so that a name such as a/b becomes a%2Fb and cannot change the
		// path; a null database opens postgres.
		return "jdbc:postgresql://" + host(dataSource) + ":" + port(dataSource) + "/"
				+ URLEncoder.encode(database != null ? database : "postgres", StandardCharsets.UTF_8);
	}
}

/*
 * Gives SqlBasedDataProvider the Redshift driver, port and a URL that names a single database, so
 * browsing another database takes a new connection; procedures are listed under the Function
 * property name.
 */
package com.lorvotor.reportplus.datalayer.providers.redshift;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.sql.SqlBasedDataProvider;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Amazon Redshift through its JDBC driver: databases, schemas, then tables, views and functions.
 * Without a database it opens "dev", the database every cluster starts with.
 */
public class RedshiftProvider extends SqlBasedDataProvider
{
	@Override
	public String getProviderKey()
	{
		return ProviderKeys.redshiftProviderKey;
	}

	@Override
	public String getTitle()
	{
		return "Amazon Redshift";
	}

	@Override
	protected String getDriverClassName()
	{
		return "com.amazon.redshift.Driver";
	}

	@Override
	protected int getDefaultPort()
	{
		return 5439;
	}

	@Override
	protected String getProcedurePropertyName()
	{
		return "Function";
	}

	@Override
	protected String getConnectionUrl(BaseDataSource dataSource, String database)
	{
		// The database name is URL-encoded so that characters such as / or ? stay part of the
		// name; a null database falls back to dev.
		return "jdbc:redshift://" + host(dataSource) + ":" + port(dataSource) + "/"
				+ URLEncoder.encode(database != null ? database : "dev", StandardCharsets.UTF_8);
	}
}

/*
 * Inherits all connection, property and browsing logic from MsSqlServerProvider and changes only
 * the key it is registered under and the title it shows.
 */
package com.lorvotor.reportplus.datalayer.providers.mssql;

import com.lorvotor.reportplus.datalayer.api.ProviderKeys;

/**
 * Azure SQL Database: a SQL Server that the same driver reaches, under its own key.
 */
public class AzureSqlProvider extends MsSqlServerProvider
{
	@Override
	public String getProviderKey()
	{
		return ProviderKeys.azureSQLProviderKey;
	}

	@Override
	public String getTitle()
	{
		return "Azure SQL";
	}
}

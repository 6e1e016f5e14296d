/*
 * Inherits all connection, property and browsing logic from MsSqlServerProvider and changes only
 * the key it is registered under and the title it shows.
 */
package com.lorvotor.reportplus.datalayer.providers.mssql;

import com.lorvotor.reportplus.datalayer.api.ProviderKeys;

/**
 * Azure Synapse Analytics: its SQL pools answer the SQL Server driver, under their own key.
 */
public class AzureSynapseProvider extends MsSqlServerProvider
{
	@Override
	public String getProviderKey()
	{
		return ProviderKeys.azureSynapseProviderKey;
	}

	@Override
	public String getTitle()
	{
		return "Azure Synapse Analytics";
	}
}

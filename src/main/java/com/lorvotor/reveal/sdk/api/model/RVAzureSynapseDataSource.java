package com.lorvotor.reveal.sdk.api.model;

/**
 * Azure Synapse data source; it has the settings of a SQL Server data source.
 */
public class RVAzureSynapseDataSource extends RVSqlServerDataSource {
}

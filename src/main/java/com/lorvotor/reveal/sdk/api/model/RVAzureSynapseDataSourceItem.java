/*
 * Binds a SQL Server item to an Azure Synapse data source; the constructor accepts only that type.
 */
package com.lorvotor.reveal.sdk.api.model;

/**
 * Azure Synapse data source item; it has the settings of a SQL Server data source item.
 */
public class RVAzureSynapseDataSourceItem extends RVSqlServerDataSourceItem {
    public RVAzureSynapseDataSourceItem(RVAzureSynapseDataSource dataSource) {
        super(dataSource);
    }
}

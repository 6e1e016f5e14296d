/*
 * Binds a SQL Server item to an Azure SQL data source; the constructor accepts only that type.
 */
package com.lorvotor.reveal.sdk.api.model;

/**
 * Azure SQL data source item; it has the settings of a SQL Server data source item.
 */
public class RVAzureSqlDataSourceItem extends RVSqlServerDataSourceItem {
    public RVAzureSqlDataSourceItem(RVAzureSqlDataSource dataSource) {
        super(dataSource);
    }
}

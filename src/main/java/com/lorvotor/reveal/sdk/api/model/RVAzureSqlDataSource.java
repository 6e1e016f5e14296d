package com.lorvotor.reveal.sdk.api.model;

/**
 * Azure SQL data source; it has the settings of a SQL Server data source.
 */
public class RVAzureSqlDataSource extends RVSqlServerDataSource {
}

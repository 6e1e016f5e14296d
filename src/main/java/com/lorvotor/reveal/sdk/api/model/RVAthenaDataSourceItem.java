/*
 * Binds an SQL-based item to an Athena data source and adds no settings of its own.
 */
package com.lorvotor.reveal.sdk.api.model;

/**
 * A table or custom query of an Amazon Athena data source.
 */
public class RVAthenaDataSourceItem extends RVSqlBasedDataSourceItem
{
    public RVAthenaDataSourceItem(RVAthenaDataSource dataSource)
    {
    	super(dataSource);
    }
}

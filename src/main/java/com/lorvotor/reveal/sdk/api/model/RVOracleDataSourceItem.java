/*
 * Data source item bound to an Oracle data source, adding nothing beyond the SQL-based item.
 */
package com.lorvotor.reveal.sdk.api.model;

public class RVOracleDataSourceItem extends RVSqlBasedDataSourceItem
{
    public RVOracleDataSourceItem(RVOracleDataSource dataSource)
    {
    	super(dataSource);
    }
}

/*
 * Ties every SharePoint item to an RVSharePointDataSource through its one constructor and adds no
 * fields.
 */
package com.lorvotor.reveal.sdk.api.model;

/**
 * Base of the SharePoint site, list, list item and people data source items.
 */
public abstract class RVBaseSharePointDataSourceItem extends RVDataSourceItem
{
    public RVBaseSharePointDataSourceItem(RVSharePointDataSource dataSource)
    {
    	super(dataSource);
    }
}

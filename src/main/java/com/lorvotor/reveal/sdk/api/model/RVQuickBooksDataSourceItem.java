/*
 * Data source item that names one QuickBooks entity under a QuickBooks data source; the entity
 * name lives only on the item, not on the data source.
 */
package com.lorvotor.reveal.sdk.api.model;

public class RVQuickBooksDataSourceItem extends RVDataSourceItem
{
    private String _entity;

    public RVQuickBooksDataSourceItem(RVQuickBooksDataSource dataSource)
    {
    	super(dataSource);
    }
    
    /**
     * Set QuickBooks entity name
     */
    public String setEntity(String value) { return _entity = value; }
    /**
     * Get QuickBooks entity name
     */
    public String getEntity() { return _entity; }
	
}

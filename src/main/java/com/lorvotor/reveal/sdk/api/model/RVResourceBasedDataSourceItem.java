/*
 * Abstract data source item that wraps a separate resource item, pairing the data source with the
 * resource the item points to.
 */
package com.lorvotor.reveal.sdk.api.model;

public abstract class RVResourceBasedDataSourceItem  extends RVDataSourceItem
{
	public RVResourceBasedDataSourceItem(RVDashboardDataSource dataSource, IRVResourceItem resourceItem)
    {
    	super(dataSource);
    	// The resource item is stored through the setter, so it can be swapped later.
    	setResourceItem(resourceItem);
    }
	
	
	
	private IRVResourceItem _resourceItem;
	
	public IRVResourceItem setResourceItem(IRVResourceItem value) { return _resourceItem = value; }
	public IRVResourceItem getResourceItem() { return _resourceItem; }
    
}

/*
 * Describes one OneDrive resource as a data source item, paired with a OneDrive data source.
 */
package com.lorvotor.reveal.sdk.api.model;

public class RVOneDriveDataSourceItem extends RVDataSourceItem implements IRVResourceItem
{
	private String _identifier;
	
	/**
	 * With no argument, the item gets its own new, empty RVOneDriveDataSource.
	 */
	public RVOneDriveDataSourceItem()
	{
		super(new RVOneDriveDataSource());
	}
	
	public RVOneDriveDataSourceItem(RVOneDriveDataSource dataSource)
	{
		super(dataSource);
	}
	
	
    public String setIdentifier(String value) { return _identifier = value; }
    public String getIdentifier() { return _identifier; }
}

package com.lorvotor.reveal.sdk.api.model;

/**
 * Represents SharePoint people dashboard data source item.
 */
public class RVSharePointPeopleDataSourceItem extends RVBaseSharePointDataSourceItem implements IRVResourceItem
{

	private String _userId;
	
	
	public RVSharePointPeopleDataSourceItem(RVSharePointDataSource dataSource)
    {
    	super(dataSource);
    }
	
	
	/**
     * SharePoint user id
     */
    public String setUserId(String value) { return _userId = value; }
	/**
	 * Returns null until setUserId is called; the constructor leaves it unset.
	 */
	public String getUserId() { return _userId; }
}

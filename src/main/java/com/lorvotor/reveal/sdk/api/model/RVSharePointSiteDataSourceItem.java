package com.lorvotor.reveal.sdk.api.model;

/**
 * Represents SharePoint site dashboard data source item.
 */
public class RVSharePointSiteDataSourceItem extends RVBaseSharePointDataSourceItem
{
	
	public RVSharePointSiteDataSourceItem(RVSharePointDataSource dataSource)
	{
		super(dataSource);
	}
	
	
    /**
     * Independent of the data source URL; the constructor does not copy it, so it starts null.
     */
    private String _webUrl;

    /**
     * Set URL to SharePoint site
     */
    public String setWebUrl(String value) { return _webUrl = value; }
    /**
     * Get URL to SharePoint site
     */
    public String getWebUrl() { return _webUrl; }
}

package com.lorvotor.reveal.sdk.api.model;

/**
 * Represents SharePoint list dashboard data source item.
 */
public class RVSharePointListDataSourceItem extends RVBaseSharePointDataSourceItem
{
    /**
     * Each URL and name is set independently; nothing here keeps webUrl, listUrl and listName
     * consistent with one another.
     */
    private String _webUrl;
    private String _listUrl;
    private String _listName;
    /**
     * Defaults to false until setIsLibrary(true) is called.
     */
    private boolean _isLibrary;
    private String _view;
	
	
	
    public RVSharePointListDataSourceItem(RVSharePointDataSource dataSource)
    {
    	super(dataSource);
    }
	
	
	
    /**
     * Set SharePoint web that contains the list
     */
    public String setWebUrl(String value) { return _webUrl = value; }
    /**
     * Get SharePoint web that contains the list
     */
    public String getWebUrl() { return _webUrl; }

    /**
     * Set URL to SharePoint list.
     */
    public String setListUrl(String value) { return _listUrl = value; }
    /**
     * Get URL to SharePoint list.
     */
    public String getListUrl() { return _listUrl; }

    /**
     * Set SharePoint list name.
     */
    public String setListName(String value) { return _listName = value; }
    /**
     * Get SharePoint list name.
     */
    public String getListName() { return _listName; }

    /**
     * Set if this is list or library.
     */
    public boolean setIsLibrary(boolean value) { return _isLibrary = value; }
    /**
     * Get if this is list or library.
     */
    public boolean getIsLibrary() { return _isLibrary; }
	
    /**
     * Set SharePoint list view name
     */
    public String setView(String value) { return _view = value; }
    /**
     * Get SharePoint list view name
     */
    public String getView() { return _view; }
}

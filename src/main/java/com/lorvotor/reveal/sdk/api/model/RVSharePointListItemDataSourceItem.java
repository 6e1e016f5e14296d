package com.lorvotor.reveal.sdk.api.model;

/**
 * Represents SharePoint data source item.
 */
public class RVSharePointListItemDataSourceItem extends RVBaseSharePointDataSourceItem  implements IRVResourceItem
{
	
	/**
	 * None of these fields is copied from the data source; the strings start null and the flag
	 * starts false.
	 */
	private String _webUrl;
    private String _listName;
    private String _listItemId;
    private String _listItemUrl;
    private boolean _isFolder;
    /**
     * A file type string for the asset, kept apart from the folder path.
     */
    private String _assetContentType;
    private String _folderRelativePath;
    
    
    /**
     * Unlike the list item, this class implements IRVResourceItem, so it can be passed to
     * RVResourceBasedDataSourceItem.
     */
    public RVSharePointListItemDataSourceItem(RVSharePointDataSource dataSource)
    {
    	super(dataSource);
    }

    /**
     * Set SharePoint web that contains the item
     */
    public String setWebUrl(String value) { return _webUrl = value; }
    /**
     * Get SharePoint web that contains the item
     */
    public String getWebUrl() { return _webUrl; }

    /**
     * Set SharePoint list name.
     */
    public String setListName(String value) { return _listName = value; }
    /**
     * Get SharePoint list name.
     */
    public String getListName() { return _listName; }

    /**
     * Set SharePoint list item identification
     */
    public String setListItemId(String value) { return _listItemId = value; }
    /**
     * Get SharePoint list item identification
     */
    public String getListItemId() { return _listItemId; }

    /**
     * Set URL to SharePoint item.
     */
    public String setListItemUrl(String value) { return _listItemUrl = value; }
    /**
     * Get URL to SharePoint item.
     */
    public String getListItemUrl() { return _listItemUrl; }

    /**
     * Set whether the SharePoint item is a folder.
     */
    public boolean setIsFolder(boolean value) { return _isFolder = value; }
    /**
     * Get whether the SharePoint item is a folder.
     */
    public boolean getIsFolder() { return _isFolder; }

    /**
     * Set a string value that represents the FileType value of the asset.
     */
    public String setAssetContentType(String value) { return _assetContentType = value; }
    /**
     * Get a string value that represents the FileType value of the asset.
     */
    public String getAssetContentType() { return _assetContentType; }

    /**
     * Set the folder relative path of the asset.
     */
    public String setFolderRelativePath(String value) { return _folderRelativePath = value; }
    /**
     * Get the folder relative path of the asset.
     */
    public String getFolderRelativePath() { return _folderRelativePath; }

}

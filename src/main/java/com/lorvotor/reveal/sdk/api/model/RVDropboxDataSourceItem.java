package com.lorvotor.reveal.sdk.api.model;

/**
 * Represents a Dropbox item.
 */
public class RVDropboxDataSourceItem extends RVDataSourceItem implements IRVResourceItem
{
    public RVDropboxDataSourceItem()
    {
        // Each item creates its own RVDropboxDataSource, so items never share one.
        super(new RVDropboxDataSource());
    }

    /**
    * The path of the Dropbox item.
    */
    public String setPath(String value)
    {
            // Stores the path as given and returns it.
            this._path = value;
            return value;
    }
    public String getPath()
    {
            return _path;
    }
    private String _path; 
}

package com.lorvotor.reveal.sdk.api.model;

public class RVS3DataSourceItem  extends RVDataSourceItem implements IRVResourceItem
{
    /**
     * Bucket name and object key in one string; null until set by the caller.
     */
    private String _path;
    
	
    public RVS3DataSourceItem(RVS3DataSource dataSource)
    {
    	super(dataSource);
    }
    
    /**
     * Set path - Bucket name + object key/path
     */
    public String setPath(String value) { return _path = value; }
    /**
     * Get path - Bucket name + object key/path
     */
    public String getPath() { return _path; }
    
    
}

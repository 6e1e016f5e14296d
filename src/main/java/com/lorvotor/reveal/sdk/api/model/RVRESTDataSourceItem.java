package com.lorvotor.reveal.sdk.api.model;

import java.util.HashMap;

/**
 * Represents REST data source item.
 */
public class RVRESTDataSourceItem extends RVDataSourceItem implements IRVResourceItem
{
    private HashMap _parameters;
	
	public RVRESTDataSourceItem(RVRESTDataSource dataSource)
	{
		super(dataSource);
		
		// Routes through setUrl, which casts getDataSource() to RVRESTDataSource.
		setUrl(dataSource.getUrl());
	}
	
    /**
     * Set http request parameters key-value pair
     */
    public HashMap setParameters(HashMap value) { return _parameters = value; }
    /**
     * Get http request parameters key-value pair
     */
    public HashMap getParameters() { return _parameters; }
	
	
	/**
     *  Url of web service, stored on the parent data source.
     */
	@Deprecated
    public String setUrl(String value) 
    { 
    	((RVRESTDataSource)getDataSource()).setUrl(value);
    	// Returns the argument; the value lives only on the data source.
    	return value; 
    }
    
    /**
     * Reads through to the data source on each call.
     */
    @Deprecated
    public String getUrl() { return  ((RVRESTDataSource)getDataSource()).getUrl(); }
}

package com.lorvotor.reveal.sdk.api.model;

/**
 * SharePoint data source
 */
public class RVSharePointDataSource extends RVDashboardDataSource
{
    
	private String _url;
	
    /**
     * Null until set; no default method is chosen, and nothing ties it to the URL.
     */
    private RVSharePointAuthenticationMethod _authenticationMethod;
    
    

    /**
     * Set SharePoint server Url
     */
    public String setUrl(String value) { return _url = value; }
    /**
     * Get SharePoint server Url
     */
    public String getUrl() { return _url; }

    /**
     * Set authentication method.
     */
    public RVSharePointAuthenticationMethod setAuthenticationMethod(RVSharePointAuthenticationMethod value) { return _authenticationMethod = value; }
    /**
     * Get authentication method.
     */
    public RVSharePointAuthenticationMethod getAuthenticationMethod() { return _authenticationMethod; }
    
}

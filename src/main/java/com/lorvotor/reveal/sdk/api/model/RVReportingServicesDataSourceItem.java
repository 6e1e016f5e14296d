/*
 * Describes one Reporting Services report under a data source: its path, a dynamic flag, request
 * parameters and the render mode that picks report or data output.
 */
package com.lorvotor.reveal.sdk.api.model;

import java.util.HashMap;

public class RVReportingServicesDataSourceItem extends RVDataSourceItem
{
    private String _path;
    private String _dynamic;
    
    public RVReportingServicesDataSourceItem(RVReportingServicesDataSource dataSource)
    {
    	super(dataSource);
    	
		// The item's path starts as a copy of the data source's path, but later changes to either
		// one do not update the other.
		setPath(dataSource.getPath());
    }
    
    
    /**
     * Set report path.
     */
    public String setPath(String value) { return _path = value; }

    /**
     * Get report path.
     */
    public String getPath() { return _path; }
    
    /**
     * Is dynamic
     */
    public String setDynamic(String value) { return _dynamic = value; }
    /**
     * Is dynamic
     */
    public String getDynamic() { return _dynamic; }
	
    
    /**
     * Starts as an empty map rather than null, so callers can add parameters without setting a map
     * first; setParameters replaces the whole map.
     */
    private HashMap<String, Object> _parameters = new HashMap<String, Object>();
	public HashMap<String, Object> getParameters()
	{
		return _parameters;
	}
	
	public void setParameters(HashMap<String, Object> value)
	{
		_parameters = value;
	}
	
	

    /**
     * Stays null until set, since neither constructor assigns it.
     */
    private RVReportingServicesRenderMode _renderMode;
	/**
     * Set report render mode
     */
    public RVReportingServicesRenderMode setRenderMode(RVReportingServicesRenderMode value) { return _renderMode = value; }
    
    /**
     * Get report render mode
     */
    public RVReportingServicesRenderMode getRenderMode() { return _renderMode; }
    
}

package com.lorvotor.reveal.sdk.api.model;

import java.util.HashMap;

public class RVRedshiftDataSourceItem extends RVSqlBasedDataSourceItem
{
    /**
     * Separate from the data source's schema; neither one fills in the other here.
     */
    private String _schema;
    private String _functionName;
    /**
     * Raw map stored by reference, not copied, so later changes by the caller show through; null
     * until set.
     */
    private HashMap _functionParameters;
    
    public RVRedshiftDataSourceItem(RVRedshiftDataSource dataSource)
    {
    	super(dataSource);
    }

    /**
     * Set schema in which the table resides
     */
    public String setSchema(String value) { return _schema = value; }
    /**
     * Get schema in which the table resides
     */
    public String getSchema() { return _schema; }
	
    /**
     * Set function name
     */
    public String setFunctionName(String value) { return _functionName = value; }
    /**
     * Get function name
     */
    public String getFunctionName() { return _functionName; }

    /**
     * Set function name parameters name-value pairs
     */
    public HashMap setFunctionParameters(HashMap value) { return _functionParameters = value;}
        
    /**
     * Get function name parameters name-value pairs
     */
    public HashMap getFunctionParameters() { return _functionParameters; }
}

package com.lorvotor.reveal.sdk.api.model;

/**
 * This model represents oracle data source using SID name
 */
public class RVOracleSIDDataSource extends RVOracleDataSource
{
    /**
     * Null until set; the Service-based subclass holds a service name instead.
     */
    private String _sid;

    /**
     * Set SID used to access the database
     */
    public String setSID(String value) { return _sid = value; }
    /**
     * Get SID used to access the database
     */
    public String getSID() { return _sid; }
	
}

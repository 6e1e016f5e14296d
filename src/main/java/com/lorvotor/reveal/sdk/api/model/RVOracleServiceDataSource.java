package com.lorvotor.reveal.sdk.api.model;

/**
 * This model represents oracle data source using Service Name
 */
public class RVOracleServiceDataSource extends  RVOracleDataSource
{
    /**
     * Null until set; this is the alternative to the SID held by RVOracleSIDDataSource.
     */
    private String _service;

    /**
     * Set Service Name of the service used to access the database. 
     */
    public String setService(String value) { return _service = value; }
    /**
     * Get Service Name of the service used to access the database.
     */
    public String getService() { return _service; }
}

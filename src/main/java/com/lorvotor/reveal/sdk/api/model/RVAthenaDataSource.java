/*
 * Stores the Athena connection settings (region, data catalog, database, output location and
 * workgroup) as independent fields, all null until set. Each setter returns the value it assigned,
 * as the other model classes do.
 */
package com.lorvotor.reveal.sdk.api.model;

/**
 * Amazon Athena data source.
 */
public class RVAthenaDataSource extends RVDashboardDataSource
{
    /**
     * Each field changes only through its setter. The class adds no checks, so an empty or
     * malformed value is kept as given.
     */
    private String _region;
    private String _dataCatalog;
    private String _database;
    private String _outputLocation;
    private String _workgroup;

    /**
     * Set AWS region.
     */
    public String setRegion(String value) { return _region = value; }
    /**
     * Get AWS region.
     */
    public String getRegion() { return _region; }

    /**
     * Set data catalog name.
     */
    public String setDataCatalog(String value) { return _dataCatalog = value; }
    /**
     * Get data catalog name.
     */
    public String getDataCatalog() { return _dataCatalog; }

    /**
     * Set database name.
     */
    public String setDatabase(String value) { return _database = value; }
    /**
     * Get database name.
     */
    public String getDatabase() { return _database; }

    /**
     * Set the S3 location where query results are written.
     */
    public String setOutputLocation(String value) { return _outputLocation = value; }
    /**
     * Get the S3 location where query results are written.
     */
    public String getOutputLocation() { return _outputLocation; }

    /**
     * Set workgroup.
     */
    public String setWorkgroup(String value) { return _workgroup = value; }
    /**
     * Get workgroup.
     */
    public String getWorkgroup() { return _workgroup; }
}

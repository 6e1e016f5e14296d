/*
 * Adds the HTTP path, database and schema to the settings inherited from RVSqlPDSDataSource. Each
 * is null until set, and each setter returns the value it assigned.
 */
package com.lorvotor.reveal.sdk.api.model;

/**
 * Represents Databricks PDS data source.
 */
public class RVDatabricksDataSource extends RVSqlPDSDataSource
{
    private String _httpPath;
    /**
     * Database and schema are stored separately; the class does not combine them into a qualified
     * name.
     */
    private String _database;
    private String _schema;

    /**
     * Set the HTTP path of the cluster or SQL warehouse.
     */
    public String setHttpPath(String value) { return _httpPath = value; }
    /**
     * Get the HTTP path of the cluster or SQL warehouse.
     */
    public String getHttpPath() { return _httpPath; }

    /**
     * Set database (catalog) name.
     */
    public String setDatabase(String value) { return _database = value; }
    /**
     * Get database (catalog) name.
     */
    public String getDatabase() { return _database; }

    /**
     * Set schema name.
     */
    public String setSchema(String value) { return _schema = value; }
    /**
     * Get schema name.
     */
    public String getSchema() { return _schema; }
}

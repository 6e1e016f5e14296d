package com.lorvotor.reveal.sdk.api.model;

public class RVRedshiftDataSource extends RVSqlBasedDataSource
{
    private String _database;
    /**
     * RVRedshiftDataSourceItem keeps its own schema; setting this one does not change an item's.
     */
    private String _schema;

    /**
     * Set Redshift database name or alias.
     */
    public String setDatabase(String value) { return _database = value; }
    /**
     * Get Redshift database name or alias.
     */
    public String getDatabase() { return _database; }

    /**
     * Schema Name
     */
    public String setSchema(String value) { return _schema = value; }
    /**
     * Schema Name
     */
    public String getSchema() { return _schema; }
	
}

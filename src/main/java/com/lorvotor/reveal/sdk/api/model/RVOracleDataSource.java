package com.lorvotor.reveal.sdk.api.model;

/**
 * Abstract; the SID or Service subclass decides how the Oracle database is reached.
 */
public abstract class RVOracleDataSource extends RVSqlBasedDataSource
{
    private String _database;

    /**
     * Set Oracle database name or alias.
     */
    public String setDatabase(String value) { return _database = value; }
    /**
     * Get Oracle database name or alias.
     */
    public String getDatabase() { return _database; }
	
}

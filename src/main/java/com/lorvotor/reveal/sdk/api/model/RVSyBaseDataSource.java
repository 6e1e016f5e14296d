package com.lorvotor.reveal.sdk.api.model;

/**
 * The dashboard data source that connects to the Sybase database.
 */
@SuppressWarnings("unused")
public class RVSyBaseDataSource extends RVSqlBasedDataSource {
    /**
     * Plain string, null until set; the name is not checked here.
     */
    private String _database;
    /**
     * The Database Name of the Sybase data source.
     */
    public String setDatabase(String value) {
        _database = value;
        return value;
    }
    /**
     * The Database Name of the Sybase data source.
     */
    public String getDatabase() {
        return _database;
    }
}

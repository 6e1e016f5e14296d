/*
 * SQL data source subtype that adds a database name, stored as given and returned by its setter.
 */
package com.lorvotor.reveal.sdk.api.model;

public class RVMySqlDataSource extends RVSqlPDSDataSource {
    private String _database;
    public String setDatabase(String value) {
        _database = value;
        return value;
    }
    public String getDatabase() {
        return _database;
    }
}

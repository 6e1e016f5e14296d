package com.lorvotor.reveal.sdk.api.model;

import java.util.HashMap;

/**
 * The dashboard data source item that connects to a SQL Server data source.
 */
@SuppressWarnings("unused")
public class RVSqlServerDataSourceItem extends RVSqlPDSDataSourceItem {

    private String _schema;
    /**
     * The Schema Name of the data source item.
     */
    public String setSchema(String value) {
        _schema = value;
        return value;
    }
    /**
     * The Schema Name of the data source item.
     */
    public String getSchema() {
        return _schema;
    }

    private String _procedure;
    /**
     * The Stored Procedure Name of the data source.
     */
    public String setProcedure(String value) {
        _procedure = value;
        return value;
    }
    /**
     * The Stored Procedure Name of the data source.
     */
    public String getProcedure() {
        return _procedure;
    }

    /**
     * Raw HashMap kept by reference, so the caller's map and this item share later changes. Keys
     * and value types are not checked here.
     */
    private HashMap _procedureParameters;
    /**
     * The Stored Procedure Parameter Values of the data source.
     */
    public HashMap setProcedureParameters(HashMap value) {
        _procedureParameters = value;
        return value;
    }
    /**
     * The Stored Procedure Parameter Values of the data source.
     */
    public HashMap getProcedureParameters() {
        return _procedureParameters;
    }

    /**
     * Initializes a new instance of the RVSqlServerDataSourceItem class.
     */
    public RVSqlServerDataSourceItem(RVSqlServerDataSource dataSource) {
        super(dataSource);
        // The database name is copied once, at construction; later changes on the data source do
        // not reach this item. A null dataSource fails here at the latest.
        this.setDatabase(dataSource.getDatabase());
    }
}

package com.lorvotor.reveal.sdk.api.model;

/**
 * The dashboard data source item that connects to the Sybase database.
 */
@SuppressWarnings("unused")
public class RVSyBaseDataSourceItem extends RVSqlBasedDataSourceItem {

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

    /**
     * Initializes a new instance of the RVSyBaseDataSourceItem class.
     */
    public RVSyBaseDataSourceItem(RVSyBaseDataSource dataSource) {
        // Only hands the data source to the base constructor. Schema starts null and nothing else
        // is copied from the data source here.
        super(dataSource);
    }
}

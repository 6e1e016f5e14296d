/*
 * Names a catalog and a cube on an Analysis Services data source; both setters store the value and
 * return it.
 */
package com.lorvotor.reveal.sdk.api.model;

/**
 * A cube of an Analysis Services data source, native, HTTP or Azure.
 */
public class RVAnalysisServicesDataSourceItem extends RVDataSourceItem {
    /**
     * This catalog is the item's own field, separate from the data source's catalog, so setting
     * one does not change the other.
     */
    private String _catalog;
    private String _cube;

    public RVAnalysisServicesDataSourceItem(RVAnalysisServicesDataSource dataSource) {
        super(dataSource);
    }

    public String setCatalog(String value) {
        _catalog = value;
        return value;
    }
    public String getCatalog() {
        return _catalog;
    }

    public String setCube(String value) {
        _cube = value;
        return value;
    }
    public String getCube() {
        return _cube;
    }
}

/*
 * Adds a catalog name to the common data source fields. setCatalog stores the value and returns
 * it, so the assignment can be used as an expression.
 */
package com.lorvotor.reveal.sdk.api.model;

/**
 * Base of the Analysis Services data sources (native, HTTP and Azure): the catalog they open.
 */
public abstract class RVAnalysisServicesDataSource extends RVDashboardDataSource {
    private String _catalog;
    public String setCatalog(String value) {
        _catalog = value;
        return value;
    }
    public String getCatalog() {
        return _catalog;
    }
}

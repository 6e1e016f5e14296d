package com.lorvotor.reveal.sdk.api.model;

/**
 * The dashboard data source item that connects to a Web Resource.
 */
@SuppressWarnings("unused")
public class RVWebResourceDataSourceItem extends RVDataSourceItem implements IRVResourceItem {

    private String _url;
    /**
     * Get or set URL data source item for the current data source item.
     */
    public String setUrl(String value) {
        _url = value;
        return value;
    }
    /**
     * Get or set URL data source item for the current data source item.
     */
    public String getUrl() {
        return _url;
    }

    /**
     * Initializes a new instance of the RVWebResourceDataSourceItem class.
     */
    public RVWebResourceDataSourceItem(RVWebResourceDataSource dataSource) {
        super(dataSource);
        // The data source URL becomes this item's default. The two can diverge afterwards, and
        // later changes on the data source are not seen here.
        this.setUrl(dataSource.getUrl());
    }
}

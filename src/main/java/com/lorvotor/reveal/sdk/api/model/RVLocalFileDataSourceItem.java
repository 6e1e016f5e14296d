/*
 * Resource item that builds its own RVLocalFileDataSource and holds a URI string, which is stored
 * unchecked and is null until set.
 */
package com.lorvotor.reveal.sdk.api.model;

public class RVLocalFileDataSourceItem extends RVDataSourceItem implements IRVResourceItem {
    private String _uri;

    public RVLocalFileDataSourceItem() {
        super(new RVLocalFileDataSource());
    }

    public String setUri(String value) {
        _uri = value;
        return value;
    }
    public String getUri() {
        return _uri;
    }
}

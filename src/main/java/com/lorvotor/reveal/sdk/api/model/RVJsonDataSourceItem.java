/*
 * Resource-based item that creates its own RVJsonDataSource and carries one configuration string,
 * stored as given and null until set.
 */
package com.lorvotor.reveal.sdk.api.model;

public class RVJsonDataSourceItem extends RVResourceBasedDataSourceItem {
    private String _config;

    public RVJsonDataSourceItem(IRVResourceItem resourceItem) {
        super(new RVJsonDataSource(), resourceItem);
    }

    public String setConfig(String value) {
        _config = value;
        return value;
    }
    public String getConfig() {
        return _config;
    }
}

/*
 * Resource item that creates its own RVGoogleDriveDataSource on construction and holds one
 * identifier string, which is null until set.
 */
package com.lorvotor.reveal.sdk.api.model;

public class RVGoogleDriveDataSourceItem extends RVDataSourceItem implements IRVResourceItem {
    private String _identifier;

    public RVGoogleDriveDataSourceItem() {
        super(new RVGoogleDriveDataSource());
    }

    public String setIdentifier(String value) {
        _identifier = value;
        return value;
    }
    public String getIdentifier() {
        return _identifier;
    }
}

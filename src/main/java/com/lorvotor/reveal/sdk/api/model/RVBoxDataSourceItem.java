/*
 * Identifies a Box file by its identifier. Each item creates a new RVBoxDataSource, so no two
 * items share a data source object.
 */
package com.lorvotor.reveal.sdk.api.model;

/**
 * A Box file, identified by its id. Builds its own data source.
 */
public class RVBoxDataSourceItem extends RVDataSourceItem implements IRVResourceItem {
    private String _identifier;

    public RVBoxDataSourceItem() {
        super(new RVBoxDataSource());
    }

    public String setIdentifier(String value) {
        _identifier = value;
        return value;
    }
    public String getIdentifier() {
        return _identifier;
    }
}

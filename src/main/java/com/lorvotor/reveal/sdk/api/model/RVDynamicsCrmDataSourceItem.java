/*
 * Item bound to a given RVDynamicsCrmDataSource that carries organization, entity and custom query
 * strings.
 */
package com.lorvotor.reveal.sdk.api.model;

public class RVDynamicsCrmDataSourceItem extends RVDataSourceItem {
    private String _organization;
    private String _entity;
    private String _customQuery;

    /**
     * The source is handed to the parent as given. The three strings stay null until set, and each
     * setter stores its argument without checks and returns it.
     */
    public RVDynamicsCrmDataSourceItem(RVDynamicsCrmDataSource dataSource) {
        super(dataSource);
    }

    public String setOrganization(String value) {
        _organization = value;
        return value;
    }
    public String getOrganization() {
        return _organization;
    }

    public String setEntity(String value) {
        _entity = value;
        return value;
    }
    public String getEntity() {
        return _entity;
    }

    public String setCustomQuery(String value) {
        _customQuery = value;
        return value;
    }
    public String getCustomQuery() {
        return _customQuery;
    }
}

/*
 * Resource item bound to a given RVODataDataSource that holds its own URL, an entity type and a
 * function qualified name.
 */
package com.lorvotor.reveal.sdk.api.model;

public class RVODataDataSourceItem extends RVDataSourceItem implements IRVResourceItem {
    private String _url;
    private String _entityType;
    private String _functionQName;

    /**
     * The item's URL starts as null; the constructor does not copy it from the data source, so the
     * two URLs are independent.
     */
    public RVODataDataSourceItem(RVODataDataSource dataSource) {
        super(dataSource);
    }

    public String setUrl(String value) {
        _url = value;
        return value;
    }
    public String getUrl() {
        return _url;
    }

    public String getEntityType()
    {
        return _entityType;
    }
    public String setEntityType(String value)
    {
        _entityType = value;
        return value;
    }

    public String getFunctionQName()
    {
        return _functionQName;
    }
    public String setFunctionQName(String value)
    {
        _functionQName = value;
        return value;
    }
}

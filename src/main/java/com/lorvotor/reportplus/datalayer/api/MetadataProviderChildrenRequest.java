/*
 * Parses the context and data source, leaving the item null, and keeps the parent as a
 * MetadataItem that callers may replace.
 */
package com.lorvotor.reportplus.datalayer.api;

import com.lorvotor.reportplus.datalayer.DataSourceRequest;
import com.lorvotor.reportplus.datalayer.RequestJson;

import java.util.HashMap;

/**
 * Asks for the children of an item of a data source's tree. In JSON, {context, dataSource,
 * parentItem}.
 */
public class MetadataProviderChildrenRequest extends DataSourceRequest
{
    private MetadataItem parentItem;

    public MetadataProviderChildrenRequest(HashMap json)
    {
        super(RequestJson.context(json), RequestJson.dataSource(json, "dataSource"), null);
        // A parentItem that is missing or not a map gives a null parent, which the setter can fill
        // later.
        parentItem = json.get("parentItem") instanceof HashMap ? new MetadataItem((HashMap)json.get("parentItem")) : null;
    }

    public MetadataItem getParentItem()
    {
        return parentItem;
    }

    public MetadataItem setParentItem(MetadataItem value)
    {
        parentItem = value;
        return value;
    }
}

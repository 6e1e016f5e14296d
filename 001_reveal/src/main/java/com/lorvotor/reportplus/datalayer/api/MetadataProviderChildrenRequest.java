package com.lorvotor.reportplus.datalayer.api;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.IJSONDeserializable;
import com.lorvotor.reportplus.datalayer.BaseRequestContext;
import com.lorvotor.reportplus.datalayer.RequestJson;

import java.util.HashMap;

/**
 * Asks for the children of an item of a data source's tree. In JSON, {context, dataSource,
 * parentItem}.
 */
public class MetadataProviderChildrenRequest implements IJSONDeserializable
{
    private final BaseRequestContext context;
    private BaseDataSource dataSource;
    private MetadataItem parentItem;

    public MetadataProviderChildrenRequest(HashMap json)
    {
        context = RequestJson.context(json);
        dataSource = RequestJson.dataSource(json, "dataSource");
        parentItem = json.get("parentItem") instanceof HashMap ? new MetadataItem((HashMap)json.get("parentItem")) : null;
    }

    public BaseRequestContext getContext()
    {
        return context;
    }

    public BaseDataSource getDataSource()
    {
        return dataSource;
    }

    public BaseDataSource setDataSource(BaseDataSource value)
    {
        dataSource = value;
        return value;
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

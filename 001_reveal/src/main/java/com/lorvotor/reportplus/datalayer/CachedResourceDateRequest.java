package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.dashboardmodel.IJSONDeserializable;

import java.util.HashMap;

/**
 * Asks when a resource item was cached. In JSON, {context, dataSourceItem}.
 */
public class CachedResourceDateRequest implements IJSONDeserializable
{
    private final BaseRequestContext context;
    private final BaseDataSourceItem dataSourceItem;

    public CachedResourceDateRequest(HashMap json)
    {
        context = RequestJson.context(json);
        dataSourceItem = RequestJson.dataSourceItem(json, "dataSourceItem");
    }

    public BaseRequestContext getContext()
    {
        return context;
    }

    public BaseDataSourceItem getDataSourceItem()
    {
        return dataSourceItem;
    }
}

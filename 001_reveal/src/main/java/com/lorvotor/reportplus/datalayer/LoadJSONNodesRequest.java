package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.dashboardmodel.IJSONDeserializable;

import java.util.HashMap;

/**
 * Asks the JSON editor for nodes of a JSON source. In JSON, {context, dataSource,
 * dataSourceItem, path}; path names the node whose children are asked for.
 */
public class LoadJSONNodesRequest implements IJSONDeserializable
{
    private final BaseRequestContext context;
    private BaseDataSource dataSource;
    private final BaseDataSourceItem dataSourceItem;
    private final String path;

    public LoadJSONNodesRequest(HashMap json)
    {
        context = RequestJson.context(json);
        dataSource = RequestJson.dataSource(json, "dataSource");
        dataSourceItem = RequestJson.dataSourceItem(json, "dataSourceItem");
        path = (String)json.get("path");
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

    public BaseDataSourceItem getDataSourceItem()
    {
        return dataSourceItem;
    }

    public String getPath()
    {
        return path;
    }
}

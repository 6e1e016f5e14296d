package com.lorvotor.reportplus.datalayer.api;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.dashboardmodel.IJSONDeserializable;
import com.lorvotor.reportplus.datalayer.BaseRequestContext;
import com.lorvotor.reportplus.datalayer.RequestJson;

import java.util.HashMap;

/**
 * A request about one data source item: the XMLA editor's calls, quick filters and field
 * values. In JSON, {context, dataSource, dataSourceItem}.
 */
public class BaseXmlaEditorRequest implements IJSONDeserializable
{
    private final BaseRequestContext context;
    private BaseDataSource dataSource;
    private BaseDataSourceItem dataSourceItem;

    public BaseXmlaEditorRequest(HashMap json)
    {
        context = RequestJson.context(json);
        dataSource = RequestJson.dataSource(json, "dataSource");
        dataSourceItem = RequestJson.dataSourceItem(json, "dataSourceItem");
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

    public BaseDataSourceItem setDataSourceItem(BaseDataSourceItem value)
    {
        dataSourceItem = value;
        return value;
    }
}

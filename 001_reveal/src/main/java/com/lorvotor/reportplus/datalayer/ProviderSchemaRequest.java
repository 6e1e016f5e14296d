package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.dashboardmodel.IJSONDeserializable;

import java.util.HashMap;

/**
 * Asks for the fields of a data source item. In JSON, {context, dataSourceItem}.
 */
public class ProviderSchemaRequest implements IJSONDeserializable
{
    private final BaseRequestContext requestContext;
    private BaseDataSourceItem dataSourceItem;

    public ProviderSchemaRequest(HashMap json)
    {
        requestContext = RequestJson.context(json);
        dataSourceItem = RequestJson.dataSourceItem(json, "dataSourceItem");
    }

    public BaseRequestContext getRequestContext()
    {
        return requestContext;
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

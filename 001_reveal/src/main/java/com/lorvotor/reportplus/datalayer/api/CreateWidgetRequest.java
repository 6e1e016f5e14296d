package com.lorvotor.reportplus.datalayer.api;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.dashboardmodel.IJSONDeserializable;
import com.lorvotor.reportplus.datalayer.BaseRequestContext;
import com.lorvotor.reportplus.datalayer.RequestJson;

import java.util.HashMap;

/**
 * Asks for a new widget bound to a data source item, with the item's fields. In JSON,
 * {context, dataSourceItem}.
 */
public class CreateWidgetRequest implements IJSONDeserializable
{
    private final BaseRequestContext context;
    private BaseDataSourceItem dataSourceItem;

    public CreateWidgetRequest(HashMap json)
    {
        context = RequestJson.context(json);
        dataSourceItem = RequestJson.dataSourceItem(json, "dataSourceItem");
    }

    public HashMap toJson()
    {
        HashMap json = new HashMap();
        json.put("context", context.toJson());
        json.put("dataSourceItem", RequestJson.toJson(dataSourceItem));
        return json;
    }

    public BaseRequestContext getContext()
    {
        return context;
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

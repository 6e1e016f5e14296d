/*
 * Parses the context and item from JSON, leaving the data source null, and writes the same two
 * keys back with toJson.
 */
package com.lorvotor.reportplus.datalayer.api;

import com.lorvotor.reportplus.datalayer.DataSourceRequest;
import com.lorvotor.reportplus.datalayer.RequestJson;

import java.util.HashMap;

/**
 * Asks for a new widget bound to a data source item, with the item's fields. In JSON,
 * {context, dataSourceItem}.
 */
public class CreateWidgetRequest extends DataSourceRequest
{
    public CreateWidgetRequest(HashMap json)
    {
        // The data source slot is null, so any dataSource key in the JSON is ignored.
        super(RequestJson.context(json), null, RequestJson.dataSourceItem(json, "dataSourceItem"));
    }

    public HashMap toJson()
    {
        HashMap json = new HashMap();
        json.put("context", getContext().toJson());
        json.put("dataSourceItem", RequestJson.toJson(getDataSourceItem()));
        return json;
    }
}

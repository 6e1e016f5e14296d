/*
 * Parses a schema request from a JSON body. The base class gets no data source, only the context
 * and the item that RequestJson reads.
 */
package com.lorvotor.reportplus.datalayer;

import java.util.HashMap;

/**
 * Asks for the fields of a data source item. In JSON, {context, dataSourceItem}.
 */
public class ProviderSchemaRequest extends DataSourceRequest
{
    public ProviderSchemaRequest(HashMap json)
    {
        super(RequestJson.context(json), null, RequestJson.dataSourceItem(json, "dataSourceItem"));
    }

    public BaseRequestContext getRequestContext()
    {
        return getContext();
    }
}

/*
 * A DataSourceRequest built from the request's context and its dataSourceItem entry, with null in
 * the second constructor slot.
 */
package com.lorvotor.reportplus.datalayer;

import java.util.HashMap;

/**
 * Asks when a resource item was cached. In JSON, {context, dataSourceItem}.
 */
public class CachedResourceDateRequest extends DataSourceRequest
{
    public CachedResourceDateRequest(HashMap json)
    {
        super(RequestJson.context(json), null, RequestJson.dataSourceItem(json, "dataSourceItem"));
    }
}

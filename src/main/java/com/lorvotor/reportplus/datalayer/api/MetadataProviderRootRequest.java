/*
 * Reads only the context and data source; the item slot is always null because the root is asked
 * of the data source as a whole.
 */
package com.lorvotor.reportplus.datalayer.api;

import com.lorvotor.reportplus.datalayer.DataSourceRequest;
import com.lorvotor.reportplus.datalayer.RequestJson;

import java.util.HashMap;

/**
 * Asks for the root item of a data source. In JSON, {context, dataSource}.
 */
public class MetadataProviderRootRequest extends DataSourceRequest
{
    public MetadataProviderRootRequest(HashMap json)
    {
        super(RequestJson.context(json), RequestJson.dataSource(json, "dataSource"), null);
    }
}

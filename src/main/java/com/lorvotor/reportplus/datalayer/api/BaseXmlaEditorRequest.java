/*
 * Adds no state to DataSourceRequest; the XMLA editor requests extend it, parse the shared keys
 * through super(json) and then read their one extra key.
 */
package com.lorvotor.reportplus.datalayer.api;

import com.lorvotor.reportplus.datalayer.DataSourceRequest;

import java.util.HashMap;

/**
 * A request about one data source item: the XMLA editor's calls, quick filters and field
 * values. In JSON, {context, dataSource, dataSourceItem}.
 */
public class BaseXmlaEditorRequest extends DataSourceRequest
{
    public BaseXmlaEditorRequest(HashMap json)
    {
        super(json);
    }
}

/*
 * Extends DataSourceRequest, which reads the members shared with other requests, and adds the path
 * of one node.
 */
package com.lorvotor.reportplus.datalayer;

import java.util.HashMap;

/**
 * Asks the JSON editor for nodes of a JSON source. In JSON, {context, dataSource,
 * dataSourceItem, path}; path names the node whose children are asked for.
 */
public class LoadJSONNodesRequest extends DataSourceRequest
{
    private final String path;

    public LoadJSONNodesRequest(HashMap json)
    {
        super(json);
        // A cast, not toString: a path that is not a string throws ClassCastException, and a
        // missing key gives null.
        path = (String)json.get("path");
    }

    public String getPath()
    {
        return path;
    }
}

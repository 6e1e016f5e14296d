/*
 * Feeds the JSON editor's tree: getJSONRootNode answers the top node, then loadJSONChildNodes
 * answers the children of the node named by the request's path.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.datalayer.api.TaskHandle;

/**
 * The JSON editor's provider: the root node (an IJSONTreeNode) and the child nodes (an
 * ArrayList of IJSONTreeNode) of a JSON source.
 */
public interface IJSONProvider
{
    TaskHandle getJSONRootNode(IDataLayerContext context, LoadJSONNodesRequest request, DataLayerObjectSuccessBlock handler, DataLayerErrorBlock errorHandler);

    TaskHandle loadJSONChildNodes(IDataLayerContext context, LoadJSONNodesRequest request, DataLayerObjectSuccessBlock handler, DataLayerErrorBlock errorHandler);
}

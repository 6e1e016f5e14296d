/*
 * Wraps a caller's list of nodes, and each call to toJsonList builds a new list of maps from it.
 */
package com.lorvotor.reportplus.datalayer.providers.json.cfgeditor;

import com.lorvotor.reportplus.datalayer.IJSONTreeNode;
import com.lorvotor.reportplus.datalayer.IJSONTreeNodeList;

import java.util.ArrayList;

/**
 * The child nodes of a JSON editor node.
 */
public class JSONTreeNodeList implements IJSONTreeNodeList
{
    private final ArrayList nodes;

    public JSONTreeNodeList(ArrayList nodes)
    {
        this.nodes = nodes;
    }

    @Override
    public ArrayList toJsonList()
    {
        ArrayList list = new ArrayList();
        for (Object node : nodes)
            list.add(node instanceof IJSONTreeNode ? ((IJSONTreeNode)node).toJson() : node);
        return list;
    }
}

/*
 * Describes one JSON node as a map for the editor; it keeps the node itself and works out the
 * type, child presence and value only when toJson is called.
 */
package com.lorvotor.reportplus.datalayer.providers.json.cfgeditor;

import com.fasterxml.jackson.databind.JsonNode;
import com.lorvotor.reportplus.datalayer.IJSONTreeNode;

import java.util.HashMap;

/**
 * A node of the JSON editor's tree: its name, its path from the document's root (names and
 * array indexes joined by '.', "" for the root), its type (object, array, string, number,
 * boolean or null), whether it has children and, for a plain value, the value.
 */
public class JSONTreeNode implements IJSONTreeNode {
    private final String name;
    private final String path;
    private final JsonNode node;

    public JSONTreeNode(String name, String path, JsonNode node) {
        this.name = name;
        this.path = path;
        this.node = node;
    }

    @Override
    public HashMap toJson() {
        HashMap json = new HashMap();
        json.put("name", name);
        json.put("path", path);
        // Jackson's node type in lower case, so OBJECT becomes object.
        json.put("type", node.getNodeType().name().toLowerCase());
        // An empty object or array reports no children.
        json.put("hasChildren", node.isContainerNode() && node.size() > 0);
        if (node.isValueNode())
            json.put("value", node.isNumber() ? node.numberValue() : node.isBoolean() ? node.booleanValue() : node.asText());
        return json;
    }
}

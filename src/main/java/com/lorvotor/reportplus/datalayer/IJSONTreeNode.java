/*
 * Each node gives its own JSON map through toJson.
 */
package com.lorvotor.reportplus.datalayer;

import java.util.HashMap;

/**
 * A node of the JSON editor's tree.
 */
public interface IJSONTreeNode
{
    HashMap toJson();
}

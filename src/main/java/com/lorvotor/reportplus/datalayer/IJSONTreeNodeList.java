/*
 * Gives the children as a list of JSON values through toJsonList.
 */
package com.lorvotor.reportplus.datalayer;

import java.util.ArrayList;

/**
 * The child nodes of a node of the JSON editor's tree.
 */
public interface IJSONTreeNodeList
{
    ArrayList toJsonList();
}

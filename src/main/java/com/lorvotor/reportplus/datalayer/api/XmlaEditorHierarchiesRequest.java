/*
 * Reads the shared item keys through super(json), then the dimension's unique name with
 * JsonUtility.loadString, and exposes it read-only.
 */
package com.lorvotor.reportplus.datalayer.api;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.HashMap;

/**
 * The XMLA editor's request for the hierarchies of a dimension. In JSON, the item's keys and
 * dimensionUniqueName (all hierarchies when missing).
 */
public class XmlaEditorHierarchiesRequest extends BaseXmlaEditorRequest
{
    private final String dimensionUniqueName;

    public XmlaEditorHierarchiesRequest(HashMap json)
    {
        super(json);
        dimensionUniqueName = JsonUtility.loadString(json, "dimensionUniqueName");
    }

    public String getDimensionUniqueName()
    {
        return dimensionUniqueName;
    }
}

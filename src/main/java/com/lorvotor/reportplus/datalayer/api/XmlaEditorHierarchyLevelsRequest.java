/*
 * Reads the shared item keys through super(json), then the hierarchy's unique name with
 * JsonUtility.loadString, and exposes it read-only.
 */
package com.lorvotor.reportplus.datalayer.api;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.HashMap;

/**
 * The XMLA editor's request for the levels of a hierarchy. In JSON, the item's keys and
 * hierarchyUniqueName.
 */
public class XmlaEditorHierarchyLevelsRequest extends BaseXmlaEditorRequest
{
    private final String hierarchyUniqueName;

    public XmlaEditorHierarchyLevelsRequest(HashMap json)
    {
        super(json);
        hierarchyUniqueName = JsonUtility.loadString(json, "hierarchyUniqueName");
    }

    public String getHierarchyUniqueName()
    {
        return hierarchyUniqueName;
    }
}

package com.lorvotor.reportplus.datalayer.api;

import java.util.HashMap;

/**
 * The XMLA editor's request for the levels of a hierarchy.
 */
public class XmlaEditorHierarchyLevelsRequest extends BaseXmlaEditorRequest
{
    public XmlaEditorHierarchyLevelsRequest(HashMap json)
    {
        super(json);
    }
}

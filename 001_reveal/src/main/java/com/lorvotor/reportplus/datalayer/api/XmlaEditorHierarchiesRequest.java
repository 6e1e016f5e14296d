package com.lorvotor.reportplus.datalayer.api;

import java.util.HashMap;

/**
 * The XMLA editor's request for the hierarchies of a dimension.
 */
public class XmlaEditorHierarchiesRequest extends BaseXmlaEditorRequest
{
    public XmlaEditorHierarchiesRequest(HashMap json)
    {
        super(json);
    }
}

package com.lorvotor.reportplus.datalayer.api;

import java.util.HashMap;

/**
 * The XMLA editor's request for the path of a member in its hierarchy.
 */
public class XmlaEditorElementPathRequest extends BaseXmlaEditorRequest
{
    public XmlaEditorElementPathRequest(HashMap json)
    {
        super(json);
    }
}

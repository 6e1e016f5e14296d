package com.lorvotor.reportplus.datalayer.api;

import java.util.HashMap;

/**
 * The XMLA editor's request for a search of a hierarchy's members.
 */
public class XmlaEditorSearchRequest extends BaseXmlaEditorRequest
{
    public XmlaEditorSearchRequest(HashMap json)
    {
        super(json);
    }
}

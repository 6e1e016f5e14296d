/*
 * Represents an XMLA editor request for the cube's sets; it adds no fields, so the base class
 * reads the whole request from the JSON map.
 */
package com.lorvotor.reportplus.datalayer.api;

import java.util.HashMap;

/**
 * The XMLA editor's request for the sets of the item's cube.
 */
public class XmlaEditorSetsRequest extends BaseXmlaEditorRequest
{
    public XmlaEditorSetsRequest(HashMap json)
    {
        super(json);
    }
}

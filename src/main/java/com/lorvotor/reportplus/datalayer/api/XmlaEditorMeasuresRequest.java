/*
 * Represents an XMLA editor request for the cube's measures; it adds no fields, so the base class
 * reads everything it needs from the JSON map.
 */
package com.lorvotor.reportplus.datalayer.api;

import java.util.HashMap;

/**
 * The XMLA editor's request for the measures of the item's cube.
 */
public class XmlaEditorMeasuresRequest extends BaseXmlaEditorRequest
{
    public XmlaEditorMeasuresRequest(HashMap json)
    {
        super(json);
    }
}

/*
 * Reads the shared item keys through super(json), then the member's unique name with
 * JsonUtility.loadString; the name is final and exposed only through its getter.
 */
package com.lorvotor.reportplus.datalayer.api;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.HashMap;

/**
 * The XMLA editor's request for the path of a member in its hierarchy. In JSON, the item's keys and
 * elementUniqueName, the member.
 */
public class XmlaEditorElementPathRequest extends BaseXmlaEditorRequest
{
    private final String elementUniqueName;

    public XmlaEditorElementPathRequest(HashMap json)
    {
        super(json);
        elementUniqueName = JsonUtility.loadString(json, "elementUniqueName");
    }

    public String getElementUniqueName()
    {
        return elementUniqueName;
    }
}

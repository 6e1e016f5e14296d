/*
 * Reads the two quick-filter keys after the base XMLA editor request has parsed the rest of the
 * same body.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.Field;
import com.lorvotor.reportplus.datalayer.api.BaseXmlaEditorRequest;

import java.util.HashMap;

/**
 * Asks for the values of a widget's quick filter: a field of the item (quickFilter) or an XMLA
 * quick filter (xmlaQuickFilter, as JSON). In JSON, the item's keys and those two.
 */
public class QuickFilterDataRequest extends BaseXmlaEditorRequest
{
    private final Field quickFilter;
    private final HashMap xmlaQuickFilter;

    public QuickFilterDataRequest(HashMap json)
    {
        super(json);
        quickFilter = JsonUtility.loadObject(json, "quickFilter", Field::new);
        // The identity function keeps the XMLA quick filter as its raw JSON map instead of turning
        // it into a model object.
        xmlaQuickFilter = JsonUtility.loadObject(json, "xmlaQuickFilter", map -> map);
    }

    public Field getQuickFilter()
    {
        return quickFilter;
    }

    public HashMap getXmlaQuickFilter()
    {
        return xmlaQuickFilter;
    }
}

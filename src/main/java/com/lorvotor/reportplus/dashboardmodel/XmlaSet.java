/*
 * Wraps an XMLA named set's JSON map, adding nothing to DashboardModelObject.
 */
package com.lorvotor.reportplus.dashboardmodel;

import java.util.HashMap;

/**
 * A named set of an XMLA cube. Its JSON holds the properties the XMLA server gives for it.
 */
public class XmlaSet extends DashboardModelObject
{

    public XmlaSet(HashMap json)
    {
        super(json);
    }
}

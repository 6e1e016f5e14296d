/*
 * Wraps an XMLA hierarchy level's JSON map, adding nothing to DashboardModelObject.
 */
package com.lorvotor.reportplus.dashboardmodel;

import java.util.HashMap;

/**
 * A level of an XMLA hierarchy. Its JSON holds the properties the XMLA server gives for it.
 */
public class XmlaHierarchyLevel extends DashboardModelObject
{

    public XmlaHierarchyLevel(HashMap json)
    {
        super(json);
    }
}

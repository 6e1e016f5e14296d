/*
 * Wraps an XMLA hierarchy's JSON map, adding no fields or behavior to DashboardModelObject.
 */
package com.lorvotor.reportplus.dashboardmodel;

import java.util.HashMap;

/**
 * A hierarchy of an XMLA cube dimension. Its JSON holds the properties the XMLA server gives for it.
 */
public class XmlaHierarchy extends DashboardModelObject
{

    public XmlaHierarchy(HashMap json)
    {
        super(json);
    }
}

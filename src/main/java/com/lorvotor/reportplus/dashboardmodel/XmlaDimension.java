/*
 * Wraps an XMLA cube dimension's JSON map, adding no fields or behavior to DashboardModelObject.
 */
package com.lorvotor.reportplus.dashboardmodel;

import java.util.HashMap;

/**
 * A dimension of an XMLA cube. Its JSON holds the properties the XMLA server gives for it.
 */
public class XmlaDimension extends DashboardModelObject
{

    public XmlaDimension(HashMap json)
    {
        super(json);
    }
}

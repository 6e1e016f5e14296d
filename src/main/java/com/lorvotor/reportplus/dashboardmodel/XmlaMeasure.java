/*
 * Wraps an XMLA measure's JSON map, adding no fields or behavior to DashboardModelObject.
 */
package com.lorvotor.reportplus.dashboardmodel;

import java.util.HashMap;

/**
 * A measure of an XMLA cube. Its JSON holds the properties the XMLA server gives for it.
 */
public class XmlaMeasure extends DashboardModelObject
{

    public XmlaMeasure(HashMap json)
    {
        super(json);
    }
}

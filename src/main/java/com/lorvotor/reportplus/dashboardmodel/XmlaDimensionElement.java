/*
 * Wraps the JSON map of one XMLA dimension member, with no fields or behavior beyond
 * DashboardModelObject.
 */
package com.lorvotor.reportplus.dashboardmodel;

import java.util.HashMap;

/**
 * A member of an XMLA dimension, as the XMLA editor lists and searches them. Its JSON holds the properties the XMLA server gives for it.
 */
public class XmlaDimensionElement extends DashboardModelObject
{

    public XmlaDimensionElement(HashMap json)
    {
        super(json);
    }
}

/*
 * A DataSpec for XMLA cube data with no fields of its own; it only tags its JSON with this class's
 * _type on write.
 */
package com.lorvotor.reportplus.dashboardmodel;

import java.util.HashMap;

/**
 * Data from an XMLA cube, read through the data source item.
 */
public class XmlaDataSpec extends DataSpec
{
    static final String TYPE = "XmlaDataSpec";

    public XmlaDataSpec()
    {
    }

    public XmlaDataSpec(HashMap json)
    {
        super(json);
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        json.put("_type", TYPE);
        return json;
    }
}

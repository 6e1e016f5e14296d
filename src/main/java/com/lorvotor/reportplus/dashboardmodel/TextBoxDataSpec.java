/*
 * A data spec for a text box widget that adds nothing to DataSpec except the _type tag it writes,
 * so the JSON names this class.
 */
package com.lorvotor.reportplus.dashboardmodel;

import java.util.HashMap;

/**
 * The text of a text box widget, which needs no data.
 */
public class TextBoxDataSpec extends DataSpec
{
    static final String TYPE = "TextBoxDataSpec";

    public TextBoxDataSpec(HashMap json)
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

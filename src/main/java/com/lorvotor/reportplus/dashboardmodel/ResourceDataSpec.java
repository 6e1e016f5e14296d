/*
 * Data spec that adds no state to DataSpec. Its toJson only sets _type to TYPE after the shared
 * keys, so DataSpec.fromJson can rebuild this class.
 */
package com.lorvotor.reportplus.dashboardmodel;

import java.util.HashMap;

/**
 * A file or web resource that the widget shows as it is (an image, a page, a document).
 */
public class ResourceDataSpec extends DataSpec
{
    static final String TYPE = "ResourceDataSpec";

    public ResourceDataSpec(HashMap json)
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

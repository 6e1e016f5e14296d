/*
 * An immutable pair of provider key and title. clone builds a new object from the same two
 * strings, which is enough because both fields are final and strings cannot change. toJson writes
 * them under the constructor's parameter names.
 */
package com.lorvotor.reportplus.datalayer.api;

import com.lorvotor.reportplus.dashboardmodel.IDashboardModelObject;

import java.util.HashMap;

/**
 * What a provider tells about itself: its key and title. In JSON, {providerKey, title}.
 */
public class ProviderMetadata implements IDashboardModelObject
{
    private final String providerKey;
    private final String title;

    public ProviderMetadata(String providerKey, String title)
    {
        this.providerKey = providerKey;
        this.title = title;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = new HashMap();
        json.put("providerKey", providerKey);
        json.put("title", title);
        return json;
    }

    @Override
    public Object clone()
    {
        return new ProviderMetadata(providerKey, title);
    }
}

package com.lorvotor.reveal.engine.api;

import com.lorvotor.reportplus.dashboardmodel.IJSONDeserializable;
import com.lorvotor.reportplus.datalayer.BaseRequestContext;
import com.lorvotor.reportplus.datalayer.RequestJson;

import java.util.HashMap;

/**
 * Asks for the metadata of the provider registered under a name. In JSON, {context,
 * providerName}.
 */
public class GetMetaDataContextContext implements IJSONDeserializable
{
    private final BaseRequestContext requestContext;
    private final String providerName;

    public GetMetaDataContextContext(HashMap json)
    {
        requestContext = RequestJson.context(json);
        providerName = (String)json.get("providerName");
    }

    public BaseRequestContext getRequestContext()
    {
        return requestContext;
    }

    public String getProviderName()
    {
        return providerName;
    }
}

/*
 * Request data for fetching a cached resource: the resource id and the request context it applies
 * to. Both are set through setters without checks, so either stays null until set.
 */
package com.lorvotor.reveal.engine.api;

import com.lorvotor.reportplus.datalayer.BaseRequestContext;

public class GetCachedResourceRequest
{
    private String resourceId;
    private BaseRequestContext requestContext;

    public String getResourceId()
    {
        return resourceId;
    }

    public void setResourceId(String resourceId)
    {
        this.resourceId = resourceId;
    }

    public BaseRequestContext getRequestContext()
    {
        return requestContext;
    }

    public void setRequestContext(BaseRequestContext requestContext)
    {
        this.requestContext = requestContext;
    }

}

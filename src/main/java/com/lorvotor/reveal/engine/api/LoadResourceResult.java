/*
 * Pairs a resource's ResourceInfo with a NativeStreamableResource. Both are set once in the
 * constructor and have no setters, and the pair reaches callers through the handler of
 * IRevealEngine.getResource.
 */
package com.lorvotor.reveal.engine.api;

import com.lorvotor.reportplus.datalayer.ResourceInfo;
import com.lorvotor.reportplus.datalayer.engine.NativeStreamableResource;

public class LoadResourceResult
{
    private ResourceInfo resourceInfo;
    private NativeStreamableResource streamableResource;

    public LoadResourceResult(ResourceInfo resourceInfo, NativeStreamableResource streamableResource)
    {
        this.resourceInfo = resourceInfo;
        this.streamableResource = streamableResource;
    }

    public ResourceInfo getResourceInfo()
    {
        return resourceInfo;
    }

    public NativeStreamableResource getStreamableResource()
    {
        return streamableResource;
    }
}

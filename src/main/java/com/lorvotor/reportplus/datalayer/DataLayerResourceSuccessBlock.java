/*
 * Callback for loadResource; the resource's description and its stream arrive together in one
 * call.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.datalayer.engine.NativeStreamableResource;

/**
 * Receives a resource and its open content.
 */
public interface DataLayerResourceSuccessBlock
{
    void invoke(ResourceInfo resourceInfo, NativeStreamableResource streamableResource);
}

/*
 * Has a single method, so a lambda can serve as the error callback.
 */
package com.lorvotor.controls;

/**
 * An error callback that receives the failure of a cloud or HTTP request.
 */
public interface CloudErrorBlock {
    void invoke(CloudError err);
}

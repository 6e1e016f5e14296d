/*
 * Callback through which a cache read hands back the stored object.
 */
package com.lorvotor.reportplus.datalayer.engine.db;

/**
 * Receives an object read from a cache storage (null on a miss).
 */
public interface DataLayerGetCachedObjectSuccessBlock
{
    void invoke(Object value);
}

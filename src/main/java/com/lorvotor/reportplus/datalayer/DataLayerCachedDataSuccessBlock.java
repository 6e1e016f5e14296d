/*
 * Callback receiving a string result from a data cache read.
 */
package com.lorvotor.reportplus.datalayer;

/**
 * Receives a string read from the data cache (null on a miss).
 */
public interface DataLayerCachedDataSuccessBlock
{
    void invoke(String data);
}

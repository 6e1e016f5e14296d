/*
 * Lets each storage choose the form it keeps: CacheObjectCloner keeps objects,
 * CacheStringSerializer keeps JSON text.
 */
package com.lorvotor.reportplus.datalayer.engine;

/**
 * Turns a cached object into the form a storage keeps (T) and back.
 */
public interface ICacheObjectSerializer<T>
{
    T serialize(Object data);

    Object deserialize(T data);
}

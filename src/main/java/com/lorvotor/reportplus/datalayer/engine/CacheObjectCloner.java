/*
 * Clones dashboard model objects both when they are stored and when they are read, so callers
 * never share a model instance with the stored entry. Any other value passes through as the same
 * reference.
 */
package com.lorvotor.reportplus.datalayer.engine;

import com.lorvotor.reportplus.dashboardmodel.IDashboardModelObject;

/**
 * Keeps in-memory cache entries apart from their callers: model objects are cloned going in and
 * coming out; strings and other values are kept as they are.
 */
public class CacheObjectCloner implements ICacheObjectSerializer<Object>
{
    @Override
    public Object serialize(Object data)
    {
        return data instanceof IDashboardModelObject ? ((IDashboardModelObject)data).clone() : data;
    }

    @Override
    public Object deserialize(Object data)
    {
        // Each read makes a fresh clone, so two readers of one entry get separate objects.
        return serialize(data);
    }
}

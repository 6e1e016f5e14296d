/*
 * Clones one value of the model tree, choosing how by the value's runtime kind.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.List;
import java.util.Map;

public final class CloneUtils
{
    private CloneUtils()
    {
    }

    /**
     * Model objects clone themselves, JSON maps and lists are copied deeply, and other values (text,
     * numbers) are returned as they are.
     */
    public static <T> T cloneObject(T value)
    {
        // Model objects are checked first, so a model object that is also a Map or List clones
        // itself rather than being copied as JSON.
        if (value instanceof IDashboardModelObject)
        {
            return (T) ((IDashboardModelObject) value).clone();
        }
        if (value instanceof Map || value instanceof List)
        {
            return (T) JsonUtility.toJsonValue(value);
        }
        // null matches neither check and comes back as null.
        return value;
    }
}

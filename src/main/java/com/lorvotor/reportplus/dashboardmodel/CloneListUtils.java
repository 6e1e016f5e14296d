/*
 * Makes a deep copy of a typed list by cloning each item through CloneUtils.
 */
package com.lorvotor.reportplus.dashboardmodel;

import java.util.ArrayList;
import java.util.List;

public final class CloneListUtils
{
    private CloneListUtils()
    {
    }

    /**
     * A new list with a clone of each item; null for a null list.
     */
    public static <T> ArrayList<T> cloneList(Class<T> itemType, List<T> list)
    {
        if (list == null)
        {
            return null;
        }
        ArrayList<T> result = new ArrayList<T>(list.size());
        for (T item : list)
        {
            // itemType.cast checks each clone and throws ClassCastException if cloning produced a
            // value of another type.
            result.add(itemType.cast(CloneUtils.cloneObject(item)));
        }
        return result;
    }
}

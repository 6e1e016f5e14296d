/*
 * Orders cache timestamps by absolute time through one static method.
 */
package com.lorvotor.reportplus.datalayer.api;

import java.util.Calendar;

/**
 * Helpers shared by the data layer's services.
 */
public class DataLayerUtility
{
    /**
     * Negative when the first date is earlier than the second, zero when they are the same
     * instant, positive when it is later, whatever time zone either calendar is in.
     */
    public static int compareCacheDates(Calendar date1, Calendar date2)
    {
        // For example, 12:00 UTC and 13:00 in a UTC+1 calendar give the same millis, so the result
        // is 0; a null calendar throws NullPointerException.
        return Long.compare(date1.getTimeInMillis(), date2.getTimeInMillis());
    }
}

/*
 * Holds one optional cut-off time, created only through the static factory. The field never
 * changes, though the Calendar it refers to is kept without a copy.
 */
package com.lorvotor.reportplus.datalayer;

import java.util.Calendar;

/**
 * Which cached data a request accepts: what was cached at or after notOlderThan (any, when
 * null).
 */
public class RequestCacheSettings
{
    private final Calendar notOlderThan;

    private RequestCacheSettings(Calendar notOlderThan)
    {
        this.notOlderThan = notOlderThan;
    }

    public static RequestCacheSettings createNotOlderThanSettings(Calendar notOlderThan)
    {
        return new RequestCacheSettings(notOlderThan);
    }

    public Calendar getNotOlderThan()
    {
        return notOlderThan;
    }
}

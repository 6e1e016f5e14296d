/*
 * A pair of Calendar ends, either of which may be null. They are read with loadDate and written
 * back under From and To through saveObject.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.Calendar;
import java.util.HashMap;

/**
 * A range of dates, from and to, each end included.
 */
public class DateRange extends DashboardModelObject
{
    private Calendar from;
    private Calendar to;

    public DateRange()
    {
    }

    /**
     * Keeps the given Calendar references as they are, so later changes to those Calendar objects
     * show through this range.
     */
    public DateRange(Calendar from, Calendar to)
    {
        this.from = from;
        this.to = to;
    }

    public DateRange(HashMap json)
    {
        super(json);
        // loadDate must read the form that saveObject writes for a Calendar in toJson, or a round
        // trip changes the dates.
        from = JsonUtility.loadDate(json, "From");
        to = JsonUtility.loadDate(json, "To");
    }

    public Calendar getFrom()
    {
        return from;
    }

    public void setFrom(Calendar from)
    {
        this.from = from;
    }

    public void setTo(Calendar to)
    {
        this.to = to;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        JsonUtility.saveObject(json, "From", from);
        JsonUtility.saveObject(json, "To", to);
        return json;
    }
}

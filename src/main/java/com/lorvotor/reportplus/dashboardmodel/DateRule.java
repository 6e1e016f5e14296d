/*
 * Relative date rule made of a relation, a count and a period unit. The class has no setters, so
 * the values are fixed by whichever constructor built it. When loaded from JSON, missing parts
 * fall back to ALL, 1 and DAY.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.HashMap;

/**
 * A period relative to today, such as the last 3 months or the previous year: a relation, a count
 * of periods and their unit.
 */
public class DateRule extends DashboardModelObject
{
    private PeriodRelation relation;
    private int count;
    private PeriodType period;

    /**
     * Fixes the count at one, so for example (PREVIOUS, YEAR) becomes PREVIOUS, 1, YEAR.
     */
    public DateRule(PeriodRelation relation, PeriodType period)
    {
        this(relation, 1, period);
    }

    public DateRule(PeriodRelation relation, int count, PeriodType period)
    {
        this.relation = relation;
        this.count = count;
        this.period = period;
    }

    public DateRule(HashMap json)
    {
        super(json);
        relation = JsonUtility.loadEnum(json, "Relation", PeriodRelation.class, PeriodRelation.ALL);
        // The fallback of 1 matches the two-argument constructor, so a rule saved without Count
        // still means a single period.
        count = JsonUtility.loadInt(json, "Count", 1);
        period = JsonUtility.loadEnum(json, "Period", PeriodType.class, PeriodType.DAY);
    }

    public PeriodRelation getRelation()
    {
        return relation;
    }

    public int getCount()
    {
        return count;
    }

    public PeriodType getPeriod()
    {
        return period;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        JsonUtility.saveObject(json, "Relation", relation);
        // Count is always written, even when it equals the fallback of 1.
        json.put("Count", count);
        JsonUtility.saveObject(json, "Period", period);
        return json;
    }
}

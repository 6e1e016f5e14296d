/*
 * Date-based global filter that uses one of three things: a preset rule type, an explicit
 * DateRange or a relative DateRule. Both constructors default the rule type to ALL_TIME. The two
 * custom parts stay null unless they are loaded or set. toJson stamps TYPE as _type, which is the
 * value GlobalFilter.fromJson matches to rebuild this class.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.HashMap;

/**
 * The dashboard's date filter: a fixed period (RuleType), a custom range or a custom rule.
 */
public class DateGlobalFilter extends GlobalFilter
{
    /**
     * Saved filters carry this string. If it is changed, filters saved under the old value no
     * longer match in GlobalFilter.fromJson and load as a plain GlobalFilter.
     */
    static final String TYPE = "DateGlobalFilter";

    private DashboardDateRuleType ruleType;
    private DateRange customDateRange;
    private DateRule customRule;

    public DateGlobalFilter()
    {
        ruleType = DashboardDateRuleType.ALL_TIME;
    }

    public DateGlobalFilter(HashMap json)
    {
        super(json);
        // The fallback is ALL_TIME, which matches the no-arg constructor, so both paths start from
        // the same rule type.
        ruleType = JsonUtility.loadEnum(json, "RuleType", DashboardDateRuleType.class, DashboardDateRuleType.ALL_TIME);
        customDateRange = JsonUtility.loadObject(json, "CustomDateRange", DateRange::new);
        customRule = JsonUtility.loadObject(json, "CustomRule", DateRule::new);
    }

    public DashboardDateRuleType getRuleType()
    {
        return ruleType;
    }

    public void setRuleType(DashboardDateRuleType ruleType)
    {
        this.ruleType = ruleType;
    }

    public DateRange getCustomDateRange()
    {
        return customDateRange;
    }

    public void setCustomDateRange(DateRange customDateRange)
    {
        this.customDateRange = customDateRange;
    }

    public DateRule getCustomRule()
    {
        return customRule;
    }

    public void setCustomRule(DateRule customRule)
    {
        this.customRule = customRule;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        // _type is put after super.toJson, so this value replaces any _type the base map already
        // held.
        json.put("_type", TYPE);
        JsonUtility.saveObject(json, "RuleType", ruleType);
        JsonUtility.saveObject(json, "CustomDateRange", customDateRange);
        JsonUtility.saveObject(json, "CustomRule", customRule);
        return json;
    }
}

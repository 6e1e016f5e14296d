/*
 * Date filter periods stored by position, so the order must stay as it is. For example, NONE, the
 * last constant, has ordinal 21.
 */
package com.lorvotor.reportplus.dashboardmodel;

/**
 * The period a date filter selects; JSON holds the ordinal. The order follows RVDateFilterType.
 */
public enum DashboardDateRuleType
{
    ALL_TIME,
    CUSTOM_RANGE,
    LAST_WEEK,
    LAST_MONTH,
    LAST_YEAR,
    YEAR_TO_DATE,
    QUARTER_TO_DATE,
    MONTH_TO_DATE,
    YESTERDAY,
    TODAY,
    THIS_MONTH,
    THIS_QUARTER,
    THIS_YEAR,
    PREVIOUS_MONTH,
    PREVIOUS_QUARTER,
    PREVIOUS_YEAR,
    NEXT_MONTH,
    NEXT_QUARTER,
    NEXT_YEAR,
    TRAILING_TWELVE_MONTHS,
    CUSTOM_RULE,
    NONE
}

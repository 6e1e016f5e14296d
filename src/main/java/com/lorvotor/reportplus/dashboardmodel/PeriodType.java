/*
 * The six period units a DateRule can use; DAY is DateRule's JSON fallback.
 */
package com.lorvotor.reportplus.dashboardmodel;

/**
 * The unit of a date rule's period. RVDateRule converts by ordinal, so the order is RVPeriodType's.
 */
public enum PeriodType
{
    DAY,
    WEEK,
    MONTH,
    QUARTER,
    SEMESTER,
    YEAR
}

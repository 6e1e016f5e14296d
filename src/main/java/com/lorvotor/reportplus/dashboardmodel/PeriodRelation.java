/*
 * The six relations a DateRule can use; ALL is the JSON fallback in DateRule.
 */
package com.lorvotor.reportplus.dashboardmodel;

/**
 * When a date rule's period lies. RVDateRule converts by ordinal, so the order is RVPeriodRelation's.
 */
public enum PeriodRelation
{
    ALL,
    LAST,
    PREVIOUS,
    TO_DATE,
    THIS,
    NEXT
}

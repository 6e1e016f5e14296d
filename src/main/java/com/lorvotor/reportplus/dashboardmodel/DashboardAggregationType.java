/*
 * Aggregation kinds. Moving or inserting a constant changes the ordinals that saved JSON reads
 * back.
 */
package com.lorvotor.reportplus.dashboardmodel;

/**
 * How a value field is aggregated; JSON holds the ordinal. COUNT counts rows, DISTINCT_COUNT
 * the distinct values that are not empty.
 */
public enum DashboardAggregationType
{
    SUM,
    COUNT,
    DISTINCT_COUNT,
    AVERAGE,
    MIN,
    MAX
}

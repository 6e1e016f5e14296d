/*
 * Sort states a Field's Sorting can take; reordering the constants changes what saved ordinals
 * mean.
 */
package com.lorvotor.reportplus.dashboardmodel;

/**
 * How a field's values are sorted; JSON holds the ordinal.
 */
public enum DashboardSortingType
{
    NONE,
    ASC,
    DESC
}

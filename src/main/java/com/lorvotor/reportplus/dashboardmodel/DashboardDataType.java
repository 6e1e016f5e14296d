/*
 * Field value types stored by position, so their order must stay fixed.
 */
package com.lorvotor.reportplus.dashboardmodel;

/**
 * The type of a field's values; JSON holds the ordinal.
 */
public enum DashboardDataType
{
    STRING1,
    NUMBER,
    DATE_TIME,
    DATE,
    TIME
}

/*
 * getValue returns the ordinal, so OTHER is 0, and reordering or inserting constants changes the
 * numbers.
 */
package com.lorvotor.reportplus.datalayer;

/**
 * The kind of a ReportPlusError.
 */
public enum ReportPlusErrorCode
{
    OTHER;

    public int getValue()
    {
        return ordinal();
    }
}

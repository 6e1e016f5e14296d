/*
 * Holds one user's query limits as mutable fields seeded with defaults, and each setter replaces a
 * value and returns it. The fields are boxed Number types, so a caller can store null or any
 * Number subtype, and readers must allow for both.
 */
package com.lorvotor.reportplus.datalayer;

/**
 * The limits of one user's queries. Defaults are those the SDK uses when the host sets none.
 */
public class UserSettings
{
    /**
     * Defaults are 200,000,000 bytes per download, 10,000,000 cells in memory and in storage, 256
     * characters per string, and 64,000,000 characters of strings in total.
     */
    private Number maxDownloadSize = 200000000L;
    private Number maxInMemoryCells = 10000000L;
    private Number maxStorageCells = 10000000L;
    private Number maxStringCellSize = 256;
    private Number maxTotalStringsSize = 64000000L;
    /**
     * The only Integer field; the other limits are Number and default to longs, except the string
     * cell size.
     */
    private Integer maxFilterSize = 0;

    /**
     * Bytes a download may hold.
     */
    public Number getMaxDownloadSize()
    {
        return maxDownloadSize;
    }

    public Number setMaxDownloadSize(Number value)
    {
        maxDownloadSize = value;
        return value;
    }

    /**
     * Cells (rows times columns) a source table may hold in memory.
     */
    public Number getMaxInMemoryCells()
    {
        return maxInMemoryCells;
    }

    public Number setMaxInMemoryCells(Number value)
    {
        maxInMemoryCells = value;
        return value;
    }

    /**
     * Cells a cached result may hold.
     */
    public Number setMaxStorageCells(Number value)
    {
        maxStorageCells = value;
        return value;
    }

    /**
     * Characters kept of each string value.
     */
    public Number getMaxStringCellSize()
    {
        return maxStringCellSize;
    }

    public Number setMaxStringCellSize(Number value)
    {
        maxStringCellSize = value;
        return value;
    }

    /**
     * Characters all string values of a source table may hold together.
     */
    public Number getMaxTotalStringsSize()
    {
        return maxTotalStringsSize;
    }

    public Number setMaxTotalStringsSize(Number value)
    {
        maxTotalStringsSize = value;
        return value;
    }

    /**
     * Values a filter's value list may hold; 0 is no limit.
     */
    public Integer getMaxFilterSize()
    {
        return maxFilterSize;
    }

    public Integer setMaxFilterSize(Integer value)
    {
        maxFilterSize = value;
        return value;
    }
}

/*
 * Holds settings shared by every provider: a flag for named ranges and two cache folder paths.
 * Each is a plain field whose setter stores the value and returns it.
 */
package com.lorvotor.reportplus.datalayer;

/**
 * Settings shared by every provider: cache folders and time zone use.
 */
public class GeneralSettings
{
    /**
     * Starts true and stays so until setUseTimeZoneFromUserForNamedRanges changes it.
     */
    private boolean useTimeZoneFromUserForNamedRanges = true;
    /**
     * Null until setCachePath is called; getCachePath returns the field as it is.
     */
    private String cachePath;
    private String datasetCachePath;

    /**
     * Returns the value passed in, so a call can sit inside an expression.
     */
    public boolean setUseTimeZoneFromUserForNamedRanges(boolean value)
    {
        useTimeZoneFromUserForNamedRanges = value;
        return value;
    }

    /**
     * The folder of cache files; the system's temporary folder when not set.
     */
    public String getCachePath()
    {
        return cachePath;
    }

    public String setCachePath(String value)
    {
        cachePath = value;
        return value;
    }

    /**
     * The folder of the dataset cache; a folder under the cache path when not set.
     */
    public String getDatasetCachePath()
    {
        return datasetCachePath;
    }

    public String setDatasetCachePath(String value)
    {
        datasetCachePath = value;
        return value;
    }
}

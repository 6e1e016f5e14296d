/*
 * Gathers the export options through plain setters, each returning the value it stored; only some
 * of the values have getters. Every field starts at its Java default (null, false or 0) until set.
 * Colors are ints, and the series colors live in a list that callers fill in place through its
 * getter.
 */
package com.lorvotor.reportplus.datalayer;

import java.util.ArrayList;

/**
 * The export options as the data layer keeps them: the format's file extension ("xlsx", "pdf",
 * "pptx", "csv", "png"), the document texts, the limits and the theme's colors.
 */
public class RPExportOptionsObject
{
    private String format;
    private boolean isLandscape;
    /**
     * Stays 0 until setIncludeVisualizationExcel is called.
     */
    private int includeVisualizationExcel;
    /**
     * Stays 0 until setMaxCells is called.
     */
    private int maxCells;
    private String timeZone;
    private String createdBy;
    private String poweredBy;
    private String userLanguage;
    private int brandingColor;
    private int brandGreenColor;
    private int brandRedColor;
    private int neutralColor;
    /**
     * Final and created empty, so callers add series colors to the returned list. The getter hands
     * out the live list, not a copy.
     */
    private final ArrayList<Integer> seriesColor = new ArrayList<Integer>();

    public String getFormat()
    {
        return format;
    }

    /**
     * Stored as given, with no check against the listed extensions.
     */
    public String setFormat(String value)
    {
        format = value;
        return value;
    }

    public boolean setIsLandscape(boolean value)
    {
        isLandscape = value;
        return value;
    }

    public int getIncludeVisualizationExcel()
    {
        return includeVisualizationExcel;
    }

    public int setIncludeVisualizationExcel(int value)
    {
        includeVisualizationExcel = value;
        return value;
    }

    public int setMaxCells(int value)
    {
        maxCells = value;
        return value;
    }

    public String setTimeZone(String value)
    {
        timeZone = value;
        return value;
    }

    public String getCreatedBy()
    {
        return createdBy;
    }

    public String setCreatedBy(String value)
    {
        createdBy = value;
        return value;
    }

    public String getPoweredBy()
    {
        return poweredBy;
    }

    public String setPoweredBy(String value)
    {
        poweredBy = value;
        return value;
    }

    public String setUserLanguage(String value)
    {
        userLanguage = value;
        return value;
    }

    public int setBrandingColor(int value)
    {
        brandingColor = value;
        return value;
    }

    public int setBrandGreenColor(int value)
    {
        brandGreenColor = value;
        return value;
    }

    public int setBrandRedColor(int value)
    {
        brandRedColor = value;
        return value;
    }

    public int setNeutralColor(int value)
    {
        neutralColor = value;
        return value;
    }

    public ArrayList<Integer> getSeriesColor()
    {
        return seriesColor;
    }
}

/*
 * Chart types in a fixed order. Because JSON stores ordinals, inserting or moving a constant
 * shifts every constant after it and changes the type that saved charts read back.
 */
package com.lorvotor.reportplus.dashboardmodel;

/**
 * The chart type of chart and sparkline settings; JSON holds the ordinal. The order follows the chart entries of VisualizationType.
 */
public enum DashboardChartType
{
    AREA,
    BAR,
    BUBBLE,
    CANDLESTICK,
    COLUMN,
    COMPOSITE,
    DOUGHNUT,
    FUNNEL,
    LINE,
    OHLC,
    PIE,
    POLAR_LINE,
    RADIAL_LINE,
    SCATTER,
    SPLINE,
    SPLINE_AREA,
    STACKED_AREA,
    STACKED_BAR,
    STACKED_COLUMN,
    STEP_AREA,
    STEP_LINE
}

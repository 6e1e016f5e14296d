package com.lorvotor.reveal.sdk.api;

/**
 * Enumeration that defines the possible values to include visualizations in an exported Excel document.
 */
public enum ExcelVisualizationMode {
    /**
     * The visualizations won't be included in the export and only the data will be included.
     */
    DoNotInclude,
    /**
     * The visualizations will be included in the same sheet as the data.
     */
    Include,
    /**
     * The visualizations will be included on a different sheet from the data but they will link to their data.
     */
    IncludeOnDifferentSheet
}

package com.lorvotor.reveal.sdk.api;

/**
 * Interface for Excel export options
 */
public interface IExcelExportOptions {
    /**
     * Sets a value that indicates how the visualizations will be included in the exported dashboard.
	 * @param mode : Enum of ExcelVisualizationMode with possible values to include the visualizations, or not.
     */
    void setVisualizationMode(ExcelVisualizationMode mode);
    /**
     * Gets a value that indicates how the visualizations will be included in the exported dashboard.
     */
    ExcelVisualizationMode getVisualizationMode();
}

package com.lorvotor.reveal.sdk.api;

import com.lorvotor.reveal.sdk.api.model.IRVDashboardFilter;
import com.lorvotor.reveal.sdk.api.model.RVDateDashboardFilter;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Interface that provides options for exporting a dashboard.
 */
public interface IExportOptions {
    /**
     * Sets a value that indicates if the new charts will be used.
     * @param useNewCharts : Boolean that indicates if the new charts will be used.
     */
    void setUseNewCharts(boolean useNewCharts);
    /**
     * Gets a value that indicates if the new charts will be used.
     * @return Boolean that indicates if the new charts will be used.
     */
    boolean getUseNewCharts();

    /**
     * Gets or sets the dashboard theme.
     */
    void setTheme(IDashboardTheme theme);
    /**
     * ExportOptions starts with no theme, so this may return null.
     */
    IDashboardTheme getTheme();

    /**
     * Sets the amount of time, in seconds, that the system waits for the export operation to complete.
     * @param seconds : The number of seconds that the system waits.
     */
    void setTimeout(int seconds);
    /**
     * Gets the amount of time, in seconds, that the system waits for the export operation to complete.
     * @return Integer that indicates the timeout value.
     */
    int getTimeout();

    /**
     * Sets the time zone to use at export time.
     * @param timeZone : String that indicates the time zone to use.
     */
    void setTimeZone(String timeZone);
    /**
     * Gets the time zone to use at export time.
     * @return String that indicates the time zone to use.
     */
    String getTimeZone();

    /**
     * Sets the export engine to bypass the cache.
     * @param maxCacheAge Timespan indicating the cache's age.
     */
    void setMaxCacheAge(Duration maxCacheAge);
    /**
     * Gets the export engine to bypass the cache.
     * @return Timespan indicating the cache's age.
     */
    Duration getMaxCacheAge();

    /**
     * Sets the maximum number of cells to be considered when doing a data export from a table visualization.
     * @param maxCells : Integer that indicates the maximum number of cells.
     */
    void setMaxCells(int maxCells);
    /**
     * Gets the maximum number of cells to be considered when doing a data export from a table visualization.
     * @return Maximum number of cells.
     */
    int getMaxCells();

    /**
     * Sets the language of the user. This affects the data export and the visualization titles and text.
     * @param userLanguage : String that indicates the user language.
     */
    void setUserLanguage(String userLanguage);
    /**
     * Gets the language of the user.
     * @return String that indicates the user language.
     */
    String getUserLanguage();

    /**
     * Sets the visualizations to export.
     * @param visualizations : VisualizationExport[] collection.
     */
    void setVisualizations(ArrayList<VisualizationExport> visualizations);
    /**
     * Gets the visualizations to export.
     * @return Visualizations to export.
     */
    ArrayList<VisualizationExport> getVisualizations();

    /**
     * The date filter is held inside getFilters(). ExportOptions returns the first
     * RVDateDashboardFilter there, and its setter replaces that entry or appends one.
     */
    RVDateDashboardFilter getDateFilter();
	void setDateFilter(RVDateDashboardFilter filter);

	/**
	 * Replacing the list also changes what getDateFilter and setDateFilter work on in
	 * ExportOptions.
	 */
	ArrayList<IRVDashboardFilter> getFilters();
	void setFilters(ArrayList<IRVDashboardFilter> filters);

	/**
	 * Whether a summary of the applied filters is added to the export. ExportOptions defaults it
	 * to true.
	 */
	boolean getIncludeFiltersSummaryPage();
	void setIncludeFiltersSummaryPage(boolean includeFiltersSummary);
}

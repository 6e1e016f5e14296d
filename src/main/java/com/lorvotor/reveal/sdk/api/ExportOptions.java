package com.lorvotor.reveal.sdk.api;

import com.lorvotor.reveal.sdk.api.model.IRVDashboardFilter;
import com.lorvotor.reveal.sdk.api.model.RVDateDashboardFilter;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Provides options for exporting a dashboard.
 */
public class ExportOptions implements IExportOptions {
    /**
     * Only the no-argument constructor assigns defaults. timeZone, maxCacheAge, userLanguage and
     * theme are never given one, so they start as null.
     */
    private String timeZone;
    private Duration maxCacheAge;
    private String userLanguage;
    private int maxCells;
    private int timeout;
    private boolean useNewCharts;
    private IDashboardTheme theme;
    private ArrayList<VisualizationExport> visualizations ;
    private ArrayList<IRVDashboardFilter> filters;
    private boolean includeFiltersSummaryPage;

    /**
     * Initializes a new instance of ExportOptions.
     */
    public ExportOptions() {
    	// Defaults: at most 100000 cells, a 60 second timeout, new charts and the filter summary
    	// page turned on, and empty lists for visualizations and filters.
    	maxCells = 100000;
    	timeout = 60;
    	useNewCharts = true;
    	includeFiltersSummaryPage = true;
    	visualizations = new ArrayList<VisualizationExport>();
    	filters = new ArrayList<IRVDashboardFilter>();
    }

    /**
     * Initializes a new instance of ExportOptions.
     * @param options : Options for exporting a dashboard.
     */
    public ExportOptions(IExportOptions options) {
    	// This constructor does not apply the no-argument defaults. With a null source every field
    	// keeps its Java default: 0 for maxCells and timeout, false for the booleans, null for the
    	// rest.
    	if(options != null) {
            this.timeZone = options.getTimeZone();
            this.maxCacheAge = options.getMaxCacheAge();
            this.userLanguage = options.getUserLanguage();
            this.maxCells = options.getMaxCells();
            this.timeout = options.getTimeout();
            this.useNewCharts = options.getUseNewCharts();
            this.includeFiltersSummaryPage = options.getIncludeFiltersSummaryPage();
            this.theme = options.getTheme();
            // The list references returned by the source are stored as is. A null list from the
            // source leaves its field unset.
            if(options.getVisualizations() != null)
                setVisualizations(options.getVisualizations());
            if(options.getFilters() != null)
                setFilters(options.getFilters());
    	}
    }

    /**
     * Sets a value that indicates if the new charts will be used. The default is true.
     * @param useNewCharts : Boolean that indicates if the new charts will be used.
     */
    @Override
    public void setUseNewCharts(boolean useNewCharts) {
        this.useNewCharts = useNewCharts;
    }
    /**
     * Gets a value that indicates if the new charts will be used.
     * @value bool that indicates if newer charts will be used.
     */
    @Override
    public boolean getUseNewCharts() {
        return useNewCharts;
    }

    /**
     * Gets or sets the dashboard theme.
     * @value Dashboard theme.
     */
    @Override
    public IDashboardTheme getTheme() {
        return theme;
    }
    @Override
    public void setTheme(IDashboardTheme theme) {
        this.theme = theme;
    }

    /**
     * Sets the amount of time, in seconds, that the system waits for the export operation to complete. The default
     * is 60 seconds.
     * @param seconds : The number of seconds that the system waits.
     */
    @Override
    public void setTimeout(int seconds) {
        // The value is in seconds and is stored without a range check.
        this.timeout = seconds;
    }
    /**
     * Gets the amount of time, in seconds, that the system waits for the export operation to complete.
     * @value Integer that indicates the timeout value.
     */
    @Override
    public int getTimeout() {
        return timeout;
    }

    /**
     * Sets the time zone to use at export time.
     * @param timeZone : String that indicates the time zone to use.
     */
    @Override
    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
    /**
     * Gets the time zone to use at export time.
     * @value String that indicates the time zone to use.
     */
    @Override
    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Sets the export engine to bypass the cache.
     * @param maxCacheAge - A timespan which indicates the age of the cache.
     */
    @Override
    public void setMaxCacheAge(Duration maxCacheAge) {
        // A null Duration is accepted; it is also the starting value.
        this.maxCacheAge = maxCacheAge;
    }
    /**
     * Gets the export engine to bypass the cache.
     * @return A timespan which indicates the age of the cache.
     */
    @Override
    public Duration getMaxCacheAge() {
        return maxCacheAge;
    }

    /**
     * Sets the maximum number of cells to be considered when doing a data export from a table visualization.
     * @param maxCells : Integer that indicates the maximum number of cells.
     */
    @Override
    public void setMaxCells(int maxCells) {
        // Stored as given; zero or negative values are not rejected here.
        this.maxCells = maxCells;
    }
    /**
     * Gets the maximum number of cells to be considered when doing a data export from a table visualization.
     * @value Maximum number of cells.
     */
    @Override
    public int getMaxCells() {
        return maxCells;
    }

    /**
     * Sets the language of the user. This language code affects the data export and the visualization titles and text.
     * @param userLanguage : String that specifies the user language.
     */
    @Override
    public void setUserLanguage(String userLanguage) {
        this.userLanguage = userLanguage;
    }
    /**
     * Gets the language of the user.
     */
    @Override
    public String getUserLanguage() {
        return userLanguage;
    }

    /**
     * Sets the visualizations to export.
     * @param visualizations : VisualizationExport[] collection.
     */
    @Override
    public void setVisualizations(ArrayList<VisualizationExport> visualizations) {
        // The given list itself is stored, so later changes made through either reference are seen
        // by both.
        this.visualizations = visualizations;
    }
    /**
     * Gets the visualizations to export.
     * @value VisualizationExport[] collection.
     */
    @Override
    public ArrayList<VisualizationExport> getVisualizations() {
        return visualizations;
    }

    /**
     * Gets dashboard's date filter.
     * @value Date filter as an RVDateDashboardFilter.
     */
    @Override
    public RVDateDashboardFilter getDateFilter() {
    	// Returns the first RVDateDashboardFilter in the filter list, or null when there is none.
    	int i = getFirstDateFilterIndex();
    	return (i != -1) ? (RVDateDashboardFilter)getFilters().get(i) : null;
    }
    /**
     * Sets dashboard's date filter, replacing the first date filter or adding one if there is none.
     *@param filter : Date filter as an RVDateDashboardFilter.
     */
    @Override
    public void setDateFilter(RVDateDashboardFilter filter) {
    	// Only the first date filter is replaced, and it keeps its position. When there is none,
    	// the new filter is appended at the end.
    	int i = getFirstDateFilterIndex();
    	if(i != -1)
    		getFilters().set(i, filter);
    	else
    		getFilters().add(filter);
    }

    /**
     * Returns the index of the first RVDateDashboardFilter in getFilters(), or -1 when there is
     * none. For [other, date, date] it returns 1.
     */
    int getFirstDateFilterIndex() {
    	int retVal = -1;

    	for(int i = 0 ; i < getFilters().size() ; ++i) {
    		if(getFilters().get(i) instanceof RVDateDashboardFilter) {
    			retVal = i;
    			break;
    		}
    	}

    	return retVal;
    }

    /**
     * Gets the dashboard filters for the export.
     * @value A List of dashboard filters for the export.
     */
    @Override
    public ArrayList<IRVDashboardFilter> getFilters() {
        return filters;
    }
    /**
     * Sets the dashboard filters for the export.
     * @param filters : A List of dashboard filters for the export.
     */
    @Override
    public void setFilters(ArrayList<IRVDashboardFilter> filters) {
        // getDateFilter and setDateFilter work on whatever list is set here.
        this.filters = filters;
    }

    /**
     * Gets a value that determines if the summary of the applied filters will be included in the exported dashboard. Default is true.
     * boolean value that indicates if the summary of the applied filters will be included.
     */
    @Override
    public boolean getIncludeFiltersSummaryPage() {
    	return includeFiltersSummaryPage;
    }
    /**
     * Sets a value that determines if the summary of the applied filters will be included in the exported dashboard.
     * @param includeFiltersSummary : boolean value that indicates if the summary of the applied filters will be included.
     */
    @Override
    public void setIncludeFiltersSummaryPage(boolean includeFiltersSummary) {
    	this.includeFiltersSummaryPage = includeFiltersSummary;
    }
}

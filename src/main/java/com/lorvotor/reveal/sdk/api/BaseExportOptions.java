package com.lorvotor.reveal.sdk.api;

import java.time.Duration;

/**
 * Defines base export options
 */
public abstract class BaseExportOptions {

	
	
	/**
	 * Defines possible export formats
	 *
	 */
	public static enum ExportFormat {
		
		/**
		 * Represents PDF export
		 */
		Pdf,
	
		/**
		 * Represents Excel export
		 */
		Excel,
	
		/**
		 * Represents Power Point export 
		 */
		PowerPoint
	}
	
	/**
	 * Defines options to include or exclude visualization in excel exports.
	 *
	 */
	public static enum ExportExcelVisualization {
		
		/**
		 * Do not include visualization in excel exports.
		 */
		DoNotInclude,
		
		/**
		 * Include visualization in excel exports.
		 */
		Include,
		
		/**
		 * Include visualization on a different sheet of excel exports.
		 */
		IncludeOnDifferentSheet
	}
	
	private String timeZone;
	private Duration maxCacheAge;
	private String userLanguage;
	private String createdBy;
	private String poweredBy;
	/**
	 * The format has no setter; the constructor fixes it for the life of the instance.
	 */
	private ExportFormat format;
	private int maxCells;
	private int timeout;
	private byte[] logo;
	private boolean useNewCharts;
	private IDashboardTheme theme;

	/**
	 * Create a new export options instance.
	 */
	public BaseExportOptions(ExportFormat format) {
		this.format = format;
		// Defaults are up to 100000 cells, a 60-second timeout and the old chart engine. Fields
		// not set here, such as the logo, theme, cache age and texts, stay null until their
		// setters run.
		this.maxCells = 100000;
		this.timeout = 60;
		this.useNewCharts = false;
	}

	/**
	 * Configure if you want to use the new Chart Engine or not.
	 */
	public void setUseNewCharts(boolean useNewCharts)
	{
		this.useNewCharts = useNewCharts;
	}
	
	/**
	 * Get if you are using the new Chart Engine or not
	 * @return boolean
	 */
	public boolean getUseNewCharts()
	{
		return this.useNewCharts;
	}
	
	/**
	 * Set the timeout in seconds
	 * @param seconds int
	 */
	public void setTimeout(int seconds) {
		// The value is stored as given with no range check, so zero or negative values pass
		// through unchanged.
		this.timeout = seconds;
	}
	
	/**
	 * Get the timeout in seconds
	 * @return int
	 */
	public int getTimeout()
	{
		return this.timeout;
	}
	
	/**
	 * Get the logo
	 * @return byte[]
	 */
	public byte[] getLogo()
	{
		return this.logo;
	}
	
	/**
	 * Configure the logo from a byte array
	 * @param logo
	 */
	public void setLogo(byte[] logo)
	{
		// The array is kept as given, not copied, so later changes the caller makes to its bytes
		// show in this object and in what getLogo returns.
		this.logo = logo;
	}

	/**
	 * Get the powered by text
	 * @return String
	 */
	public String getPoweredBy()
	{
		return this.poweredBy;
	}
	
	/**
	 * Set the powered by text
	 * @param poweredBy
	 */
	public void setPoweredBy(String poweredBy)
	{
		this.poweredBy = poweredBy;
	}

	/**
	 * Get the created by  text
	 * @return String
	 */
	public String getCreatedBy()
	{
		return this.createdBy;
	}
	
	/**
	 * Set the created by  text
	 * @param createdBy
	 */
	public void setCreatedBy(String createdBy)
	{
		this.createdBy = createdBy;
	}
	
	/**
	 * Get the user language string
	 * The format is similar to http language header
	 * For instance en-US
	 * @return String
	 */
	public String getUserLanguage()
	{
		return this.userLanguage;
	}
	
	/**
	 * Set the user language string
	 * The format is similar to http language header
	 * For instance en-US
	 * @param userLanguage String
	 */
	public void setUserLanguage(String userLanguage)
	{
		this.userLanguage = userLanguage;
	}
	
	/**
	 * Get the time zone.
	 * The format is similar to the html header timezone offset
	 * @return String
	 */
	public String getTimeZone()
	{
		return this.timeZone;
	}
	
	/**
	 * Set the time zone.
	 * The format is similar to the html header timezone offset
	 * @param timeZone String
	 */
	public void setTimeZone(String timeZone)
	{
		this.timeZone = timeZone;
	}
	
	/**
	 * Get the maximum age of the cache for this operation
	 * @return Duration
	 */
	public Duration getMaxCacheAge()
	{
		return this.maxCacheAge;
	}
	
	/**
	 * Set the maximum age of the cache for this operation
	 * @param maxCacheAge Duration
	 */
	public void setMaxCacheAge(Duration maxCacheAge) {
		// Null is accepted and is also the initial value.
		this.maxCacheAge = maxCacheAge;
	}
	
	/**
	 * Get the export format
	 * @return ExportFormat
	 */
	public ExportFormat getFormat()
	{
		return this.format;
	}
	
	/**
	 * Get the maximum number of cells that can be exported
	 * @return int
	 */
	public int getMaxCells()
	{
		return this.maxCells;
	}
	
	
	/**
	 * Set the maximum number of cells that can be exported
	 * @param maxCells int
	 */
	public void setMaxCells(int maxCells)
	{
		// Stored as given with no range check, like the timeout.
		this.maxCells = maxCells;
	}
	
	/**
	 * Get the theme to use for rendering.
	 * @return IDashboardTheme
	 */	
	public IDashboardTheme getTheme() {
		return theme;
	}
	
	/**
	 * Set the theme to use for rendering.
	 * @param theme to use
	 */
	public void setTheme(IDashboardTheme theme) {
		this.theme = theme;
	}
}

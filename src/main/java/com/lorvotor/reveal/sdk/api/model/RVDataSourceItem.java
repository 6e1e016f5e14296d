package com.lorvotor.reveal.sdk.api.model;

/**
 * Represents a data source item, a particular table/cube in a data connection.
 */
public abstract class RVDataSourceItem
{
	/**
	 * The title of the item being displayed.
	 */
	public String setTitle(String value)
	{
		// Like the other setters, this stores the value as given and returns it.
		_title = value;
		return value;
	}

	public String getTitle()
	{
		return _title;
	}

	private String _title;

	/**
	 * The id of the item.
	 */
	public String setId(String value)
	{
		_id = value;
		return value;
	}

	public String getId()
	{
		return _id;
	}

	private String _id;

	/**
	 * The text description of the item
	 */
	public String setDescription(String value)
	{
		_description = value;
		return value;
	}

	public String getDescription()
	{
		return _description;
	}

	private String _description;

	/**
	 * Reference to the Data Source
	 */
	protected RVDashboardDataSource setDataSource(RVDashboardDataSource value)
	{
		// Protected, so only subclasses can replace the data source after construction.
		_dataSource = value;
		return value;
	}

	public RVDashboardDataSource getDataSource()
	{
		return _dataSource;
	}

	private RVDashboardDataSource _dataSource;

	public String getSubtitle()
	{
		return _subtitle;
	}
	public void setSubtitle(String sub)
	{
		_subtitle = sub;
	}
	private String _subtitle;
	
	public Number getDefaultRefreshRate()
	{
		return _defaultRefreshRate;
	}
	/**
	 * Any Number is accepted. The value is null until a default rate has been set.
	 */
	public void setDefaultRefreshRate(Number value)
	{
		_defaultRefreshRate = value;
	}
	private Number _defaultRefreshRate;
	
    public RVDataSourceItem(RVDashboardDataSource dataSource)
    {
        // The data source is fixed here unless a subclass calls setDataSource.
        setDataSource(dataSource);
    }
}

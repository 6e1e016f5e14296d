package com.lorvotor.reveal.sdk.api.model;

import com.lorvotor.reportplus.dashboardmodel.DashboardDateRuleType;
import com.lorvotor.reportplus.dashboardmodel.DateGlobalFilter;
import com.lorvotor.reportplus.dashboardmodel.DateRange;

/**
 * Represents a date dashboard filter. 
 */
public class RVDateDashboardFilter implements IRVDashboardFilter
{
	/**
	 * Initializes a new instance of {@link RVDateDashboardFilter}. 
	 * @param filterType The filter type.
	 */
	public RVDateDashboardFilter(RVDateFilterType filterType)
	{
		// No custom range is given, so a CUSTOM_RANGE type built this way has no dates.
		this(filterType, null);
	}
	
	/**
	 * Initializes a new instance of {@link RVDateDashboardFilter}. 
	 * @param title The title of the date filter that can be displayed. 
	 * @param filterType The filter type. 
	 */
	public RVDateDashboardFilter(String title, RVDateFilterType filterType)
	{
		this(title, filterType, null);
	}
	
	/**
	 * Initializes a new instance of {@link RVDateDashboardFilter} that uses {@link RVDateFilterType#CUSTOM_RANGE}
	 * filter type. 
	 * @param customRange The custom date range. 
	 */
	public RVDateDashboardFilter(RVDateRange customRange)
	{
		// Passing only a range always selects CUSTOM_RANGE.
		this(RVDateFilterType.CUSTOM_RANGE, customRange);
	}
	
	/**
	 * Initializes a new instance of {@link RVDateDashboardFilter} that uses {@link RVDateFilterType#CUSTOM_RANGE}
	 * filter type. 
	 * @param title The title of the date filter that can be displayed. 
	 * @param customRange The custom date range. 
	 */
	public RVDateDashboardFilter(String title, RVDateRange customRange)
	{
		this(title, RVDateFilterType.CUSTOM_RANGE, customRange);
	}
	
	/**
	 * Initializes a new instance of {@link RVDateDashboardFilter}. 
	 * @param filterType The filter type. 
	 * @param customRange The custom date range in case filter type is {@link RVDateFilterType#CUSTOM_RANGE}. 
	 */
	public RVDateDashboardFilter(RVDateFilterType filterType, RVDateRange customRange)
	{
		this._dateFilterType = filterType;
		// The range is kept as passed, while the model receives a separate DateRange built from
		// its from and to values.
		this._range = customRange;

		DateGlobalFilter filterModel = new DateGlobalFilter();
		// Every date filter model uses the fixed id "_date".
		filterModel.setId("_date");
		filterModel.setCustomDateRange(convertDateRange(customRange));
		// The rule type follows filterType even when a range was given. A range paired with
		// another type is stored but not selected.
		filterModel.setRuleType(convertFilterType(filterType));
		
		this._filterModel = filterModel;
	}

    /**
	 * Initializes a new instance of {@link RVDateDashboardFilter}.
	 * @param title The title of the date filter
	 * @param filterType The filter type. 
	 * @param customRange The custom date range in case filter type is RVDateFilterType.CUSTOM_RANGE. 
	 */
	public RVDateDashboardFilter(String title, RVDateFilterType filterType, RVDateRange customRange)
	{
		this(filterType, customRange);
		// The title can only be set after the delegated constructor has created the model.
		this._filterModel.setTitle(title);
	}

    /**
	 * Gets the date filter type. 
	 */
	private RVDateFilterType _dateFilterType;
	/**
	 * Reflects the constructor argument only. setRule and setRange change the model's rule type
	 * but not this field.
	 */
	public RVDateFilterType getDateFilterType()
	{
		return _dateFilterType;
	}
	
	/**
	 * Gets the title of the dashboard filter.
	 */
	public String getTitle()
	{
		// Read from the model, so it is null when no title was given.
		return this._filterModel.getTitle();
	}
	
	/**
	 * Returns the custom date rule, or null if none is set.
	 */
	public RVDateRule getRule()
	{
		// Each call wraps the model's rule in a new RVDateRule, so two calls return different
		// objects for the same rule.
		if (this._filterModel.getCustomRule() != null)
			return new RVDateRule(this._filterModel.getCustomRule());
		return null;
	}
	
	public void setRule(RVDateRule rule)
	{
		// The rule type switches to CUSTOM_RULE even for a null rule. Only a non-null rule clears
		// the custom range.
		this._filterModel.setRuleType(DashboardDateRuleType.CUSTOM_RULE);
		this._filterModel.setCustomRule(rule == null ? null : rule.rule);
		if (rule != null)
			this._filterModel.setCustomDateRange(null);
	}
	
	private RVDateRange _range;
	/**
	 * Gets or sets the from-to range for a date filter. 
	 * Setting a range switches the filter to {@link RVDateFilterType#CUSTOM_RANGE}.
	 */
	public RVDateRange getRange()
	{
		return _range;
	}
	
	public void setRange(RVDateRange range)
	{
		this._range = range;
		// Mirrors setRule: the type becomes CUSTOM_RANGE even for null, and only a non-null range
		// clears the custom rule.
		this._filterModel.setRuleType(DashboardDateRuleType.CUSTOM_RANGE);
		this._filterModel.setCustomDateRange(range == null ? null : range.getInternalRange());
		if (range != null)
			this._filterModel.setCustomRule(null);
	}

    /**
	 * Returns a reference to the internal DateGlobalFilter model object. 
	 */
	DateGlobalFilter _filterModel;

    private static DateRange convertDateRange(RVDateRange range)
    {
		// A null range leaves the model without a custom date range.
		if (range == null)
		{
			return null;
		}
		DateRange customRange = new DateRange();
		customRange.setFrom(range.getFrom());
		customRange.setTo(range.getTo());
		return customRange;
	}

    private static RVDateFilterType convertRuleType(DashboardDateRuleType rule)
    {
		// NONE and ALL_TIME both map to ALL_TIME, so this mapping cannot be inverted exactly. A
		// null rule throws NullPointerException.
		switch (rule)
		{
			case ALL_TIME:
			case NONE:
				return RVDateFilterType.ALL_TIME;
			case CUSTOM_RANGE:
				return 	RVDateFilterType.CUSTOM_RANGE;
			case LAST_MONTH:
				return RVDateFilterType.LAST_MONTH;
			case LAST_WEEK:
				return RVDateFilterType.LAST_WEEK;
			case LAST_YEAR:
				return RVDateFilterType.LAST_YEAR;
			case MONTH_TO_DATE:
				return RVDateFilterType.MONTH_TO_DATE;
			case NEXT_MONTH:
				return RVDateFilterType.NEXT_MONTH;
			case NEXT_QUARTER:
				return RVDateFilterType.NEXT_QUARTER;
			case NEXT_YEAR:
				return RVDateFilterType.NEXT_YEAR;
			case PREVIOUS_MONTH:
				return RVDateFilterType.PREVIOUS_MONTH;
			case PREVIOUS_QUARTER:
				return RVDateFilterType.PREVIOUS_QUARTER;
			case PREVIOUS_YEAR:
				return RVDateFilterType.PREVIOUS_YEAR;
			case QUARTER_TO_DATE:
				return RVDateFilterType.QUARTER_TO_DATE;
			case THIS_MONTH:
				return RVDateFilterType.THIS_MONTH;
			case THIS_QUARTER:
				return RVDateFilterType.THIS_QUARTER;
			case THIS_YEAR:
				return RVDateFilterType.THIS_YEAR;
			case TODAY:
				return RVDateFilterType.TODAY;
			case TRAILING_TWELVE_MONTHS:
				return RVDateFilterType.TRAILING_TWELVE_MONTHS;
			case YEAR_TO_DATE:
				return RVDateFilterType.YEAR_TO_DATE;
			case YESTERDAY:
				return RVDateFilterType.YESTERDAY;
			case CUSTOM_RULE:
				return RVDateFilterType.CUSTOM_RULE;
			default:
				return RVDateFilterType.ALL_TIME;
		}
	}

    private static DashboardDateRuleType convertFilterType(RVDateFilterType filterType)
    {
		// A null filterType throws NullPointerException. Any constant without a case becomes
		// ALL_TIME.
		switch (filterType)
		{
			case ALL_TIME:
				return DashboardDateRuleType.ALL_TIME;
			case CUSTOM_RANGE:
				return 	DashboardDateRuleType.CUSTOM_RANGE;
			case LAST_MONTH:
				return DashboardDateRuleType.LAST_MONTH;
			case LAST_WEEK:
				return DashboardDateRuleType.LAST_WEEK;
			case LAST_YEAR:
				return DashboardDateRuleType.LAST_YEAR;
			case MONTH_TO_DATE:
				return DashboardDateRuleType.MONTH_TO_DATE;
			case NEXT_MONTH:
				return DashboardDateRuleType.NEXT_MONTH;
			case NEXT_QUARTER:
				return DashboardDateRuleType.NEXT_QUARTER;
			case NEXT_YEAR:
				return DashboardDateRuleType.NEXT_YEAR;
			case PREVIOUS_MONTH:
				return DashboardDateRuleType.PREVIOUS_MONTH;
			case PREVIOUS_QUARTER:
				return DashboardDateRuleType.PREVIOUS_QUARTER;
			case PREVIOUS_YEAR:
				return DashboardDateRuleType.PREVIOUS_YEAR;
			case QUARTER_TO_DATE:
				return DashboardDateRuleType.QUARTER_TO_DATE;
			case THIS_MONTH:
				return DashboardDateRuleType.THIS_MONTH;
			case THIS_QUARTER:
				return DashboardDateRuleType.THIS_QUARTER;
			case THIS_YEAR:
				return DashboardDateRuleType.THIS_YEAR;
			case TODAY:
				return DashboardDateRuleType.TODAY;
			case TRAILING_TWELVE_MONTHS:
				return DashboardDateRuleType.TRAILING_TWELVE_MONTHS;
			case YEAR_TO_DATE:
				return DashboardDateRuleType.YEAR_TO_DATE;
			case YESTERDAY:
				return DashboardDateRuleType.YESTERDAY;
			case CUSTOM_RULE:
				return DashboardDateRuleType.CUSTOM_RULE;
			default:
				return DashboardDateRuleType.ALL_TIME;
		}
	}

}

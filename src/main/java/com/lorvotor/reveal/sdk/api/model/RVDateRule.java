package com.lorvotor.reveal.sdk.api.model;

import com.lorvotor.reportplus.dashboardmodel.DateRule;
import com.lorvotor.reportplus.dashboardmodel.PeriodRelation;
import com.lorvotor.reportplus.dashboardmodel.PeriodType;

/**
 * Stores the date rule details that are used as {@link RVDateFilterType#CUSTOM_RULE} values. 
 */
public class RVDateRule
{
	final DateRule rule;
	/**
	 * Package-level constructor that wraps an existing model rule, as
	 * RVDateDashboardFilter.getRule does.
	 */
	RVDateRule(DateRule rule)
	{
		this.rule = rule;
	}
	
	/**
	 * Initializes a new instance of {@link RVDateRule}. 
	 * @param periodRelation The point of time describing when a date period should happen. 
	 * @param periodType The unit of time describing the periodicity of a date interval. 
	 */
	public RVDateRule(RVPeriodRelation periodRelation, RVPeriodType periodType)
	{
		rule = new DateRule(convert(periodRelation), convert(periodType));
	}
	
	/**
	 * Initializes a new instance of {@link RVDateRule}.
	 * @param periodRelation Point of time describing when a date period should happen. 
	 * @param periodCount The number of periods taken into account. 
	 * @param periodType Unit of time describing the periodicity of a date interval.
	 */
	public RVDateRule(RVPeriodRelation periodRelation, int periodCount, RVPeriodType periodType)
	{
		rule = new DateRule(convert(periodRelation), periodCount, convert(periodType));
	}

	/**
	 * Gets the point of time describing when a date period should happen. 
	 */
	public RVPeriodRelation getPeriodRelation()
	{
		return convert(rule.getRelation());
	}

	/**
	 * Gets the date interval unit that describes the periodicity of a date interval. 
	 */
	public RVPeriodType getPeriodType()
	{
		return convert(rule.getPeriod());
	}
	
	/**
	 * Gets the number of periods taken into account. 
	 * @return The number of periods. 
	 */
	public int getCount()
	{
		return rule.getCount();
	}
	
	private PeriodRelation convert(RVPeriodRelation periodRelation)
	{
		// These conversions rely on the RV and model enums declaring constants in the same order,
		// so reordering either side silently changes the mapping. An ordinal past the other enum's
		// end throws ArrayIndexOutOfBoundsException, and null throws NullPointerException.
		return PeriodRelation.values()[periodRelation.ordinal()];
	}
	
	private RVPeriodRelation convert(PeriodRelation periodRelation)
	{
		return RVPeriodRelation.values()[periodRelation.ordinal()];
	}
	
	private PeriodType convert(RVPeriodType periodType)
	{
		return PeriodType.values()[periodType.ordinal()];
	}
	
	private RVPeriodType convert(PeriodType periodType)
	{
		return RVPeriodType.values()[periodType.ordinal()];
	}
}

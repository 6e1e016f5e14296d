package com.lorvotor.reveal.sdk.api.model;

import com.lorvotor.reportplus.dashboardmodel.DateRange;

import java.util.Calendar;

/**
 * The date range object that is used as a value for the global date filter. 
 * It is used when {@link RVDateFilterType#CUSTOM_RANGE} is selected as the filter type. 
 */
public class RVDateRange
{
	/**
	* Gets the start date of the date range. 
	*/
	private Calendar setFrom(Calendar value)
	{
		// The setters are private, so from and to can only be set through the constructor.
		this._from = value;
		return value;
	}
	public Calendar getFrom()
	{
		return _from;
	}
	private Calendar _from;

	/**
	* Gets the end date of the date range. 
	*/
	private Calendar setTo(Calendar value)
	{
		this._to = value;
		return value;
	}
	public Calendar getTo()
	{
		return _to;
	}
	private Calendar _to;

	/**
	 * Leaves both ends of the range null.
	 */
	public RVDateRange() 
	{
	}
			
	/**
	* Initializes a new instance of {@link RVDateRange}. 
	* @param fromDate The start date of the date range.
	* @param toDate The end date of the date range.  
	*/
	public RVDateRange(Calendar fromDate, Calendar toDate)
	{
		this.setFrom(fromDate);
		this.setTo(toDate);
	}

    // internal
	public DateRange getInternalRange() 
	{
		// Builds a new model DateRange on every call from the current from and to values.
		return new DateRange(_from, _to);
	}
}

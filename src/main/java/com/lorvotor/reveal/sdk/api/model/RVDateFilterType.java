package com.lorvotor.reveal.sdk.api.model;

/**
 * Represents the possible filtering options that can be selected from. 
 */
public enum RVDateFilterType
{
    /**
     * Shows all available data without any date filtering.
     */
	ALL_TIME (0),

    /**
     * Allows to select any custom time range.
     */
    CUSTOM_RANGE (1),

    /**
     * Selects last week data. 
     */
    LAST_WEEK (2),

    /**
     * Selects last month data. 
     */
    LAST_MONTH (3),

    /**
     * Selects last year data
     */
    LAST_YEAR (4),

    /**
     * Selects all data starting from the beginning of the year to today. 
     */
    YEAR_TO_DATE (5),

    /**
     * Selects all data starting from the beginning of the quarter to today. 
     */
    QUARTER_TO_DATE (6),
	
    /**
     * Selects all data starting from the beginning of the month to today. 
     */
    MONTH_TO_DATE (7),

    /**
     * Selects yesterday's data. 
     */
    YESTERDAY (8),

    /**
     * Selects today's data. 
     */
    TODAY (9),

    /**
     * Selects current month's data. 
     */
    THIS_MONTH (10),

    /**
     * Selects current quarter's data. 
     */
    THIS_QUARTER (11),

    /**
     * Selects current year's data. 
     */
    THIS_YEAR (12),

    /**
     * Selects previous month's data. 
     */
    PREVIOUS_MONTH (13),

    /**
     * Selects previous quarter's data. 
     */
    PREVIOUS_QUARTER (14),

    /**
     * Selects previous year's data. 
     */
    PREVIOUS_YEAR (15),

    /**
     * Selects next month's data.
     */
    NEXT_MONTH (16),

    /**
     * Selects next quarter's data.
     */
    NEXT_QUARTER (17),
		
    /**
     * Selects next year's data. 
     */
    NEXT_YEAR (18),

    /**
     * Selects last twelve calendar months (determined by today's date). 
     */
    TRAILING_TWELVE_MONTHS (19),

    /**
     * Selects data using a custom {@link RVDateRule}.
     */
    CUSTOM_RULE (20);
    
	
    //Constructor
	private RVDateFilterType(int value) 
	{
		// The codes are explicit, so reordering constants does not change them. A new constant
		// needs its own code and a matching case in valueOf(int).
		_value = value;
	}
	
	private int _value;
	
    /**
     * Returns the integer representation of the enum. 
     */
	public int getValue()
	{
		// For example, TODAY returns 9, and valueOf(9) returns TODAY.
		return _value;
	}
	
    /**
     * Gets RVDateFilterType enum from integer value. 
     * @param filterType The integer value for the RVDateFilterType enum value. 
     * @return The RVDateFilterType enum representation for the specified integer, or null if there is none. 
     */
	public static RVDateFilterType valueOf(int filterType)
	{
		// This overloads Enum.valueOf(String). A code outside 0 to 20 returns null instead of
		// throwing, so callers must check the result.
		switch (filterType)
		{
			case 0: return ALL_TIME;
			case 1: return CUSTOM_RANGE;
			case 2: return LAST_WEEK;
			case 3: return LAST_MONTH;
			case 4: return LAST_YEAR;
			case 5: return YEAR_TO_DATE;
			case 6: return QUARTER_TO_DATE;
			case 7: return MONTH_TO_DATE;
			case 8: return YESTERDAY;
			case 9: return TODAY;
			case 10: return THIS_MONTH;
			case 11: return THIS_QUARTER;
			case 12: return THIS_YEAR;
			case 13: return PREVIOUS_MONTH;
			case 14: return PREVIOUS_QUARTER;
			case 15: return PREVIOUS_YEAR;
			case 16: return NEXT_MONTH;
			case 17: return NEXT_QUARTER;
			case 18: return NEXT_YEAR;
			case 19: return TRAILING_TWELVE_MONTHS;
			case 20: return CUSTOM_RULE;
		}
		return null;
	}	
}

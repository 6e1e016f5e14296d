package com.lorvotor.reveal.sdk.api.model;

/**
 * Represents a data cell holding a value, its formatted text and the column it belongs to. 
 */
public class RVDataCell
{
	private Object _value;
	private String _formattedValue;
	private String _columnName;
	private String _columnLabel;
	
	/**
	 * Initializes a new instance of {@link RVDataCell}. 
	 * @param value The object that represents a cell value. 
	 * @param formattedValue The formatted string value of the cell. 
	 * @param columnName The name of the column that is displayed in the cell. 
	 * @param columnLabel The label of the column that is displayed in the cell. 
	 */
	public RVDataCell(Object value, String formattedValue, String columnName, String columnLabel)
	{
		// All four values are stored as given, with no null checks or formatting.
		this._columnName = columnName;
		this._columnLabel = columnLabel;
		this._value = value;
		this._formattedValue = formattedValue;
	}
	
	/**
	 * Gets a value object stored in a given cell
	 * @return Returns the cell value. 
	 */
	public Object getValue()
	{
	return this._value;
	}

	/**
	 * Returns a formatted string that can be displayed to represent the cell value. 
	 */
	public String getFormattedValue()
	{
		// The formatted text is whatever the constructor received. It is not derived from getValue
		// here.
		return this._formattedValue;
	}
	
	/**
	 * Gets column name of the cell. 
	 * @return Returns the column name. 
	 */
	public String getColumnName()
	{
		return this._columnName;
	}
	
	/**
	 * Gets column label of the cell. 
	 * @return Returns the column label. 
	 */
	public String getColumnLabel() 
	{ 
		// Returns the label passed as columnLabel, which may differ from the column name.
		return this._columnLabel;
	}
}

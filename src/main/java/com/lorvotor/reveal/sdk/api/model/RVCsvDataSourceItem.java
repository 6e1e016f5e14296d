package com.lorvotor.reveal.sdk.api.model;

/**
 * Represents a CSV data source item, a particular folder in a CSV data connection
 */
public class RVCsvDataSourceItem extends RVResourceBasedDataSourceItem
{
	/**
	* Returns the Date format from this item
	*/
	public String setDateFormat(String value)
	{
		// Stores the format as given, null included, and returns the same value. No parsing
		// happens here.
		this._dateFormat = value;
		return value;
	}
	public String getDateFormat()
	{
		return _dateFormat;
	}
	private String _dateFormat;

	/**
	* Returns the Encoding from this item
	*/
	public String setEncoding(String value)
	{
		this._encoding = value;
		return value;
	}
	public String getEncoding()
	{
		return _encoding;
	}
	private String _encoding;

	/**
	* Returns the Separator from this item
	*/
	public String setSeparator(String value)
	{
		this._separator = value;
		return value;
	}
	public String getSeparator() 
	{
		return _separator;
	}
	private String _separator; 

	public RVCsvDataSourceItem(IRVResourceItem resourceItem)
	{
		// Every item builds its own RVCsvDataSource, so two items never share a data source
		// instance.
		super(new RVCsvDataSource(), resourceItem);
	}
}

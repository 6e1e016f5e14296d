/*
 * Holds the fields every data source shares, each null until set. The setters return the value
 * they assigned, so they can be used inside expressions.
 */
package com.lorvotor.reveal.sdk.api.model;

/**
 * Base of every dashboard data source of the SDK: a connection that data source items belong to.
 */
public abstract class RVDashboardDataSource
{
	private String _title;
	/**
	 * Kept as given; this class does not check that ids are unique or non-empty.
	 */
	private String _id;
	private String _subtitle;
	private String _description;
	/**
	 * A Number rather than a primitive, so an unset rate can be told apart from a rate of 0.
	 */
	private Number _defaultRefreshRate;

	/**
	 * The title of the data source being displayed.
	 */
	public String setTitle(String value) { return _title = value; }
	public String getTitle() { return _title; }

	/**
	 * The id of the data source.
	 */
	public String setId(String value) { return _id = value; }
	public String getId() { return _id; }

	public String setSubtitle(String value) { return _subtitle = value; }
	public String getSubtitle() { return _subtitle; }

	/**
	 * The text description of the data source.
	 */
	public String setDescription(String value) { return _description = value; }

	/**
	 * Null until a default rate has been set.
	 */
	public Number setDefaultRefreshRate(Number value) { return _defaultRefreshRate = value; }
	public Number getDefaultRefreshRate() { return _defaultRefreshRate; }

	/**
	 * Whether the data source holds values that the client-side SDK does not know; subclasses with
	 * such properties override it.
	 */
	boolean getHasValuesForServerSideOnlyProperties() { return false; }
}

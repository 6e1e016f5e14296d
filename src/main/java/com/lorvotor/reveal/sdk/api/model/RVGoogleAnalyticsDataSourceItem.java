/*
 * Stores one Google Analytics item's settings: a resource type, an identifier string, start and
 * end dates, and metric, dimension, segment and filter strings. Every field starts null and is set
 * independently.
 */
package com.lorvotor.reveal.sdk.api.model;

import java.util.Calendar;

public class RVGoogleAnalyticsDataSourceItem extends RVDataSourceItem {

	/**
	 * Each item gets its own new data source instance rather than a shared one.
	 */
	public RVGoogleAnalyticsDataSourceItem() {
		super(new RVGoogleAnalyticsDataSource());
	}

	private RVGoogleAnalyticsResourceType _resource;
	/**
	 * Setters return the value just stored, not the item, so they cannot be chained builder-style.
	 */
	public RVGoogleAnalyticsResourceType setResource(RVGoogleAnalyticsResourceType value) { return _resource = value; }
	public RVGoogleAnalyticsResourceType getResource() { return _resource; }

	private String _identifiers;
	public String setIdentifiers(String value) { return _identifiers = value; }
	public String getIdentifiers() { return _identifiers; }

	private Calendar _startDate;
	/**
	 * The Calendar is kept by reference, so the caller's later changes to it show through here.
	 */
	public Calendar setStartDate(Calendar value) { return _startDate = value; }
	public Calendar getStartDate() { return _startDate; }

	private Calendar _endDate;
	public Calendar setEndDate(Calendar value) { return _endDate = value; }
	public Calendar getEndDate() { return _endDate; }

	private String _metrics;
	public String setMetrics(String value) { return _metrics = value; }
	public String getMetrics() { return _metrics; }

	private String _dimensions;
	public String setDimensions(String value) { return _dimensions = value; }
	public String getDimensions() { return _dimensions; }

	private String _segment;
	public String setSegment(String value) { return _segment = value; }
	public String getSegment() { return _segment; }

	private String _filters;
	public String setFilters(String value) { return _filters = value; }
	public String getFilters() { return _filters; }


}

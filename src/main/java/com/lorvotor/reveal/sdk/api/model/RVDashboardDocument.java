/*
 * Keeps the given JSON map by reference; toJson returns a shallow HashMap copy, and getTitle casts
 * the "Title" entry, which must be a String or absent.
 */
package com.lorvotor.reveal.sdk.api.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps the JSON representation of a dashboard document.
 */
public class RVDashboardDocument
{
	private Map<String, Object> json;

	public RVDashboardDocument(Map<String, Object> value)
	{
		json = value;
	}
	
	public Map<String, Object>toJson()
	{
		return new HashMap<String, Object>(json);
	}
	
	public String getTitle()
	{
		return (String)json.get("Title");
	}
}

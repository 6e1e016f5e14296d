/*
 * Same shape as RVDashboardDocument: keeps the given map by reference, hands out shallow copies
 * and casts "Title" to String.
 */
package com.lorvotor.reveal.sdk.api.model;

import java.util.HashMap;
import java.util.Map;

public class RVDashboardSummary
{
	private Map<String, Object> json;

	public RVDashboardSummary(Map<String, Object> value)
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

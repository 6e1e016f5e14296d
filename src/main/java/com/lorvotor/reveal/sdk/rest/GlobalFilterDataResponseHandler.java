/*
 * Sends global filter values as the async response by nesting the result's JSON under a "filter"
 * key, for example {"filter": {...}}. The map is wrapped in TrivialDashboardModelObject so the
 * base handler can emit it.
 */
package com.lorvotor.reveal.sdk.rest;

import com.lorvotor.reportplus.dashboardmodel.IDashboardModelObject;
import com.lorvotor.reportplus.datalayer.api.GlobalFilterValuesResult;

import jakarta.ws.rs.container.AsyncResponse;

import java.util.HashMap;

public class GlobalFilterDataResponseHandler extends BaseResultHandler<GlobalFilterValuesResult> {
	public GlobalFilterDataResponseHandler(AsyncResponse asyncResponse) {
		super(asyncResponse);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected IDashboardModelObject transform(GlobalFilterValuesResult result) {
		HashMap map = result.toJson();
		HashMap container = new HashMap();
		container.put("filter", map);
		return new TrivialDashboardModelObject(container);
	}
}

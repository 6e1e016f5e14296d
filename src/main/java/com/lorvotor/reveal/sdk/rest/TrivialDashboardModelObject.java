/*
 * Wraps a prebuilt JSON map so it can be returned where an IDashboardModelObject is expected.
 * toJson hands back the same map instance, and clone always throws.
 */
package com.lorvotor.reveal.sdk.rest;

import com.lorvotor.reportplus.dashboardmodel.IDashboardModelObject;

import java.util.HashMap;

final class TrivialDashboardModelObject implements IDashboardModelObject {
	private final HashMap json;

	public TrivialDashboardModelObject(HashMap json) {
		this.json = json;
	}

	@Override
	public HashMap toJson() {
		return json;
	}

	@Override
	public Object clone() {
		throw new RuntimeException();
	}
}

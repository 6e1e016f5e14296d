/*
 * Response payload that pairs a dashboard id with its model and two flags. toJson puts the id at
 * the top level and the model JSON under "model", adding the flags inside that model JSON. The map
 * constructor reads "id", "model", "trial" and "grace" from the top level of the map.
 */
package com.lorvotor.reveal.sdk.rest;

import com.lorvotor.reportplus.dashboardmodel.DashboardModel;
import com.lorvotor.reportplus.dashboardmodel.IDashboardModelObject;
import com.lorvotor.reportplus.dashboardmodel.IJSONDeserializable;
import com.lorvotor.reportplus.datalayer.JsonUtility;
import com.lorvotor.reportplus.datalayer.NativeDataLayerUtility;

import java.util.HashMap;

public class DashboardModelResult implements IDashboardModelObject, IJSONDeserializable {
	private String id;
	private DashboardModel model;
	private boolean trial;
	private boolean grace;

	public DashboardModelResult(String id, DashboardModel dashboard, boolean trial, boolean grace) {
		this.id = id;
		this.model = dashboard;
		this.trial = trial;
		this.grace = grace;
	}

	@SuppressWarnings("rawtypes")
	public DashboardModelResult(HashMap json) {
		this.id = JsonUtility.loadString(json, "id");
		this.model = (DashboardModel) NativeDataLayerUtility.loadJsonInstance(DashboardModel.class, json, "model");
		this.trial = JsonUtility.loadBool(json, "trial");
		this.grace = JsonUtility.loadBool(json, "grace");
	}

	@Override
	public HashMap toJson() {
		HashMap json = new HashMap();
		json.put("id", id);

		HashMap modelJson = model.toJson();
		// False flags are left out entirely; for example, trial=true with grace=false gives model
		// JSON with "__trial": true and no "__grace" key.
		if(trial)
			modelJson.put("__trial", trial);
		if(grace)
			modelJson.put("__grace", grace);

		json.put("model", modelJson);

		return json;
	}

	@Override
	public Object clone() {
		// The model is copied through DashboardModel's copy constructor, while the id and flags
		// are reused as they are.
		return new DashboardModelResult(id, new DashboardModel(model), trial, grace);
	}

	public String getId() {
		return id;
	}

	public DashboardModel getModel() {
		return model;
	}

}

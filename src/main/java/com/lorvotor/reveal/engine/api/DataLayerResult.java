/*
 * Carries the outcome of a data layer call as a list of model objects, an error, or both, and
 * serializes them to a map. toJson adds "values" and "error" only when the matching field is
 * non-null, so an empty result yields an empty map. clone builds a new instance, copying the list
 * through CloneListUtils and the error through CloneUtils.
 */
package com.lorvotor.reveal.engine.api;

import com.lorvotor.reportplus.dashboardmodel.CloneListUtils;
import com.lorvotor.reportplus.dashboardmodel.CloneUtils;
import com.lorvotor.reportplus.dashboardmodel.IDashboardModelObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataLayerResult implements IDashboardModelObject
{
	private List<IDashboardModelObject>values;
	private DataLayerError error;

	public List<IDashboardModelObject>getValues()
	{
		return values;
	}
	public void setValues(List<IDashboardModelObject> values)
	{
		this.values = values;
	}

	public DataLayerError getError()
	{
		return error;
	}
	public void setError(DataLayerError error)
	{
		this.error = error;
	}
    @Override
    public HashMap toJson()
    {
        HashMap map = new HashMap();
        if(values != null)
        {
            // Values are converted in list order, so the JSON list keeps that order; a null
            // element would throw when its toJson is called.
            ArrayList<HashMap> jsonList = new ArrayList<>(values.size());
            for(IDashboardModelObject o : values)
            {
                jsonList.add(o.toJson());
            }
            map.put("values", jsonList);
        }
        if(error != null)
        {
            map.put("error", error.toJson());
        }
        return map;

    }

	@Override
	public Object clone()
	{
        DataLayerResult r = new DataLayerResult();
        r.values = CloneListUtils.cloneList(IDashboardModelObject.class, values);
        r.error = CloneUtils.cloneObject(error);
        return r;
	}
    /**
     * Replaces any earlier list with a new one-element list rather than appending to it.
     */
    public void setSingleValue(IDashboardModelObject v)
    {
        values = new ArrayList<>();
        values.add(v);
    }
}

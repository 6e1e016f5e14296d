/*
 * Gauge settings that add one integer view type to VisualizationSettings, read from and written to
 * ViewType with 0 as the fallback.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.HashMap;

/**
 * The settings of a gauge: the view it is drawn in.
 */
public class GaugeVisualizationSettings extends VisualizationSettings
{
    static final String TYPE = "GaugeVisualizationSettings";

    private int viewType;

    public GaugeVisualizationSettings(HashMap json)
    {
        super(json);
        viewType = JsonUtility.loadInt(json, "ViewType", 0);
    }

    public int getViewType()
    {
        return viewType;
    }

    public void setViewType(int viewType)
    {
        this.viewType = viewType;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        // _type is put after super.toJson, so this value replaces any _type the base map already
        // held.
        json.put("_type", TYPE);
        json.put("ViewType", viewType);
        return json;
    }
}

/*
 * Holds the visualization type that every widget's settings share, and builds the right settings
 * subclass from JSON. fromJson reads _type once and matches it against the chart, gauge, sparkline
 * and tree map TYPE constants. Each subclass constructor calls this one first, so
 * VisualizationType is loaded for all of them, and subclass toJson methods build on this toJson.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.HashMap;

/**
 * How a widget is drawn: its visualization type and the settings of that type. The subclasses are
 * told apart by the _type key.
 */
public class VisualizationSettings extends DashboardModelObject
{
    private String visualizationType;

    public VisualizationSettings(HashMap json)
    {
        super(json);
        visualizationType = JsonUtility.loadString(json, "VisualizationType");
    }

    /**
     * The settings of the class that _type names; plain settings, keeping that _type, for another.
     */
    public static VisualizationSettings fromJson(HashMap json)
    {
        if (json == null)
        {
            return null;
        }
        // If this comes back null, no TYPE constant equals it and the plain class is built.
        String type = JsonUtility.loadString(json, "_type");
        if (ChartVisualizationSettings.TYPE.equals(type))
        {
            return new ChartVisualizationSettings(json);
        }
        if (GaugeVisualizationSettings.TYPE.equals(type))
        {
            return new GaugeVisualizationSettings(json);
        }
        if (SparklineVisualizationSettings.TYPE.equals(type))
        {
            return new SparklineVisualizationSettings(json);
        }
        if (TreeMapVisualizationSettings.TYPE.equals(type))
        {
            return new TreeMapVisualizationSettings(json);
        }
        return new VisualizationSettings(json);
    }

    public String getVisualizationType()
    {
        return visualizationType;
    }

    public void setVisualizationType(String visualizationType)
    {
        this.visualizationType = visualizationType;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        JsonUtility.saveObject(json, "VisualizationType", visualizationType);
        return json;
    }
}

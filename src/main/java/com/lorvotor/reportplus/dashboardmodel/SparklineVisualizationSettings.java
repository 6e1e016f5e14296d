/*
 * Sparkline settings that add one chart type enum, loaded from ChartType with null as the fallback
 * and saved through saveObject.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.HashMap;

/**
 * The settings of a sparkline: the chart type of its line.
 */
public class SparklineVisualizationSettings extends VisualizationSettings
{
    static final String TYPE = "SparklineVisualizationSettings";

    private DashboardChartType chartType;

    public SparklineVisualizationSettings(HashMap json)
    {
        super(json);
        // Because the fallback is null, settings saved without ChartType leave chartType null, and
        // callers must handle that.
        chartType = JsonUtility.loadEnum(json, "ChartType", DashboardChartType.class, null);
    }

    public DashboardChartType getChartType()
    {
        return chartType;
    }

    public void setChartType(DashboardChartType chartType)
    {
        this.chartType = chartType;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        // _type is put after super.toJson, so this value replaces any _type the base map already
        // held.
        json.put("_type", TYPE);
        JsonUtility.saveObject(json, "ChartType", chartType);
        return json;
    }
}

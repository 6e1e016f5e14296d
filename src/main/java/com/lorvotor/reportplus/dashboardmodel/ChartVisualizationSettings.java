/*
 * Chart settings model. The map constructor reads the chart type, the series switch, the brush
 * offset, the two axis field lists, the series list and the composite chart pair. toJson writes
 * them back over the inherited map and adds a _type tag. Enum keys go through loadEnum with null
 * as the default, so an absent type stays null instead of becoming the first constant. The three
 * lists are taken from the map without being copied.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The settings of a chart: its type (with the two types of a composite chart), the series shown and
 * the fields on each axis.
 */
public class ChartVisualizationSettings extends VisualizationSettings
{
    /**
     * Tag value that toJson stores under _type to mark the map as chart settings; it is visible to
     * the rest of the package.
     */
    static final String TYPE = "ChartVisualizationSettings";

    private DashboardChartType chartType;
    private boolean allSeries;
    private int brushOffsetIndex;
    private ArrayList leftAxisFields;
    private ArrayList rightAxisFields;
    private ArrayList series;
    private DashboardChartType compositeChartType1;
    private DashboardChartType compositeChartType2;
    private boolean compositeChartTypesSwapped;

    public ChartVisualizationSettings(HashMap json)
    {
        super(json);
        // A ChartType missing from the map loads as null, not as AREA.
        chartType = JsonUtility.loadEnum(json, "ChartType", DashboardChartType.class, null);
        allSeries = JsonUtility.loadBool(json, "AllSeries");
        // A missing BrushOffsetIndex loads as 0.
        brushOffsetIndex = JsonUtility.loadInt(json, "BrushOffsetIndex", 0);
        // Cast without a check: an absent key leaves the field null, and a value under the key
        // that is not a list throws ClassCastException.
        leftAxisFields = (ArrayList) json.get("LeftAxisFields");
        rightAxisFields = (ArrayList) json.get("RightAxisFields");
        series = (ArrayList) json.get("Series");
        // The two composite types load the same way as ChartType, with null for a missing key.
        compositeChartType1 = JsonUtility.loadEnum(json, "CompositeChartType1", DashboardChartType.class, null);
        compositeChartType2 = JsonUtility.loadEnum(json, "CompositeChartType2", DashboardChartType.class, null);
        compositeChartTypesSwapped = JsonUtility.loadBool(json, "CompositeChartTypesSwapped");
    }

    public DashboardChartType getChartType()
    {
        return chartType;
    }

    public void setChartType(DashboardChartType chartType)
    {
        this.chartType = chartType;
    }

    public boolean getAllSeries()
    {
        return allSeries;
    }

    public void setAllSeries(boolean allSeries)
    {
        this.allSeries = allSeries;
    }

    public int getBrushOffsetIndex()
    {
        return brushOffsetIndex;
    }

    public void setBrushOffsetIndex(int brushOffsetIndex)
    {
        this.brushOffsetIndex = brushOffsetIndex;
    }

    public ArrayList getLeftAxisFields()
    {
        return leftAxisFields;
    }

    public void setLeftAxisFields(ArrayList leftAxisFields)
    {
        this.leftAxisFields = leftAxisFields;
    }

    public ArrayList getRightAxisFields()
    {
        return rightAxisFields;
    }

    public void setRightAxisFields(ArrayList rightAxisFields)
    {
        this.rightAxisFields = rightAxisFields;
    }

    public ArrayList getSeries()
    {
        return series;
    }

    public void setSeries(ArrayList series)
    {
        this.series = series;
    }

    public DashboardChartType getCompositeChartType1()
    {
        return compositeChartType1;
    }

    public void setCompositeChartType1(DashboardChartType compositeChartType1)
    {
        this.compositeChartType1 = compositeChartType1;
    }

    public DashboardChartType getCompositeChartType2()
    {
        return compositeChartType2;
    }

    public void setCompositeChartType2(DashboardChartType compositeChartType2)
    {
        this.compositeChartType2 = compositeChartType2;
    }

    public boolean getCompositeChartTypesSwapped()
    {
        return compositeChartTypesSwapped;
    }

    public void setCompositeChartTypesSwapped(boolean compositeChartTypesSwapped)
    {
        this.compositeChartTypesSwapped = compositeChartTypesSwapped;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        // The tag is put on every call, whatever values the members hold.
        json.put("_type", TYPE);
        JsonUtility.saveObject(json, "ChartType", chartType);
        // Primitive members are put directly, so false and 0 are always written, while object
        // members go through saveObject.
        json.put("AllSeries", allSeries);
        json.put("BrushOffsetIndex", brushOffsetIndex);
        JsonUtility.saveObject(json, "LeftAxisFields", leftAxisFields);
        JsonUtility.saveObject(json, "RightAxisFields", rightAxisFields);
        JsonUtility.saveObject(json, "Series", series);
        JsonUtility.saveObject(json, "CompositeChartType1", compositeChartType1);
        JsonUtility.saveObject(json, "CompositeChartType2", compositeChartType2);
        json.put("CompositeChartTypesSwapped", compositeChartTypesSwapped);
        return json;
    }
}

/*
 * Tree map settings add one integer, BrushOffsetIndex, to the shared visualization settings. It is
 * read from JSON with 0 when absent, and written back together with the _type tag.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.HashMap;

/**
 * The settings of a tree map.
 */
public class TreeMapVisualizationSettings extends VisualizationSettings
{
    static final String TYPE = "TreeMapVisualizationSettings";

    private int brushOffsetIndex;

    public TreeMapVisualizationSettings(HashMap json)
    {
        super(json);
        brushOffsetIndex = JsonUtility.loadInt(json, "BrushOffsetIndex", 0);
    }

    public int getBrushOffsetIndex()
    {
        return brushOffsetIndex;
    }

    public void setBrushOffsetIndex(int brushOffsetIndex)
    {
        this.brushOffsetIndex = brushOffsetIndex;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        // Put after super.toJson, so this tag replaces any _type already in the base map.
        json.put("_type", TYPE);
        json.put("BrushOffsetIndex", brushOffsetIndex);
        return json;
    }
}

/*
 * Picks the visualization data spec class for a widget from its JSON _type. Grid and pivot specs
 * get their own classes, and any other type falls back to the plain class built from the same map.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.HashMap;

/**
 * How a widget's visualization uses the fields of its data (columns, rows, values ...), each use
 * naming its field by FieldName. The subclasses are told apart by the _type key.
 */
public class VisualizationDataSpec extends DashboardModelObject
{
    public VisualizationDataSpec()
    {
    }

    public VisualizationDataSpec(HashMap json)
    {
        super(json);
    }

    /**
     * The visualization data spec of the class that _type names; a plain one for another type.
     */
    public static VisualizationDataSpec fromJson(HashMap json)
    {
        if (json == null)
        {
            return null;
        }
        if (GridVisualizationDataSpec.TYPE.equals(JsonUtility.loadString(json, "_type")))
        {
            return new GridVisualizationDataSpec(json);
        }
        if (PivotVisualizationDataSpec.TYPE.equals(JsonUtility.loadString(json, "_type")))
        {
            return new PivotVisualizationDataSpec(json);
        }
        // A missing _type also lands here: if loadString gives null, no TYPE constant equals it.
        return new VisualizationDataSpec(json);
    }
}

/*
 * Grid data spec whose only state is the ordered list of column fields. The list is never null
 * after either constructor, and toJson stamps TYPE as _type after the base keys.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A grid: the fields it shows as columns, in order.
 */
public class GridVisualizationDataSpec extends VisualizationDataSpec
{
    static final String TYPE = "GridVisualizationDataSpec";

    private ArrayList<Field> columns;

    public GridVisualizationDataSpec()
    {
        columns = new ArrayList<Field>();
    }

    public GridVisualizationDataSpec(HashMap json)
    {
        super(json);
        columns = JsonUtility.loadList(json, "Columns", Field::new);
        // A null from loadList is replaced by an empty list, so callers can iterate without a null
        // check.
        if (columns == null)
        {
            columns = new ArrayList<Field>();
        }
    }

    public ArrayList<Field> getColumns()
    {
        return columns;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        json.put("_type", TYPE);
        JsonUtility.saveObject(json, "Columns", columns);
        return json;
    }
}

/*
 * Pivot data spec holding three ordered Field lists: rows, columns and values. All three lists are
 * final and never null. toJson stamps TYPE as _type and writes each list under the key it was read
 * from.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An aggregated visualization (a pivot table or a chart): the data grouped by its Rows and
 * Columns fields, with its Values fields aggregated.
 */
public class PivotVisualizationDataSpec extends VisualizationDataSpec
{
    static final String TYPE = "PivotVisualizationDataSpec";

    private final ArrayList<Field> rows;
    private final ArrayList<Field> columns;
    private final ArrayList<Field> values;

    public PivotVisualizationDataSpec()
    {
        rows = new ArrayList<Field>();
        columns = new ArrayList<Field>();
        values = new ArrayList<Field>();
    }

    public PivotVisualizationDataSpec(HashMap json)
    {
        super(json);
        // Each list is loaded into a local first because the fields are final and can be assigned
        // only once, after the null check.
        ArrayList<Field> rowFields = JsonUtility.loadList(json, "Rows", Field::new);
        ArrayList<Field> columnFields = JsonUtility.loadList(json, "Columns", Field::new);
        ArrayList<Field> valueFields = JsonUtility.loadList(json, "Values", Field::new);
        // A null from loadList becomes an empty list, for example when only Values is present,
        // which leaves rows and columns empty.
        rows = rowFields == null ? new ArrayList<Field>() : rowFields;
        columns = columnFields == null ? new ArrayList<Field>() : columnFields;
        values = valueFields == null ? new ArrayList<Field>() : valueFields;
    }

    public ArrayList<Field> getRows()
    {
        return rows;
    }

    public ArrayList<Field> getColumns()
    {
        return columns;
    }

    public ArrayList<Field> getValues()
    {
        // Returns the live list, so fields added to it are saved by the next toJson.
        return values;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        json.put("_type", TYPE);
        JsonUtility.saveObject(json, "Rows", rows);
        JsonUtility.saveObject(json, "Columns", columns);
        JsonUtility.saveObject(json, "Values", values);
        return json;
    }
}

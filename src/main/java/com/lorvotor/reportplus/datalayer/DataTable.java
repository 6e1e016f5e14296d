/*
 * Keeps a table as a column list plus rows of Object arrays, where a row's index i holds the value
 * of column i. It converts to and from the JSON map form, turning date, date-time and time strings
 * back into date values on load. clone copies each row, so edits to the copy leave the original
 * rows untouched.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.DashboardDataType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A table held in memory. In JSON, {columns: [{name, label, type}], rows: [[...]]}, with dates
 * as ISO-8601 text (JsonUtility).
 */
public class DataTable implements IDataTable
{
    private final ArrayList<TableSchemaColumn> columns;
    private final ArrayList<Object[]> rows;

    public DataTable(ArrayList<TableSchemaColumn> columns, ArrayList<Object[]> rows)
    {
        this.columns = columns;
        this.rows = rows;
    }

    public DataTable(HashMap json)
    {
        columns = new ArrayList<TableSchemaColumn>();
        for (Object c : (List)json.get("columns"))
            columns.add(new TableSchemaColumn((HashMap)c));
        rows = new ArrayList<Object[]>();
        for (Object r : (List)json.get("rows"))
        {
            // Each row must have at most as many cells as there are columns, since every cell's
            // type is looked up by its index.
            Object[] row = ((List)r).toArray();
            for (int i = 0; i < row.length; i++)
            {
                DashboardDataType type = columns.get(i).getType();
                // Only string cells of date-like columns are converted, so a null or an already
                // parsed value stays as it is.
                if (row[i] instanceof String && (type == DashboardDataType.DATE || type == DashboardDataType.DATE_TIME || type == DashboardDataType.TIME))
                    row[i] = JsonUtility.loadDateFromJson(row[i]);
            }
            rows.add(row);
        }
    }

    @Override
    public HashMap toJson()
    {
        ArrayList jsonColumns = new ArrayList();
        for (TableSchemaColumn c : columns)
            jsonColumns.add(c.toJson());
        ArrayList jsonRows = new ArrayList();
        for (Object[] row : rows)
        {
            ArrayList jsonRow = new ArrayList();
            for (Object value : row)
                jsonRow.add(JsonUtility.toJsonValue(value));
            jsonRows.add(jsonRow);
        }
        HashMap json = new HashMap();
        json.put("columns", jsonColumns);
        json.put("rows", jsonRows);
        return json;
    }

    @Override
    public Object clone()
    {
        ArrayList<Object[]> copy = new ArrayList<Object[]>();
        for (Object[] row : rows)
            copy.add(row.clone());
        // The column list is copied, but the TableSchemaColumn objects in it are shared with the
        // original.
        return new DataTable(new ArrayList<TableSchemaColumn>(columns), copy);
    }

    @Override
    public ArrayList<TableSchemaColumn> getColumns()
    {
        return columns;
    }

    @Override
    public int getColumnCount()
    {
        return columns.size();
    }

    @Override
    public int getRowCount()
    {
        return rows.size();
    }

    @Override
    public Object getValue(int row, int column)
    {
        return rows.get(row)[column];
    }

    /**
     * Drops the rows past the first count.
     */
    public void limitRows(int count)
    {
        // Example: with 10 rows, limitRows(3) removes rows from the end down to index 3, leaving
        // 3; a negative count is treated as 0 and empties the table.
        while (rows.size() > Math.max(count, 0))
            rows.remove(rows.size() - 1);
    }
}

/*
 * Pairs a DataTable with an optional total row count and round-trips both through the JSON map
 * form, where a missing totalRowCount stays null rather than zero.
 */
package com.lorvotor.reportplus.datalayer;

import java.util.HashMap;

/**
 * A widget's table, with the total row count that the first page of a paged grid carries.
 * In JSON, {table, totalRowCount} (totalRowCount only when set).
 */
public class DataTableResult implements IDataTableResult
{
    private final DataTable table;
    private Integer totalRowCount;

    public DataTableResult(DataTable table)
    {
        this.table = table;
    }

    public DataTableResult(HashMap json)
    {
        this(new DataTable((HashMap)json.get("table")));
        Object count = json.get("totalRowCount");
        // Read as any Number so an integer or a decimal parsed from JSON both become an int.
        totalRowCount = count == null ? null : ((Number)count).intValue();
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = new HashMap();
        json.put("table", table.toJson());
        if (totalRowCount != null)
            json.put("totalRowCount", totalRowCount);
        return json;
    }

    @Override
    public Object clone()
    {
        DataTableResult copy = new DataTableResult((DataTable)table.clone());
        // The count is an immutable Integer, so sharing the reference ties the copy to no mutable
        // state.
        copy.totalRowCount = totalRowCount;
        return copy;
    }

    @Override
    public DataTable getTable()
    {
        return table;
    }

    @Override
    public Integer getTotalRowCount()
    {
        return totalRowCount;
    }

    /**
     * Returns the value so the call can be used as an expression.
     */
    public int setTotalRowCount(int value)
    {
        totalRowCount = value;
        return value;
    }
}

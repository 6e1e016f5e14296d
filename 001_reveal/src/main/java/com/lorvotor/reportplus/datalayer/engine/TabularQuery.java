package com.lorvotor.reportplus.datalayer.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the query engine computes from a table's rows: the rows kept by the filters, either as
 * plain columns (a grid) or grouped by the row and column fields with the values aggregated,
 * then sorted, paged and kept to a cell limit.
 */
public class TabularQuery
{
    public enum Aggregation
    {
        SUM, COUNT, DISTINCT_COUNT, AVERAGE, MIN, MAX
    }

    /**
     * Keeps the rows whose field value is among the values (or, excluding, is not), and lies
     * between min and max when those are set.
     */
    public static class Filter
    {
        public final String fieldName;
        public final List<Object> values;
        public final boolean exclude;
        public Object min;
        public Object max;

        public Filter(String fieldName, List<Object> values, boolean exclude)
        {
            this.fieldName = fieldName;
            this.values = values;
            this.exclude = exclude;
        }
    }

    public static class Value
    {
        public final String fieldName;
        public final String label;
        public final Aggregation aggregation;

        public Value(String fieldName, String label, Aggregation aggregation)
        {
            this.fieldName = fieldName;
            this.label = label == null ? fieldName : label;
            this.aggregation = aggregation;
        }
    }

    /**
     * Sorts by an output column: a grid column, a row field, or a value (its total over the
     * column fields).
     */
    public static class Sort
    {
        public final String fieldName;
        public final boolean descending;

        public Sort(String fieldName, boolean descending)
        {
            this.fieldName = fieldName;
            this.descending = descending;
        }
    }

    public final ArrayList<Filter> filters = new ArrayList<Filter>();
    /** Plain columns of a grid; when not empty, nothing is grouped. */
    public final ArrayList<String> gridColumns = new ArrayList<String>();
    public final ArrayList<String> rows = new ArrayList<String>();
    public final ArrayList<String> columns = new ArrayList<String>();
    public final ArrayList<Value> values = new ArrayList<Value>();
    public final ArrayList<Sort> sorting = new ArrayList<Sort>();
    /** Labels of the fields, by name, for the output columns. */
    public final HashMap<String, String> labels = new HashMap<String, String>();
    public Integer pageStart;
    public Integer pageSize;
    public int maxCells;

    public boolean isGrid()
    {
        return !gridColumns.isEmpty();
    }

    /**
     * The key that tells the query apart from another, for the cache.
     */
    public String getKey()
    {
        StringBuilder sb = new StringBuilder();
        for (Filter f : filters)
            sb.append("F").append(f.fieldName).append(f.exclude).append(f.values).append(f.min).append(f.max);
        sb.append("G").append(gridColumns).append("R").append(rows).append("C").append(columns);
        for (Value v : values)
            sb.append("V").append(v.fieldName).append(v.aggregation);
        for (Sort s : sorting)
            sb.append("S").append(s.fieldName).append(s.descending);
        return sb.append("P").append(pageStart).append(",").append(pageSize).append(",").append(maxCells).toString();
    }
}

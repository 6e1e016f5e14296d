/*
 * Holds a query as public mutable lists that the caller fills in before passing it to
 * TabularQueryEngine.execute. The grid form uses gridColumns and ignores rows, columns and values.
 * The pivot form groups by rows and then columns, and aggregates values. Filters apply to both
 * forms before anything else, and the sort, page and cell limits apply afterwards.
 */
package com.lorvotor.reportplus.datalayer.engine;

import com.lorvotor.reportplus.dashboardmodel.DashboardAggregationType;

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
    /**
     * Keeps the rows whose field value is among the values (or, excluding, is not). An optional
     * filter (a dashboard filter) is skipped when the data has no such field.
     */
    public static class Filter
    {
        public final String fieldName;
        /**
         * A null list makes the engine skip the filter. Values are matched through their valueKey
         * text, so a filter value of 1 matches a cell holding 1.0.
         */
        public final List<Object> values;
        /**
         * Inverts the match: when true, rows whose value is among the values are dropped and all
         * others are kept.
         */
        public final boolean exclude;
        public final boolean optional;

        public Filter(String fieldName, List<Object> values, boolean exclude, boolean optional)
        {
            this.fieldName = fieldName;
            this.values = values;
            this.exclude = exclude;
            this.optional = optional;
        }
    }

    public static class Value
    {
        public final String fieldName;
        public final String label;
        /**
         * MIN and MAX keep the source field's type in the output column; every other aggregation
         * gives a NUMBER column.
         */
        public final DashboardAggregationType aggregation;

        public Value(String fieldName, String label, DashboardAggregationType aggregation)
        {
            this.fieldName = fieldName;
            // A null label falls back to the field name, which then ends the pivot column's label.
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
        /**
         * In a pivot, a sort with value below 0 must name one of the row fields, or execute
         * throws.
         */
        public final String fieldName;
        public final boolean descending;
        /** The index in values of the value that sorts, or -1 for a grid column or a row field. */
        public final int value;

        public Sort(String fieldName, boolean descending, int value)
        {
            this.fieldName = fieldName;
            this.descending = descending;
            this.value = value;
        }
    }

    public final ArrayList<Filter> filters = new ArrayList<Filter>();
    /** Plain columns of a grid; when not empty, nothing is grouped. */
    public final ArrayList<String> gridColumns = new ArrayList<String>();
    public final ArrayList<String> rows = new ArrayList<String>();
    /**
     * Column fields of a pivot; each distinct combination of their values becomes one block of
     * value columns.
     */
    public final ArrayList<String> columns = new ArrayList<String>();
    public final ArrayList<Value> values = new ArrayList<Value>();
    public final ArrayList<Sort> sorting = new ArrayList<Sort>();
    /** Labels of the fields, by name, for the output columns. */
    public final HashMap<String, String> labels = new HashMap<String, String>();
    /**
     * A null pageStart starts at the first row and a null pageSize runs to the end; only grids are
     * paged.
     */
    public Integer pageStart;
    public Integer pageSize;
    /**
     * 0 or less means no limit. Otherwise the engine limits the table to maxCells divided by its
     * column count rows; for example, 1000 cells over 3 columns allows 333 rows.
     */
    public int maxCells;

    public boolean isGrid()
    {
        return !gridColumns.isEmpty();
    }
}

/*
 * Turns a widget data request into a TabularQuery in one pass. build first adds the filters and
 * the labels of every data-spec field. It then takes either the pivot path (row and column fields,
 * aggregated values, no paging) or the grid path (columns plus the request's paging). Labels and
 * sorts are collected as each field is visited, so a later field with the same name overwrites an
 * earlier label, and sorts are kept in the order fields are met. newWidget and toField go the
 * other way, building a default grid widget from schema columns.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.dashboardmodel.DashboardAggregationType;
import com.lorvotor.reportplus.dashboardmodel.DashboardDataType;
import com.lorvotor.reportplus.dashboardmodel.DashboardSortingType;
import com.lorvotor.reportplus.dashboardmodel.Field;
import com.lorvotor.reportplus.dashboardmodel.GlobalFilter;
import com.lorvotor.reportplus.dashboardmodel.GlobalFilterSelectedItem;
import com.lorvotor.reportplus.dashboardmodel.GridVisualizationDataSpec;
import com.lorvotor.reportplus.dashboardmodel.PivotVisualizationDataSpec;
import com.lorvotor.reportplus.dashboardmodel.TabularDataSpec;
import com.lorvotor.reportplus.dashboardmodel.TabularGlobalFilter;
import com.lorvotor.reportplus.dashboardmodel.VisualizationDataSpec;
import com.lorvotor.reportplus.dashboardmodel.Widget;
import com.lorvotor.reportplus.datalayer.engine.TabularQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the query of the shared engine off a widget: the data spec's filters and the dashboard
 * filters; a grid's columns with paging, or a pivot's rows, columns and values; the fields'
 * sorting. A widget with neither gives the data spec's fields as a grid.
 */
public final class WidgetQueryBuilder
{
    private WidgetQueryBuilder()
    {
    }

    public static TabularQuery build(WidgetDataRequest request)
    {
        Widget widget = request.getWidget();
        // The data spec must be a TabularDataSpec, or the cast throws ClassCastException. A null
        // spec fails on getFields below.
        TabularDataSpec spec = (TabularDataSpec)widget.getDataSpec();
        TabularQuery query = new TabularQuery();
        query.filters.addAll(filters(spec, request.getGlobalFilters()));
        // Labels of all data-spec fields are recorded, even those the visualization does not use.
        for (Field f : spec.getFields())
            label(query, f);
        query.maxCells = request.getMaxCells();
        VisualizationDataSpec vds = widget.getVisualizationDataSpec();
        if (vds instanceof PivotVisualizationDataSpec)
        {
            PivotVisualizationDataSpec pivot = (PivotVisualizationDataSpec)vds;
            // Row and grid fields pass -1 to sorted, whereas each value field passes its position
            // in query.values.
            for (Field f : pivot.getRows())
                query.rows.add(sorted(query, label(query, f), -1));
            // Column fields record a label but never a sort.
            for (Field f : pivot.getColumns())
                query.columns.add(label(query, f).getFieldName());
            for (Field f : pivot.getValues())
            {
                // Runs before the value is added, so values.size() is this value's index: the
                // first value gets 0, the second 1.
                sorted(query, f, query.values.size());
                // Without an aggregation type, a NUMBER field is summed and any other is counted.
                // For example, a text field Region with no aggregation becomes COUNT of Region.
                query.values.add(new TabularQuery.Value(f.getFieldName(), f.getFieldLabel(), f.getAggregationType() != null ? f.getAggregationType()
                        : f.getDataType() == DashboardDataType.NUMBER ? DashboardAggregationType.SUM : DashboardAggregationType.COUNT));
            }
            return query;
        }
        // A grid with no columns, or a visualization that is neither pivot nor grid, falls back to
        // every data-spec field in spec order.
        List<Field> columns = vds instanceof GridVisualizationDataSpec && !((GridVisualizationDataSpec)vds).getColumns().isEmpty() ? ((GridVisualizationDataSpec)vds).getColumns() : spec.getFields();
        for (Field f : columns)
            query.gridColumns.add(sorted(query, label(query, f), -1));
        // Reached only when both the chosen columns and the fallback are empty.
        if (query.gridColumns.isEmpty())
            throw new IllegalArgumentException("The widget has no fields");
        // The paging values are copied as given and may be null.
        query.pageStart = request.getPagingStartIndex();
        query.pageSize = request.getPagingPageSize();
        return query;
    }

    /**
     * The data spec's field filters and, where given, the dashboard filters with selected values.
     */
    public static ArrayList<TabularQuery.Filter> filters(TabularDataSpec spec, List<GlobalFilter> globalFilters)
    {
        ArrayList<TabularQuery.Filter> filters = new ArrayList<TabularQuery.Filter>();
        if (spec != null)
        {
            for (Field f : spec.getFilters())
            {
                // A spec filter without a value list is skipped, while an empty list is still
                // added. The exclude flag comes from the field, and the last argument is false for
                // spec filters and true for dashboard filters.
                if (f.getFilterValues() != null)
                    filters.add(new TabularQuery.Filter(f.getFieldName(), f.getFilterValues(), f.getExcludeFilterValues(), false));
            }
        }
        if (globalFilters != null)
        {
            for (GlobalFilter g : globalFilters)
            {
                // Only tabular dashboard filters with at least one selection add a filter; every
                // other filter adds nothing.
                if (!(g instanceof TabularGlobalFilter) || ((TabularGlobalFilter)g).getSelectedItems().isEmpty())
                    continue;
                TabularGlobalFilter filter = (TabularGlobalFilter)g;
                ArrayList<Object> values = new ArrayList<Object>();
                for (GlobalFilterSelectedItem item : filter.getSelectedItems())
                    values.add(item.getFieldValues().getObjectValue(filter.getSelectedFieldName()));
                filters.add(new TabularQuery.Filter(filter.getSelectedFieldName(), values, false, true));
            }
        }
        return filters;
    }

    public static Field toField(TableSchemaColumn column)
    {
        Field field = new Field();
        field.setFieldName(column.getName());
        // A column without a label uses its name as the field label.
        field.setFieldLabel(column.getLabel() != null ? column.getLabel() : column.getName());
        field.setDataType(column.getType());
        return field;
    }

    /**
     * A widget titled after the item, whose data spec holds the item and its fields and whose
     * grid shows them all.
     */
    public static Widget newWidget(BaseDataSourceItem dataSourceItem, ArrayList<Field> fields)
    {
        TabularDataSpec spec = new TabularDataSpec();
        spec.setDataSourceItem(dataSourceItem);
        spec.getFields().addAll(fields);
        GridVisualizationDataSpec grid = new GridVisualizationDataSpec();
        // The grid gets a clone of each field rather than the spec's own Field objects.
        for (Field f : fields)
            grid.getColumns().add((Field)f.clone());
        Widget widget = new Widget();
        // Each call gives a fresh id. A null item still gives a spec and a grid, but the widget
        // has no title.
        widget.setId(NativeDataLayerUtility.newUuid());
        widget.setTitle(dataSourceItem == null ? null : dataSourceItem.getTitle());
        widget.setDataSpec(spec);
        widget.setVisualizationDataSpec(grid);
        return widget;
    }

    private static Field label(TabularQuery query, Field field)
    {
        // A field without a label leaves any label already recorded for that name in place.
        if (field.getFieldLabel() != null)
            query.labels.put(field.getFieldName(), field.getFieldLabel());
        return field;
    }

    private static String sorted(TabularQuery query, Field field, int value)
    {
        // NONE or null adds no sort. DESC sets the descending flag and any other sort type sets it
        // false; the field name is returned either way so callers can add it directly.
        if (field.getSorting() != null && field.getSorting() != DashboardSortingType.NONE)
            query.sorting.add(new TabularQuery.Sort(field.getFieldName(), field.getSorting() == DashboardSortingType.DESC, value));
        return field.getFieldName();
    }
}

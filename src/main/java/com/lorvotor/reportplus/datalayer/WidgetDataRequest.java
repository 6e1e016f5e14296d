/*
 * Describes a widget data request, built either by parsing a JSON body or by create for a widget
 * of a loaded dashboard. Both paths go through one private constructor, which replaces a null
 * filter list with an empty one, so getGlobalFilters never returns null. The fields are final, but
 * the widget itself can change: applyRowCountSummarizationSpec swaps its visualization in place,
 * so it has to run before the request is turned into a query.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.DashboardAggregationType;
import com.lorvotor.reportplus.dashboardmodel.DashboardModel;
import com.lorvotor.reportplus.dashboardmodel.Field;
import com.lorvotor.reportplus.dashboardmodel.GlobalFilter;
import com.lorvotor.reportplus.dashboardmodel.GridVisualizationDataSpec;
import com.lorvotor.reportplus.dashboardmodel.IJSONDeserializable;
import com.lorvotor.reportplus.dashboardmodel.PivotVisualizationDataSpec;
import com.lorvotor.reportplus.dashboardmodel.Widget;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Asks for a widget's data. In JSON, {context, widget, dashboardId, globalFilters,
 * pagingStartIndex, pagingPageSize, maxCells, timeZone}: the dashboard filters apply to the
 * widget's data where it has their field, paging applies to a grid, and maxCells (above 0)
 * limits the cells of the answer.
 */
public class WidgetDataRequest implements IJSONDeserializable
{
    private final BaseRequestContext context;
    private final Widget widget;
    private final String dashboardId;
    private final ArrayList<GlobalFilter> globalFilters;
    /**
     * Boxed so that absence stays null: a body without paging keys sets neither, and the query
     * builder copies them as they are.
     */
    private final Integer pagingStartIndex;
    private final Integer pagingPageSize;
    /**
     * 0 when the body has no maxCells key.
     */
    private final int maxCells;
    private final String timeZone;

    private WidgetDataRequest(BaseRequestContext context, Widget widget, String dashboardId, ArrayList<GlobalFilter> globalFilters, Integer pagingStartIndex, Integer pagingPageSize, int maxCells, String timeZone)
    {
        this.context = context;
        this.widget = widget;
        this.dashboardId = dashboardId;
        this.globalFilters = globalFilters == null ? new ArrayList<GlobalFilter>() : globalFilters;
        this.pagingStartIndex = pagingStartIndex;
        this.pagingPageSize = pagingPageSize;
        this.maxCells = maxCells;
        this.timeZone = timeZone;
    }

    /**
     * Each part is read with its own helper. Paging goes through integer, so any JSON number such
     * as 20.0 becomes 20, and a missing key stays null.
     */
    public WidgetDataRequest(HashMap json)
    {
        this(RequestJson.context(json), JsonUtility.loadObject(json, "widget", Widget::new), JsonUtility.loadString(json, "dashboardId"),
                JsonUtility.loadList(json, "globalFilters", GlobalFilter::fromJson), integer(json, "pagingStartIndex"), integer(json, "pagingPageSize"),
                JsonUtility.loadInt(json, "maxCells", 0), JsonUtility.loadString(json, "timeZone"));
    }

    /**
     * The request for a widget of a dashboard, with the dashboard's data sources and filters.
     */
    public static WidgetDataRequest create(DashboardModel dashboard, Widget widget, int maxCells, String timeZone)
    {
        // The data sources and the filters are copied into new lists, so adding to or removing
        // from the request's lists leaves the dashboard's lists as they were. The dashboard id and
        // paging are left null.
        BaseRequestContext context = new BaseRequestContext();
        context.setDataSources(new ArrayList<>(dashboard.getDataSources()));
        return new WidgetDataRequest(context, widget, null, new ArrayList<GlobalFilter>(dashboard.getGlobalFilters()), null, null, maxCells, timeZone);
    }

    private static Integer integer(HashMap json, String key)
    {
        // intValue truncates, so 2.9 becomes 2.
        Number number = JsonUtility.loadNumber(json, key);
        return number == null ? null : number.intValue();
    }

    /**
     * Turns the widget's visualization into the count of its rows, as one cell (the data spec's
     * filters and the dashboard filters still apply; paging does not).
     */
    public void applyRowCountSummarizationSpec()
    {
        // Precondition: the visualization must be a grid with at least one column. Otherwise the
        // cast throws ClassCastException, or get(0) throws IndexOutOfBoundsException.
        GridVisualizationDataSpec grid = (GridVisualizationDataSpec)widget.getVisualizationDataSpec();
        Field count = new Field();
        // The first grid column supplies the field name that COUNT aggregates.
        count.setFieldName(grid.getColumns().get(0).getFieldName());
        count.setAggregationType(DashboardAggregationType.COUNT);
        PivotVisualizationDataSpec summary = new PivotVisualizationDataSpec();
        summary.getValues().add(count);
        // The new pivot has a value but no rows or columns, so the query builder makes one
        // aggregate over all filtered rows. Because it takes the pivot path, paging is never
        // applied.
        widget.setVisualizationDataSpec(summary);
    }

    public BaseRequestContext getContext()
    {
        return context;
    }

    public Widget getWidget()
    {
        return widget;
    }

    public String getDashboardId()
    {
        return dashboardId;
    }

    public ArrayList<GlobalFilter> getGlobalFilters()
    {
        return globalFilters;
    }

    public Integer getPagingStartIndex()
    {
        return pagingStartIndex;
    }

    public Integer getPagingPageSize()
    {
        return pagingPageSize;
    }

    public int getMaxCells()
    {
        return maxCells;
    }
}

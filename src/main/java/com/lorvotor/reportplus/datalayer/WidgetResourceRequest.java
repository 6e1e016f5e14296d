/*
 * Carries what the data layer needs to fetch a resource widget's file: a context holding data
 * sources, the widget, and optional cache settings. It is built from a dashboard through create or
 * parsed from request JSON. The cache settings are never read from JSON, so they stay null until
 * setCacheSettings is called.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.DashboardModel;
import com.lorvotor.reportplus.dashboardmodel.IJSONDeserializable;
import com.lorvotor.reportplus.dashboardmodel.Widget;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Asks for the resource (a file) of a resource widget. In JSON, {context, widget}; the cache
 * settings say how old a cached copy may be.
 */
public class WidgetResourceRequest implements IJSONDeserializable
{
    private final BaseRequestContext context;
    private final Widget widget;
    private RequestCacheSettings cacheSettings;

    public WidgetResourceRequest(BaseRequestContext context, Widget widget)
    {
        this.context = context;
        this.widget = widget;
    }

    public WidgetResourceRequest(HashMap json)
    {
        this(RequestJson.context(json), JsonUtility.loadObject(json, "widget", Widget::new));
    }

    /**
     * The request for a resource widget of a dashboard, with the dashboard's data sources. A
     * resource has no time zone to apply.
     */
    public static WidgetResourceRequest create(DashboardModel dashboard, Widget widget, String timeZone)
    {
        BaseRequestContext context = new BaseRequestContext();
        // The list is copied, so adding or removing data sources on the request's context leaves
        // the dashboard's own list unchanged.
        context.setDataSources(new ArrayList<>(dashboard.getDataSources()));
        return new WidgetResourceRequest(context, widget);
    }

    public BaseRequestContext getContext()
    {
        return context;
    }

    public Widget getWidget()
    {
        return widget;
    }

    public String getWidgetId()
    {
        // A request without a widget yields a null id instead of throwing.
        return widget == null ? null : widget.getId();
    }

    public RequestCacheSettings getCacheSettings()
    {
        return cacheSettings;
    }

    public RequestCacheSettings setCacheSettings(RequestCacheSettings value)
    {
        cacheSettings = value;
        return value;
    }
}

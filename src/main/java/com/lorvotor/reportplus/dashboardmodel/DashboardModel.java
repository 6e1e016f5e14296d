/*
 * Root of the dashboard tree. The map constructor loads the scalar settings and three lists,
 * building each widget, data source and filter from its nested map. toJson writes them back over
 * the inherited map, so loading and saving keeps the keys this class does not read. Both
 * constructors leave all three lists non-null.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A dashboard: its title, theme and layout, its widgets, the data sources they read and the
 * dashboard filters.
 */
public class DashboardModel extends DashboardModelObject
{
    private String title;
    private String themeName;
    private int formatVersion;
    private boolean useAutoLayout;
    private ArrayList<Widget> widgets;
    private ArrayList<BaseDataSource> dataSources;
    private ArrayList<GlobalFilter> globalFilters;

    public DashboardModel()
    {
        widgets = new ArrayList<Widget>();
        dataSources = new ArrayList<BaseDataSource>();
        globalFilters = new ArrayList<GlobalFilter>();
    }

    public DashboardModel(HashMap json)
    {
        super(json);
        title = JsonUtility.loadString(json, "Title");
        themeName = JsonUtility.loadString(json, "ThemeName");
        formatVersion = JsonUtility.loadInt(json, "FormatVersion", 0);
        useAutoLayout = JsonUtility.loadBool(json, "UseAutoLayout");
        widgets = JsonUtility.loadList(json, "Widgets", Widget::new);
        // Data sources load as DataSource instances, while filters go through the
        // GlobalFilter.fromJson factory instead of a constructor.
        dataSources = JsonUtility.loadList(json, "DataSources", DataSource::new);
        globalFilters = JsonUtility.loadList(json, "GlobalFilters", GlobalFilter::fromJson);
        // Each list that loadList leaves null is replaced by an empty one. There are no list
        // setters, so the getters never return null.
        if (widgets == null)
        {
            widgets = new ArrayList<Widget>();
        }
        if (dataSources == null)
        {
            dataSources = new ArrayList<BaseDataSource>();
        }
        if (globalFilters == null)
        {
            globalFilters = new ArrayList<GlobalFilter>();
        }
    }

    public DashboardModel(DashboardModel other)
    {
        // Copy constructor: it turns the other model into a map and loads that map again, so the
        // copy holds newly built widgets, sources and filters.
        this(other.toJson());
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getThemeName()
    {
        return themeName;
    }

    public void setThemeName(String themeName)
    {
        this.themeName = themeName;
    }

    public int getFormatVersion()
    {
        return formatVersion;
    }

    public void setFormatVersion(int formatVersion)
    {
        this.formatVersion = formatVersion;
    }

    public boolean getUseAutoLayout()
    {
        return useAutoLayout;
    }

    public void setUseAutoLayout(boolean useAutoLayout)
    {
        this.useAutoLayout = useAutoLayout;
    }

    /**
     * The live list is returned, so adding to it changes what toJson saves; the other two list
     * getters behave the same way.
     */
    public ArrayList<Widget> getWidgets()
    {
        return widgets;
    }

    public ArrayList<BaseDataSource> getDataSources()
    {
        return dataSources;
    }

    public ArrayList<GlobalFilter> getGlobalFilters()
    {
        return globalFilters;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        JsonUtility.saveObject(json, "Title", title);
        JsonUtility.saveObject(json, "ThemeName", themeName);
        // Primitives are always written, including 0 and false.
        json.put("FormatVersion", formatVersion);
        json.put("UseAutoLayout", useAutoLayout);
        JsonUtility.saveObject(json, "Widgets", widgets);
        JsonUtility.saveObject(json, "DataSources", dataSources);
        JsonUtility.saveObject(json, "GlobalFilters", globalFilters);
        return json;
    }
}

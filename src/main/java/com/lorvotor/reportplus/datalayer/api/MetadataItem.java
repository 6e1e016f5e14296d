/*
 * Holds one node of a browsed data source tree and moves it to and from JSON maps. Every
 * constructor runs through the two-argument one, which copies the item's title. The copy and JSON
 * constructors then overwrite that title with their own value. Setters return the value they
 * store.
 */
package com.lorvotor.reportplus.datalayer.api;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.dashboardmodel.IJSONSerializable;
import com.lorvotor.reportplus.datalayer.RequestJson;

import java.util.HashMap;

/**
 * An item of a data source's tree: a data source, or one of its items (a database, a table, a
 * file, a sheet ...). hasChildren tells whether getchildren can open it. In JSON, {title,
 * subtitle, description, hasChildren, dataSource, dataSourceItem}.
 */
public class MetadataItem implements IJSONSerializable
{
    private String title;
    private String subtitle;
    private String description;
    private boolean hasChildren;
    private BaseDataSource dataSource;
    private BaseDataSourceItem dataSourceItem;

    public MetadataItem(BaseDataSource dataSource, BaseDataSourceItem dataSourceItem)
    {
        this.dataSource = dataSource;
        this.dataSourceItem = dataSourceItem;
        // A null item leaves the title null; otherwise the item's title is the default until a
        // caller overwrites it.
        if (dataSourceItem != null)
            title = dataSourceItem.getTitle();
    }

    /**
     * A copy whose data source and item are copies too.
     */
    public MetadataItem(MetadataItem other)
    {
        // The copies are built inline in the arguments because the call to this(...) must be the
        // first statement of the constructor.
        this(other.dataSource == null ? null : (BaseDataSource)other.dataSource.clone(), other.dataSourceItem == null ? null : (BaseDataSourceItem)other.dataSourceItem.clone());
        // Overwrites the title taken from the cloned item, so a title changed by setTitle survives
        // the copy.
        title = other.title;
        subtitle = other.subtitle;
        description = other.description;
        hasChildren = other.hasChildren;
    }

    public MetadataItem(HashMap json)
    {
        this(RequestJson.dataSource(json, "dataSource"), RequestJson.dataSourceItem(json, "dataSourceItem"));
        // Replaces the item's title even when the key is missing, so a map without a title gives a
        // null title.
        title = (String)json.get("title");
        subtitle = (String)json.get("subtitle");
        description = (String)json.get("description");
        // Only a Boolean true counts; a missing key gives false.
        hasChildren = Boolean.TRUE.equals(json.get("hasChildren"));
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = new HashMap();
        json.put("title", title);
        json.put("subtitle", subtitle);
        json.put("description", description);
        json.put("hasChildren", hasChildren);
        json.put("dataSource", RequestJson.toJson(dataSource));
        json.put("dataSourceItem", RequestJson.toJson(dataSourceItem));
        return json;
    }

    @Override
    public Object clone()
    {
        return new MetadataItem(this);
    }

    public String getTitle()
    {
        return title;
    }

    public String setTitle(String value)
    {
        title = value;
        return value;
    }

    public boolean getHasChildren()
    {
        return hasChildren;
    }

    public boolean setHasChildren(boolean value)
    {
        hasChildren = value;
        return value;
    }

    public BaseDataSource getDataSource()
    {
        return dataSource;
    }

    public BaseDataSource setDataSource(BaseDataSource value)
    {
        dataSource = value;
        return value;
    }

    public BaseDataSourceItem getDataSourceItem()
    {
        return dataSourceItem;
    }

    public BaseDataSourceItem setDataSourceItem(BaseDataSourceItem value)
    {
        dataSourceItem = value;
        return value;
    }
}

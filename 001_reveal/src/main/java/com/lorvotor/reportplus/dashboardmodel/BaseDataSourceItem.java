package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;
import com.lorvotor.reportplus.datalayer.NativeTypedDictionary;

import java.util.HashMap;

/**
 * An item of a data source (a table, a sheet, a file ...), pointing at its data source by
 * DataSourceId. File-based items hold the file they read as their ResourceItem.
 */
public class BaseDataSourceItem extends DashboardModelObject
{
    private String id;
    private String dataSourceId;
    private String title;
    private String subtitle;
    private String description;
    private Number defaultExpiration;
    private boolean hasAsset;
    private boolean hasTabularData;
    private NativeTypedDictionary properties;
    private NativeTypedDictionary parameters;
    private BaseDataSourceItem resourceItem;

    public BaseDataSourceItem()
    {
        properties = new NativeTypedDictionary();
        parameters = new NativeTypedDictionary();
    }

    public BaseDataSourceItem(HashMap json)
    {
        super(json);
        id = JsonUtility.loadString(json, "Id");
        dataSourceId = JsonUtility.loadString(json, "DataSourceId");
        title = JsonUtility.loadString(json, "Title");
        subtitle = JsonUtility.loadString(json, "Subtitle");
        description = JsonUtility.loadString(json, "Description");
        defaultExpiration = JsonUtility.loadNumber(json, "DefaultExpiration");
        hasAsset = JsonUtility.loadBool(json, "HasAsset");
        hasTabularData = JsonUtility.loadBool(json, "HasTabularData");
        properties = new NativeTypedDictionary(JsonUtility.loadObject(json, "Properties", map -> map));
        parameters = new NativeTypedDictionary(JsonUtility.loadObject(json, "Parameters", map -> map));
        resourceItem = JsonUtility.loadObject(json, "ResourceItem", DataSourceItem::new);
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getDataSourceId()
    {
        return dataSourceId;
    }

    public void setDataSourceId(String dataSourceId)
    {
        this.dataSourceId = dataSourceId;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public Number getDefaultExpiration()
    {
        return defaultExpiration;
    }

    public void setDefaultExpiration(Number defaultExpiration)
    {
        this.defaultExpiration = defaultExpiration;
    }

    public boolean getHasAsset()
    {
        return hasAsset;
    }

    public void setHasAsset(boolean hasAsset)
    {
        this.hasAsset = hasAsset;
    }

    public boolean getHasTabularData()
    {
        return hasTabularData;
    }

    public void setHasTabularData(boolean hasTabularData)
    {
        this.hasTabularData = hasTabularData;
    }

    public NativeTypedDictionary getProperties()
    {
        return properties;
    }

    public void setProperties(NativeTypedDictionary properties)
    {
        this.properties = properties;
    }

    public NativeTypedDictionary getParameters()
    {
        return parameters;
    }

    public void setParameters(NativeTypedDictionary parameters)
    {
        this.parameters = parameters;
    }

    public BaseDataSourceItem getResourceItem()
    {
        return resourceItem;
    }

    public void setResourceItem(BaseDataSourceItem resourceItem)
    {
        this.resourceItem = resourceItem;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        JsonUtility.saveObject(json, "Id", id);
        JsonUtility.saveObject(json, "DataSourceId", dataSourceId);
        JsonUtility.saveObject(json, "Title", title);
        JsonUtility.saveObject(json, "Subtitle", subtitle);
        JsonUtility.saveObject(json, "Description", description);
        JsonUtility.saveObject(json, "DefaultExpiration", defaultExpiration);
        JsonUtility.saveObject(json, "HasAsset", hasAsset);
        JsonUtility.saveObject(json, "HasTabularData", hasTabularData);
        JsonUtility.saveObject(json, "Properties", properties);
        JsonUtility.saveObject(json, "Parameters", parameters);
        JsonUtility.saveObject(json, "ResourceItem", resourceItem);
        return json;
    }
}

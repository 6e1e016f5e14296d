package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;
import com.lorvotor.reportplus.datalayer.NativeTypedDictionary;

import java.util.HashMap;

/**
 * A data source of a dashboard: the provider that serves it and the connection properties that
 * provider reads (Host, Port, Database, Url ...).
 */
public class BaseDataSource extends DashboardModelObject
{
    private String id;
    private String provider;
    private String title;
    private String subtitle;
    private String description;
    private Number defaultExpiration;
    private NativeTypedDictionary properties;

    public BaseDataSource()
    {
        properties = new NativeTypedDictionary();
    }

    public BaseDataSource(HashMap json)
    {
        super(json);
        id = JsonUtility.loadString(json, "Id");
        provider = JsonUtility.loadString(json, "Provider");
        title = JsonUtility.loadString(json, "Title");
        subtitle = JsonUtility.loadString(json, "Subtitle");
        description = JsonUtility.loadString(json, "Description");
        defaultExpiration = JsonUtility.loadNumber(json, "DefaultExpiration");
        properties = new NativeTypedDictionary(JsonUtility.loadObject(json, "Properties", map -> map));
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getProvider()
    {
        return provider;
    }

    public void setProvider(String provider)
    {
        this.provider = provider;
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

    /**
     * Minutes that the data of this source stays valid.
     */
    public Number getDefaultExpiration()
    {
        return defaultExpiration;
    }

    public void setDefaultExpiration(Number defaultExpiration)
    {
        this.defaultExpiration = defaultExpiration;
    }

    public NativeTypedDictionary getProperties()
    {
        return properties;
    }

    public void setProperties(NativeTypedDictionary properties)
    {
        this.properties = properties;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        JsonUtility.saveObject(json, "Id", id);
        JsonUtility.saveObject(json, "Provider", provider);
        JsonUtility.saveObject(json, "Title", title);
        JsonUtility.saveObject(json, "Subtitle", subtitle);
        JsonUtility.saveObject(json, "Description", description);
        JsonUtility.saveObject(json, "DefaultExpiration", defaultExpiration);
        JsonUtility.saveObject(json, "Properties", properties);
        return json;
    }
}

/*
 * Abstract base that adds identity, display text, a default expiration and a properties dictionary
 * to a model object. The map constructor lets the superclass keep the raw map, then loads each
 * member from its own key. toJson starts from the base map and writes the current values over the
 * same keys, so a change made with a setter is what gets saved. The protected no-argument
 * constructor is for objects built in code and gives them an empty properties dictionary.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;
import com.lorvotor.reportplus.datalayer.NativeTypedDictionary;

import java.util.HashMap;

/**
 * What a data source and a data source item share: Id, Title, Subtitle, Description,
 * DefaultExpiration and the Properties their provider reads.
 */
public abstract class BaseDataSourceObject extends DashboardModelObject
{
    private String id;
    private String title;
    private String subtitle;
    private String description;
    /**
     * Held as a Number, whatever numeric type loadNumber gives back.
     */
    private Number defaultExpiration;
    private NativeTypedDictionary properties;

    protected BaseDataSourceObject()
    {
        // Only properties gets a default here; the strings and defaultExpiration start as null.
        properties = new NativeTypedDictionary();
    }

    protected BaseDataSourceObject(HashMap json)
    {
        super(json);
        id = JsonUtility.loadString(json, "Id");
        title = JsonUtility.loadString(json, "Title");
        subtitle = JsonUtility.loadString(json, "Subtitle");
        description = JsonUtility.loadString(json, "Description");
        defaultExpiration = JsonUtility.loadNumber(json, "DefaultExpiration");
        // The nested Properties map is passed through unchanged by the identity mapper and wrapped
        // in a NativeTypedDictionary.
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
     * Minutes that the data stays valid.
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
        // Starting from the base map keeps the keys this class does not read, and the writes below
        // replace only this class's own keys.
        HashMap json = super.toJson();
        JsonUtility.saveObject(json, "Id", id);
        JsonUtility.saveObject(json, "Title", title);
        JsonUtility.saveObject(json, "Subtitle", subtitle);
        JsonUtility.saveObject(json, "Description", description);
        JsonUtility.saveObject(json, "DefaultExpiration", defaultExpiration);
        JsonUtility.saveObject(json, "Properties", properties);
        return json;
    }
}

/*
 * Adds the Provider key to the fields every data source shares. The no-argument constructor is for
 * sources built in code, and the map constructor loads a source from JSON.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.HashMap;

/**
 * A data source of a dashboard: the provider that serves it and the connection properties that
 * provider reads (Host, Port, Database, Url ...).
 */
public class BaseDataSource extends BaseDataSourceObject
{
    private String provider;

    public BaseDataSource()
    {
    }

    public BaseDataSource(HashMap json)
    {
        super(json);
        provider = JsonUtility.loadString(json, "Provider");
    }

    public String getProvider()
    {
        return provider;
    }

    public void setProvider(String provider)
    {
        this.provider = provider;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        // Written over the base map, so the saved Provider is whatever setProvider last stored,
        // not the loaded value.
        JsonUtility.saveObject(json, "Provider", provider);
        return json;
    }
}

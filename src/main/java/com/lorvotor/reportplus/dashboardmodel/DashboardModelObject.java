/*
 * Common base that keeps the raw JSON map. Subclass constructors call super first and then read
 * their own keys. Subclass toJson methods call super.toJson and then write their own members over
 * the result.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;
import com.lorvotor.reportplus.datalayer.NativeDataLayerUtility;

import java.util.HashMap;

/**
 * Base of the dashboard model classes. It keeps the JSON map it was built from, so that the keys a
 * class does not read survive a load and a save; each class's toJson writes its own members over
 * that map. A clone is built again from toJson.
 */
public abstract class DashboardModelObject implements IDashboardModelObject, IJSONDeserializable
{
    private final HashMap json;

    protected DashboardModelObject()
    {
        json = new HashMap();
    }

    protected DashboardModelObject(HashMap json)
    {
        // A null map is replaced by an empty one, so toJson and the subclasses never work on null.
        this.json = json == null ? new HashMap() : json;
    }

    @Override
    public HashMap toJson()
    {
        return (HashMap) JsonUtility.toJsonValue(json);
    }

    @Override
    public Object clone()
    {
        // getClass makes the clone the same runtime subclass, built from the current toJson
        // output.
        return NativeDataLayerUtility.getInstanceFromJson(getClass(), toJson());
    }
}

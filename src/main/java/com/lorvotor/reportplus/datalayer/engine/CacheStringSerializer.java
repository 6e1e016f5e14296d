/*
 * Wraps each cached value in a small JSON envelope with a "value" entry. A dashboard model object
 * also gets a "class" entry. On reading, the presence of "class" decides whether the plain value
 * is returned or the object is rebuilt through reflection.
 */
package com.lorvotor.reportplus.datalayer.engine;

import com.lorvotor.controls.NativeJSONUtility;
import com.lorvotor.reportplus.dashboardmodel.IDashboardModelObject;

import java.util.HashMap;

/**
 * Turns cached objects into JSON text and back: a string as it is, a model object as its class
 * name and its toJson(), read back through the class's HashMap constructor.
 */
public class CacheStringSerializer implements ICacheObjectSerializer<String>
{
    @Override
    public String serialize(Object data)
    {
        HashMap json = new HashMap();
        if (data instanceof IDashboardModelObject)
        {
            json.put("class", data.getClass().getName());
            json.put("value", ((IDashboardModelObject)data).toJson());
        }
        else
        {
            // A value that is not a model object is kept as its toString() text, so a number
            // stored here comes back as a string.
            json.put("value", data == null ? null : data.toString());
        }
        return NativeJSONUtility.serialize(json);
    }

    @Override
    public Object deserialize(String data)
    {
        HashMap json = NativeJSONUtility.deserialize(data);
        String className = (String)json.get("class");
        if (className == null)
            return json.get("value");
        try
        {
            // The named class must have a public constructor that takes a HashMap; it receives the
            // deserialized "value" entry, which holds what toJson() produced.
            return Class.forName(className).getConstructor(HashMap.class).newInstance(json.get("value"));
        }
        catch (ReflectiveOperationException e)
        {
            // Every reflective failure ends up here, keeping its cause: a missing class, a missing
            // constructor, or a constructor that throws.
            throw new IllegalStateException("Cannot read cached " + className + ": " + e.getMessage(), e);
        }
    }
}

package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.HashMap;

/**
 * A widget's data already fetched, put in the dashboard for an export: the data, the resource (as
 * base64 with its content description) or the error that fetching gave. It keeps the data source
 * item and expiration of the widget's spec.
 */
public class EmbeddedDataSpec extends DataSpec
{
    static final String TYPE = "EmbeddedDataSpec";

    private Object data;
    private String resource;
    private HashMap<String, Object> resourceContent;
    private String error;

    public EmbeddedDataSpec()
    {
    }

    public EmbeddedDataSpec(HashMap json)
    {
        super(json);
        data = json.get("Data");
        resource = JsonUtility.loadString(json, "Resource");
        resourceContent = JsonUtility.loadObject(json, "ResourceContent", map -> map);
        error = JsonUtility.loadString(json, "Error");
    }

    private static EmbeddedDataSpec forWidget(Widget widget)
    {
        EmbeddedDataSpec spec = new EmbeddedDataSpec();
        if (widget.getDataSpec() != null)
        {
            spec.setDataSourceItem(widget.getDataSpec().getDataSourceItem());
            spec.setExpiration(widget.getDataSpec().getExpiration());
        }
        return spec;
    }

    public static EmbeddedDataSpec fromError(String error, Widget widget)
    {
        EmbeddedDataSpec spec = forWidget(widget);
        spec.error = error;
        return spec;
    }

    public static EmbeddedDataSpec fromResource(String base64Resource, HashMap<String, Object> resourceContent, Widget widget)
    {
        EmbeddedDataSpec spec = forWidget(widget);
        spec.resource = base64Resource;
        spec.resourceContent = resourceContent;
        return spec;
    }

    /**
     * The JSON form of the widget's data; null for a resource or an error.
     */
    public Object getData()
    {
        return data;
    }

    public String getResource()
    {
        return resource;
    }

    public HashMap<String, Object> getResourceContent()
    {
        return resourceContent;
    }

    public String getError()
    {
        return error;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        json.put("_type", TYPE);
        JsonUtility.saveObject(json, "Data", data);
        JsonUtility.saveObject(json, "Resource", resource);
        JsonUtility.saveObject(json, "ResourceContent", resourceContent);
        JsonUtility.saveObject(json, "Error", error);
        return json;
    }
}

/*
 * Holds an error from the data layer (a key, a numeric code, a message and a map of extra model
 * objects) and turns it into a map for JSON output. toJson writes the four fields under fixed
 * keys. The extra-info map is converted by a static helper that calls toJson on each entry's
 * value, so nested model objects become nested maps.
 */
package com.lorvotor.reveal.engine.api;

import com.lorvotor.reportplus.dashboardmodel.IDashboardModelObject;

import java.util.HashMap;
import java.util.Map;

public class DataLayerError implements IDashboardModelObject
{
    private String key;
    private int errorCode;
    private String errorMessage;
    /**
     * May be null; toJson then stores null under "additionalInfo" rather than an empty map.
     */
    private Map<String, IDashboardModelObject> additionalInfo;

    public DataLayerError(String aKey, int aErrorCode, String aErrorMessage, Map<String, IDashboardModelObject> aAdditionalInfo)
    {
        this.key = aKey;
        this.errorCode = aErrorCode;
        this.errorMessage = aErrorMessage;
        this.additionalInfo = aAdditionalInfo;
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public Map<String, IDashboardModelObject> getAdditionalInfo()
    {
        return additionalInfo;
    }

    public void setAdditionalInfo(Map<String, IDashboardModelObject> additionalInfo)
    {
        this.additionalInfo = additionalInfo;
    }

    @Override
    public HashMap toJson()
    {
        HashMap map = new HashMap();
        map.put("key", key);
        map.put("errorCode", errorCode);
        map.put("errorMessage", errorMessage);
        // The key is written even when additionalInfo is null, so consumers always see the entry,
        // possibly with a null value.
        map.put("additionalInfo", toJson(additionalInfo));
        return map;
    }

    private static HashMap toJson(Map<String, IDashboardModelObject> modelObjects)
    {
        if (modelObjects == null)
		{
			return null;
		}
        HashMap jsonMap = new HashMap();
        for (Map.Entry<String, IDashboardModelObject> e : modelObjects.entrySet()) {
            // Each value must be non-null, because its toJson is called directly; a null value
            // throws NullPointerException and stops the whole conversion.
            jsonMap.put(e.getKey(), e.getValue().toJson());
        }
        return jsonMap;
    }

    @Override
    public Object clone()
    {
        return null;
    }
}

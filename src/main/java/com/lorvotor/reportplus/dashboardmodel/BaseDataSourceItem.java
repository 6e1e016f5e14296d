/*
 * Data source item model. On top of the shared data source fields, it loads and saves a link to
 * its data source, two flags, a Parameters dictionary and a nested ResourceItem. The map
 * constructor reads each key, wrapping the Parameters map in a dictionary and building the
 * resource item from its nested map. toJson writes every member back over the inherited map under
 * the same keys.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;
import com.lorvotor.reportplus.datalayer.NativeTypedDictionary;

import java.util.HashMap;

/**
 * An item of a data source (a table, a sheet, a file ...), pointing at its data source by
 * DataSourceId. File-based items hold the file they read as their ResourceItem.
 */
public class BaseDataSourceItem extends BaseDataSourceObject
{
    private String dataSourceId;
    private boolean hasAsset;
    private boolean hasTabularData;
    private NativeTypedDictionary parameters;
    private BaseDataSourceItem resourceItem;

    public BaseDataSourceItem()
    {
        // An item built in code starts with an empty parameters dictionary rather than null, while
        // dataSourceId and resourceItem stay null.
        parameters = new NativeTypedDictionary();
    }

    public BaseDataSourceItem(HashMap json)
    {
        super(json);
        dataSourceId = JsonUtility.loadString(json, "DataSourceId");
        hasAsset = JsonUtility.loadBool(json, "HasAsset");
        hasTabularData = JsonUtility.loadBool(json, "HasTabularData");
        // The identity mapper takes the nested Parameters map as it is, and that map is then
        // wrapped in a NativeTypedDictionary.
        parameters = new NativeTypedDictionary(JsonUtility.loadObject(json, "Parameters", map -> map));
        // The nested item is always built through DataSourceItem's map constructor, whatever the
        // class of the outer item.
        resourceItem = JsonUtility.loadObject(json, "ResourceItem", DataSourceItem::new);
    }

    public String getDataSourceId()
    {
        return dataSourceId;
    }

    public void setDataSourceId(String dataSourceId)
    {
        this.dataSourceId = dataSourceId;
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
        // Starting from the base map keeps the keys this class does not read, and the writes below
        // replace only this class's own keys.
        HashMap json = super.toJson();
        JsonUtility.saveObject(json, "DataSourceId", dataSourceId);
        JsonUtility.saveObject(json, "HasAsset", hasAsset);
        JsonUtility.saveObject(json, "HasTabularData", hasTabularData);
        JsonUtility.saveObject(json, "Parameters", parameters);
        JsonUtility.saveObject(json, "ResourceItem", resourceItem);
        return json;
    }
}

/*
 * A data-source-based global filter for XMLA. It adds the data source item that its members are
 * read through, loaded from the DataSourceItem key and written back beside the _type tag.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.HashMap;

/**
 * A dashboard filter on members of an XMLA cube, read through the data source item.
 */
public class XmlaGlobalFilter extends DataSourceBasedGlobalFilter
{
    static final String TYPE = "XmlaGlobalFilter";

    private BaseDataSourceItem dataSourceItem;

    public XmlaGlobalFilter(HashMap json)
    {
        super(json);
        // Always built as a plain DataSourceItem whatever the nested map holds, though the setter
        // accepts any BaseDataSourceItem.
        dataSourceItem = JsonUtility.loadObject(json, "DataSourceItem", DataSourceItem::new);
    }

    public BaseDataSourceItem getDataSourceItem()
    {
        return dataSourceItem;
    }

    public void setDataSourceItem(BaseDataSourceItem dataSourceItem)
    {
        this.dataSourceItem = dataSourceItem;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        json.put("_type", TYPE);
        JsonUtility.saveObject(json, "DataSourceItem", dataSourceItem);
        return json;
    }
}

/*
 * Global filter over tabular data. It pairs its own TabularDataSpec with a selected field name and
 * the list of chosen items. The JSON constructor reads Id and Title through GlobalFilter, then
 * reads DataSpec, SelectedFieldName and SelectedItems. selectedItems is never null, while dataSpec
 * may be null. GlobalFilter.fromJson picks this class when _type equals TYPE.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A dashboard filter on one field of tabular data, with the values selected.
 */
public class TabularGlobalFilter extends DataSourceBasedGlobalFilter
{
    static final String TYPE = "TabularGlobalFilter";

    private TabularDataSpec dataSpec;
    private String selectedFieldName;
    private ArrayList<GlobalFilterSelectedItem> selectedItems;

    public TabularGlobalFilter()
    {
        selectedItems = new ArrayList<GlobalFilterSelectedItem>();
    }

    public TabularGlobalFilter(HashMap json)
    {
        super(json);
        // Always built directly as a TabularDataSpec, not through DataSpec.fromJson, so the nested
        // _type is not consulted.
        dataSpec = JsonUtility.loadObject(json, "DataSpec", TabularDataSpec::new);
        selectedFieldName = JsonUtility.loadString(json, "SelectedFieldName");
        selectedItems = JsonUtility.loadList(json, "SelectedItems", GlobalFilterSelectedItem::new);
        // A null from loadList becomes an empty list, so the selection can be iterated or added to
        // without a null check.
        if (selectedItems == null)
        {
            selectedItems = new ArrayList<GlobalFilterSelectedItem>();
        }
    }

    public TabularDataSpec getDataSpec()
    {
        // Null after the no-arg constructor, and whenever loadObject gave null; this class has no
        // setter for it.
        return dataSpec;
    }

    public String getSelectedFieldName()
    {
        return selectedFieldName;
    }

    public void setSelectedFieldName(String selectedFieldName)
    {
        this.selectedFieldName = selectedFieldName;
    }

    public ArrayList<GlobalFilterSelectedItem> getSelectedItems()
    {
        // Returns the live list; each item maps field names to the values chosen, and changes to
        // the list are saved by the next toJson.
        return selectedItems;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        json.put("_type", TYPE);
        JsonUtility.saveObject(json, "DataSpec", dataSpec);
        JsonUtility.saveObject(json, "SelectedFieldName", selectedFieldName);
        JsonUtility.saveObject(json, "SelectedItems", selectedItems);
        return json;
    }
}

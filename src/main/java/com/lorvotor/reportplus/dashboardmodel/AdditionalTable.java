/*
 * Model object that loads its DataSpec through TabularDataSpec's map constructor and writes it
 * back over the inherited JSON map.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.HashMap;

/**
 * A further table joined to a widget's tabular data, with the data spec that reads it.
 */
public class AdditionalTable extends DashboardModelObject
{
    private TabularDataSpec dataSpec;

    public AdditionalTable(HashMap json)
    {
        super(json);
        dataSpec = JsonUtility.loadObject(json, "DataSpec", TabularDataSpec::new);
    }

    public TabularDataSpec getDataSpec()
    {
        return dataSpec;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        // Saved after super.toJson, so the current dataSpec replaces the value copied from the
        // original map.
        JsonUtility.saveObject(json, "DataSpec", dataSpec);
        return json;
    }
}

/*
 * Base widget data spec holding a data source item and an expiration, which it loads from a JSON
 * map and saves back to one. fromJson reads _type and dispatches to the matching subclass
 * constructor. Each subclass constructor calls this constructor first, so the shared keys are
 * loaded in one place. toJson writes the shared keys on top of the base map, and subclasses then
 * add their own _type.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.HashMap;

/**
 * What a widget shows data from: the data source item and how many minutes its data stays valid.
 * The subclasses are told apart by the _type key.
 */
public class DataSpec extends DashboardModelObject
{
    private BaseDataSourceItem dataSourceItem;
    private int expiration;

    public DataSpec()
    {
    }

    public DataSpec(HashMap json)
    {
        super(json);
        // The item is always built as a DataSourceItem, whatever kind of item the spec was saved
        // with.
        dataSourceItem = JsonUtility.loadObject(json, "DataSourceItem", DataSourceItem::new);
        // Expiration falls back to 0, the same value a spec made by the no-arg constructor holds.
        expiration = JsonUtility.loadInt(json, "Expiration", 0);
    }

    /**
     * The data spec of the class that _type names; a plain DataSpec for another type.
     */
    public static DataSpec fromJson(HashMap json)
    {
        // Null in gives null out rather than an empty spec, so callers can pass an absent child
        // map straight through.
        if (json == null)
        {
            return null;
        }
        String type = JsonUtility.loadString(json, "_type");
        if (TabularDataSpec.TYPE.equals(type))
        {
            return new TabularDataSpec(json);
        }
        if (XmlaDataSpec.TYPE.equals(type))
        {
            return new XmlaDataSpec(json);
        }
        if (ResourceDataSpec.TYPE.equals(type))
        {
            return new ResourceDataSpec(json);
        }
        if (TextBoxDataSpec.TYPE.equals(type))
        {
            return new TextBoxDataSpec(json);
        }
        if (EmbeddedDataSpec.TYPE.equals(type))
        {
            return new EmbeddedDataSpec(json);
        }
        // An unmatched _type, for example "Foo", falls through to here: the result keeps only the
        // data source item and expiration, and subclass keys are ignored.
        return new DataSpec(json);
    }

    public BaseDataSourceItem getDataSourceItem()
    {
        return dataSourceItem;
    }

    public void setDataSourceItem(BaseDataSourceItem dataSourceItem)
    {
        this.dataSourceItem = dataSourceItem;
    }

    public int getExpiration()
    {
        return expiration;
    }

    public void setExpiration(int expiration)
    {
        this.expiration = expiration;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        JsonUtility.saveObject(json, "DataSourceItem", dataSourceItem);
        // Expiration is always written, even when it is 0.
        json.put("Expiration", expiration);
        return json;
    }
}

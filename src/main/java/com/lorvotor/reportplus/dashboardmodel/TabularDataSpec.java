/*
 * Tabular data spec that adds a field list, a filter list and additional tables to the shared
 * DataSpec keys. fields and filters are never null after either constructor. additionalTables is
 * null after the no-arg constructor and whenever loadList gives null. toJson stamps TYPE as _type
 * and writes all three lists.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows and columns from a data source item: its fields, the filters on them, and the additional
 * tables joined to it.
 */
public class TabularDataSpec extends DataSpec
{
    static final String TYPE = "TabularDataSpec";

    private ArrayList<Field> fields;
    private ArrayList<Field> filters;
    private ArrayList<AdditionalTable> additionalTables;

    public TabularDataSpec()
    {
        fields = new ArrayList<Field>();
        filters = new ArrayList<Field>();
    }

    public TabularDataSpec(HashMap json)
    {
        super(json);
        fields = JsonUtility.loadList(json, "Fields", Field::new);
        filters = JsonUtility.loadList(json, "Filters", Field::new);
        // Unlike the two lists below, no empty list replaces a null here, so getAdditionalTables
        // can return null.
        additionalTables = JsonUtility.loadList(json, "AdditionalTables", AdditionalTable::new);
        if (fields == null)
        {
            fields = new ArrayList<Field>();
        }
        if (filters == null)
        {
            filters = new ArrayList<Field>();
        }
    }

    public ArrayList<Field> getFields()
    {
        // Returns the live list, so changes made to it are saved by the next toJson.
        return fields;
    }

    /**
     * The widget's filters, each on the field it names.
     */
    public ArrayList<Field> getFilters()
    {
        return filters;
    }

    public ArrayList<AdditionalTable> getAdditionalTables()
    {
        // May be null, as the constructors show, so check before iterating.
        return additionalTables;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        json.put("_type", TYPE);
        JsonUtility.saveObject(json, "Fields", fields);
        JsonUtility.saveObject(json, "Filters", filters);
        JsonUtility.saveObject(json, "AdditionalTables", additionalTables);
        return json;
    }
}

/*
 * One selected filter entry that maps field names to values. The values are held in a final
 * NativeTypedDictionary, which both constructors create.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;
import com.lorvotor.reportplus.datalayer.NativeTypedDictionary;

import java.util.HashMap;

/**
 * One selected value of a filter, as the value of each field it names.
 */
public class GlobalFilterSelectedItem extends DashboardModelObject
{
    private final NativeTypedDictionary fieldValues;

    public GlobalFilterSelectedItem()
    {
        fieldValues = new NativeTypedDictionary();
    }

    public GlobalFilterSelectedItem(HashMap json)
    {
        super(json);
        // The identity factory makes loadObject hand back the FieldValues map itself, and the
        // dictionary is then built from that map.
        fieldValues = new NativeTypedDictionary(JsonUtility.loadObject(json, "FieldValues", map -> map));
    }

    public NativeTypedDictionary getFieldValues()
    {
        // Returns the live dictionary, so edits made through it show up in the next toJson.
        return fieldValues;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        JsonUtility.saveObject(json, "FieldValues", fieldValues);
        return json;
    }
}

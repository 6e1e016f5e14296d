/*
 * Base dashboard filter holding an id and a title, together with the factory that rebuilds the
 * right subclass from JSON. fromJson checks _type against the TYPE strings of TabularGlobalFilter,
 * XmlaGlobalFilter and DateGlobalFilter, in that order. Subclass constructors call this
 * constructor first, so Id and Title always load. toJson writes these two shared keys, and
 * subclasses put their own _type afterwards.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.HashMap;

/**
 * A dashboard filter, which the widgets bound to it apply to their data. The subclasses are told
 * apart by the _type key.
 */
public class GlobalFilter extends DashboardModelObject
{
    private String id;
    private String title;

    public GlobalFilter()
    {
    }

    public GlobalFilter(HashMap json)
    {
        super(json);
        id = JsonUtility.loadString(json, "Id");
        title = JsonUtility.loadString(json, "Title");
    }

    /**
     * The filter of the class that _type names; a plain GlobalFilter for another type.
     */
    public static GlobalFilter fromJson(HashMap json)
    {
        // Null in gives null out, so an absent filter map stays absent.
        if (json == null)
        {
            return null;
        }
        String type = JsonUtility.loadString(json, "_type");
        if (TabularGlobalFilter.TYPE.equals(type))
        {
            return new TabularGlobalFilter(json);
        }
        if (XmlaGlobalFilter.TYPE.equals(type))
        {
            return new XmlaGlobalFilter(json);
        }
        if (DateGlobalFilter.TYPE.equals(type))
        {
            return new DateGlobalFilter(json);
        }
        // An unmatched _type, for example a misspelled one, still yields a GlobalFilter with its
        // Id and Title, but every subclass key is ignored.
        return new GlobalFilter(json);
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        JsonUtility.saveObject(json, "Id", id);
        JsonUtility.saveObject(json, "Title", title);
        return json;
    }
}

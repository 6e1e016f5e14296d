/*
 * Reads the member-search parameters from the request's JSON map once, at construction, and
 * exposes them only through getters. The base constructor runs first and takes the item's keys
 * from the same map.
 */
package com.lorvotor.reportplus.datalayer.api;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.HashMap;

/**
 * The XMLA editor's request for a search of a hierarchy's members. In JSON, the item's keys,
 * hierarchyUniqueName, levelUniqueName (the whole hierarchy when missing), searchText (the members
 * whose caption holds it, ignoring case) and maxResults (0: no limit).
 */
public class XmlaEditorSearchRequest extends BaseXmlaEditorRequest
{
    private final String hierarchyUniqueName;
    private final String levelUniqueName;
    private final String searchText;
    private final int maxResults;

    public XmlaEditorSearchRequest(HashMap json)
    {
        super(json);
        // The hierarchy and level names are read as they stand; nothing here checks that the level
        // belongs to the hierarchy.
        hierarchyUniqueName = JsonUtility.loadString(json, "hierarchyUniqueName");
        levelUniqueName = JsonUtility.loadString(json, "levelUniqueName");
        searchText = JsonUtility.loadString(json, "searchText");
        // A missing maxResults becomes 0, which callers read as no limit on the number of members
        // returned.
        maxResults = JsonUtility.loadInt(json, "maxResults", 0);
    }

    public String getHierarchyUniqueName()
    {
        return hierarchyUniqueName;
    }

    public String getLevelUniqueName()
    {
        return levelUniqueName;
    }

    public String getSearchText()
    {
        return searchText;
    }

    public int getMaxResults()
    {
        return maxResults;
    }
}

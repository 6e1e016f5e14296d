/*
 * Wraps the list of dependent dashboard objects and writes it to JSON under the key values,
 * through JsonUtility.saveContainer.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.IDashboardModelObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The objects that depend on an element about to be deleted. In JSON, {values: [...]}.
 */
public class DeletionDependenciesResponse
{
    private final ArrayList<IDashboardModelObject> dependencies;

    public DeletionDependenciesResponse(ArrayList<IDashboardModelObject> dependencies)
    {
        // The list is kept as given, not copied, so later changes to it show in toJson.
        this.dependencies = dependencies;
    }

    public HashMap toJson()
    {
        HashMap json = new HashMap();
        JsonUtility.saveContainer(json, "values", dependencies);
        return json;
    }
}

/*
 * A request context holding the dashboard's data sources and the user context. The JSON
 * constructor and toJson carry only the dataSources list, with each entry a DataSource map; the
 * user context is set separately and never serialized.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The context of a request: the dashboard's data sources that its items refer to, and the user
 * it runs for (set by the server, not read from JSON). In JSON, {dataSources: [...]}.
 */
public class BaseRequestContext implements IDataLayerRequestContext
{
    private IDataLayerUserContext userContext;
    private ArrayList<BaseDataSource> dataSources = new ArrayList<BaseDataSource>();

    public BaseRequestContext()
    {
    }

    public BaseRequestContext(HashMap json)
    {
        // A null map or missing list leaves the list empty; each entry must be a map, as it is
        // cast to HashMap.
        List list = json == null ? null : (List)json.get("dataSources");
        if (list != null)
        {
            for (Object ds : list)
                dataSources.add(new DataSource((HashMap)ds));
        }
    }

    public HashMap toJson()
    {
        ArrayList list = new ArrayList();
        for (BaseDataSource ds : dataSources)
            list.add(ds.toJson());
        HashMap json = new HashMap();
        json.put("dataSources", list);
        return json;
    }

    @Override
    public IDataLayerUserContext getUserContext()
    {
        return userContext;
    }

    public IDataLayerUserContext setUserContext(IDataLayerUserContext value)
    {
        userContext = value;
        return value;
    }

    /**
     * Returns the live list, so adding to it changes what toJson writes.
     */
    public ArrayList<BaseDataSource> getDataSources()
    {
        return dataSources;
    }

    public ArrayList<BaseDataSource> setDataSources(ArrayList<BaseDataSource> value)
    {
        dataSources = value;
        return value;
    }
}

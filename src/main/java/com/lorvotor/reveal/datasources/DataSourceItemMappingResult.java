/*
 * Holds the outcome of mapping one data source item: the rewritten item, together with the
 * complete data source list it should be used with. Each setter returns the value it stores.
 */
package com.lorvotor.reveal.datasources;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;

import java.util.ArrayList;

public class DataSourceItemMappingResult {

    private BaseDataSourceItem _dataSourceItem;

    public BaseDataSourceItem setDataSourceItem(BaseDataSourceItem value) {
        _dataSourceItem = value;
        return value;
    }

    public BaseDataSourceItem getDataSourceItem() {
        return _dataSourceItem;
    }

    private ArrayList<BaseDataSource> _dataSources;

    public ArrayList<BaseDataSource> setDataSources(ArrayList<BaseDataSource> value) {
        _dataSources = value;
        return value;
    }

    public ArrayList<BaseDataSource> getDataSources() {
        return _dataSources;
    }

    /**
     * The list is kept as given; the factory passes a freshly merged list here.
     */
    public DataSourceItemMappingResult(ArrayList<BaseDataSource> dataSources, BaseDataSourceItem dsItem) {
        setDataSources(dataSources);
        setDataSourceItem(dsItem);
    }
}

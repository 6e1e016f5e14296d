/*
 * Static accessors keep the QuickBooks realm id on the data source under RealmId, and the entity
 * on the item under the shared entity property name, so that readers and writers agree on the
 * keys.
 */
package com.lorvotor.reportplus.datalayer.providers.quickbooks;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.datalayer.engine.util.EngineConstants;

/**
 * Reads and writes the QuickBooks settings of a model data source and item.
 */
public class QuickBooksProviderModel
{
	/**
	 * The stored value is cast to String, so anything else stored under RealmId throws
	 * ClassCastException.
	 */
	public static String realmId(BaseDataSource dataSource) { return (String) dataSource.getProperties().getObjectValue("RealmId"); }

	public static void setRealmId(BaseDataSource dataSource, String value) { dataSource.getProperties().setObjectValue("RealmId", value); }

	public static String entity(BaseDataSourceItem dataSourceItem)
	{
		return (String) dataSourceItem.getProperties().getObjectValue(EngineConstants.entityPropertyName);
	}

	public static void setEntityWithItem(BaseDataSourceItem dataSourceItem, String value)
	{
		dataSourceItem.getProperties().setObjectValue(EngineConstants.entityPropertyName, value);
	}
}

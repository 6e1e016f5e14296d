/*
 * Returns a new DatabricksDataProvider on each call, so callers depend only on IDataProvider.
 */
package com.lorvotor.reportplus.datalayer.providers.databricks;

import com.lorvotor.reportplus.datalayer.IDataProvider;

/**
 * Makes the Databricks provider that RevealEngineDataLayerContext registers.
 */
public class DatabricksDataProviderFactory
{
	public static IDataProvider createDataProvider()
	{
		return new DatabricksDataProvider();
	}
}

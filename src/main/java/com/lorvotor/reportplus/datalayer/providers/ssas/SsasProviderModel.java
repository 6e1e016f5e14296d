package com.lorvotor.reportplus.datalayer.providers.ssas;

/**
 * Names of the Analysis Services settings of a model data source.
 */
public class SsasProviderModel
{
	/**
	 * The user that the server runs the queries as.
	 */
	public static final String effectiveUserName = "EffectiveUserName";
}

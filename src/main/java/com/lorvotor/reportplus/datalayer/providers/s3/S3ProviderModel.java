/*
 * Static accessors keep the S3 region and AWS account on the data source under Region and
 * AWSAccount, and the object path on the item under the shared path property name, so every reader
 * and writer uses the same keys.
 */
package com.lorvotor.reportplus.datalayer.providers.s3;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.datalayer.engine.util.EngineConstants;

/**
 * Reads and writes the Amazon S3 settings of a model data source and item.
 */
public class S3ProviderModel
{
	/**
	 * Getters cast the stored value to String, so a value of another type throws
	 * ClassCastException.
	 */
	public static String region(BaseDataSource dataSource) { return (String) dataSource.getProperties().getObjectValue("Region"); }
	public static String awsAccount(BaseDataSource dataSource) { return (String) dataSource.getProperties().getObjectValue("AWSAccount"); }

	public static void setRegion(BaseDataSource dataSource, String value) { dataSource.getProperties().setObjectValue("Region", value); }
	public static void setAWSAccount(BaseDataSource dataSource, String value) { dataSource.getProperties().setObjectValue("AWSAccount", value); }

	public static String s3Path(BaseDataSourceItem dataSourceItem)
	{
		return (String) dataSourceItem.getProperties().getObjectValue(EngineConstants.pathPropertyName);
	}

	public static void setPropertiesWithS3Path(BaseDataSourceItem dataSourceItem, String path)
	{
		dataSourceItem.getProperties().setObjectValue(EngineConstants.pathPropertyName, path);
	}
}

/*
 * Databricks item on the SQL data source base that adds a schema name, which stays null until
 * setSchema is called.
 */
package com.lorvotor.reveal.sdk.api.model;

public class RVDatabricksDataSourceItem extends RVSqlPDSDataSourceItem
{
	/**
	* Returns the Schema from this item
	*/
	private String schema;
	public String getSchema()
	{
		return this.schema;
	}
	public void setSchema(String value)
	{
		this.schema = value;
	}

	public RVDatabricksDataSourceItem(RVSqlPDSDataSource dataSource)
	{
		super(dataSource);
	}
}

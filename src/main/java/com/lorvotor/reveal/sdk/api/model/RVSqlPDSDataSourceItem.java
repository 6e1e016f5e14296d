package com.lorvotor.reveal.sdk.api.model;

public abstract class RVSqlPDSDataSourceItem extends RVSqlBasedDataSourceItem
{
    private boolean _processDataOnServer;
    
    
    public RVSqlPDSDataSourceItem(RVSqlPDSDataSource dataSource)
    {
    	super(dataSource);

    	// Every new item starts at the data source's default value (true without a data source);
    	// call setProcessDataOnServer afterwards to change it.
    	setProcessDataOnServer(dataSource == null || dataSource.getProcessDataOnServerDefaultValue());
    }

    /**
     * Set whether broker server should do the data transformation and aggregation before downloading the data.
     */
    public boolean setProcessDataOnServer(boolean value)
    {
    	_processDataOnServer = value;
    	return value;
    }
    
    /**
     * Get whether broker server should do the data transformation and aggregation before downloading the data.
     */
    public boolean getProcessDataOnServer()
    {
    	return _processDataOnServer;
    }
}

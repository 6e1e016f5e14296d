package com.lorvotor.reveal.sdk.api.model;

public abstract class RVSqlBasedDataSourceItem extends RVDataSourceItem
{
	protected RVSqlBasedDataSourceItem(RVDashboardDataSource dataSource)
    {
		super(dataSource);
    }
	
    /**
     * Database, table and custom query are independent and start null; nothing here chooses among
     * them when more than one is set.
     */
    private String _database;
    private String _table;
	private String _customQuery;

	/**
	 * Set database name.
	 */
    public String setDatabase(String value) { return _database = value; }
    /**
	 * Get database name.
	 */
    public String getDatabase() { return _database; }

	/**
	 * Set table name.
	 */
    public String setTable(String value) { return _table = value; }
    /**
	 * Get table name.
	 */
    public String getTable() { return _table; }

    /**
	 * Set custom query.
	 */
    public String setCustomQuery(String value) { return _customQuery = value; }
    /**
	 * Get custom query.
	 */
    public String getCustomQuery() { return _customQuery; }
}

package com.lorvotor.reveal.sdk.api.model;

/**
 * Represents Snowflake PDS data source.
 */
public class RVSnowflakeDataSource extends RVSqlPDSDataSource
{
	private String _database;
	/**
	 * The account, warehouse, role and schema setters return void, while setDatabase returns the
	 * value, so only setDatabase works as an expression.
	 */
	private String _account;
	private String _warehouse;
	private String _role;
	/**
	 * Separate from the item's schema; RVSnowflakeDataSourceItem keeps its own field.
	 */
	private String _schema;

	/**
	 * Get database name.
	 */
    public String getDatabase()
    {
        return _database;
    }

    /**
	 * Set database name.
	 */
    public String setDatabase(String value)
    {
        return _database = value;
    }

    /**
	 * Get Account name.
	 */
    public String getAccount()
    {
        return _account;
    }

    /**
	 * Set Account name.
	 */
    public void setAccount(String account)
    {
        this._account = account;
    }

    /**
	 * Get warehouse.
	 */
    public String getWarehouse()
    {
        return _warehouse;
    }

    /**
	 * Set warehouse.
	 */
    public void setWarehouse(String warehouse)
    {
        this._warehouse = warehouse;
    }

    /**
	 * Get role.
	 */
    public String getRole()
    {
        return _role;
    }

    /**
	 * Set role.
	 */
    public void setRole(String role)
    {
        this._role = role;
    }
    
	/**
	 * Set schema name.
	 */
    public void setSchema(String value)
    {
        _schema = value;
    }

	/**
	 * Get schema name.
	 */
    public String getSchema()
    {
        return _schema;
    }

}

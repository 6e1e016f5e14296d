package com.lorvotor.reveal.sdk.api.model;

import java.util.HashMap;

/**
 * Represents Snowflake data source item.
 */
public class RVSnowflakeDataSourceItem extends RVSqlPDSDataSourceItem
{
    private String _schema;

	/**
	 * Set schema name.
	 */
    public String setSchema(String value)
    {
        _schema = value;
        // Returns the argument, the same value the other setters return.
        return value;
    }

	/**
	 * Get schema name.
	 */
    public String getSchema()
    {
        return _schema;
    }
    
    
    public RVSnowflakeDataSourceItem(RVSnowflakeDataSource dataSource)
    {
        super(dataSource);
    }

    /**
     * Set apart from the table and custom query inherited from the base item.
     */
    private String _procedure;
    /**
     * Stored by reference, not copied; null until set, so callers must check before iterating.
     */
    private HashMap _procedureParameters;

    /**
     * Set stored procedure name.
     */
    public String setProcedure(String value) { return _procedure = value; }
    /**
     * Get stored procedure name.
     */
    public String getProcedure() { return _procedure; }

    /**
     * Set procedure parameters name-value pairs
     */
    public HashMap setProcedureParameters(HashMap value) { return _procedureParameters = value; }
    /**
     * Get procedure parameters name-value pairs
     */
    public HashMap getProcedureParameters() { return _procedureParameters; }

	
}

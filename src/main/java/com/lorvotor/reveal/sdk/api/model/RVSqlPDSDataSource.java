package com.lorvotor.reveal.sdk.api.model;

/**
 * Represents any relational database server data source supported by Reveal PDS data source.
 */
public abstract class RVSqlPDSDataSource extends RVSqlBasedDataSource
{
    private boolean _processDataOnServerDefaultValue;
    /**
     * Only stored here; nothing in this class or in RVSqlPDSDataSourceItem checks it before an
     * item's value changes.
     */
    private boolean _processDataOnServerReadOnly;
    

    /**
     * Set ProcessDataOnServer property default value on data source item level.
     */
    public boolean setProcessDataOnServerDefaultValue(boolean value) { return _processDataOnServerDefaultValue = value; }
    /**
     * Get ProcessDataOnServer property default value on data source item level.
     */
    public boolean getProcessDataOnServerDefaultValue() { return _processDataOnServerDefaultValue; }

    /**
     * Prevent from changing ProcessDataOnServer value on data source item level.
     */
    public boolean setProcessDataOnServerReadOnly(boolean value) { return _processDataOnServerReadOnly = value; }
    /**
     * Prevent from changing ProcessDataOnServer value on data source item level.
     */
    public boolean getProcessDataOnServerReadOnly() { return _processDataOnServerReadOnly; }
   

    /**
     * Creates the data source with ProcessDataOnServerDefaultValue set to true.
     */
    public RVSqlPDSDataSource()
    {
    	// Without this call the default would be false, since Java boolean fields start false.
    	setProcessDataOnServerDefaultValue(true);
    }

}

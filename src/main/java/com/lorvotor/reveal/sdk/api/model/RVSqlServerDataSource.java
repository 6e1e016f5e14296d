package com.lorvotor.reveal.sdk.api.model;

/**
 * The dashboard data source that connects to a SQL Server data source.
 */
@SuppressWarnings("unused")
public class RVSqlServerDataSource extends RVSqlPDSDataSource {

    private String _database;
    /**
     * The Database Name of the SQL Server data source.
     */
    public String setDatabase(String value) {
        // Setters return the value passed, not this, so calls cannot be chained.
        _database = value;
        return value;
    }
    /**
     * The Database Name of the SQL Server data source.
     */
    public String getDatabase() {
        return _database;
    }

    private String _schema;
    /**
     * The Schema Name of the SQL Server data source.
     */
    public String setSchema(String value) {
        _schema = value;
        return value;
    }
    /**
     * The Schema Name of the SQL Server data source.
     */
    public String getSchema() {
        return _schema;
    }

    /**
     * Boxed Boolean, so null stays distinct from false: an unset TrustServerCertificate is not the
     * same as an explicit false.
     */
    private Boolean _trustServerCertificate;
    /**
     * Sets the TrustServerCertificate property of the SQL Server data source.
     */
    public Boolean setTrustServerCertificate(Boolean value) {
        _trustServerCertificate = value;
        return value;
    }
    /**
     * Gets the TrustServerCertificate property of the SQL Server data source.
     */
    public Boolean getTrustServerCertificate() {
        return _trustServerCertificate;
    }

    /**
     * Also boxed; null means Encrypt was never set, and unboxing getEncrypt() into a boolean
     * throws NullPointerException in that case.
     */
    private Boolean _encrypt;
    /**
     * Sets the Encrypt property of the SQL Server data source.
     */
    public Boolean setEncrypt(Boolean value) {
        _encrypt = value;
        return value;
    }
    /**
     * Gets the Encrypt property of the SQL Server data source.
     */
    public Boolean getEncrypt() {
        return _encrypt;
    }
}

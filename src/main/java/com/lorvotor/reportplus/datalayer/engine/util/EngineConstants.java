/*
 * Holds the string keys under which data source and item properties, and the date format,
 * encoding, separator and date range parameters, are looked up; the string values, not the field
 * names, are what must match the stored keys.
 */
package com.lorvotor.reportplus.datalayer.engine.util;

/**
 * Names of the data source and item properties and parameters that the providers read.
 */
public class EngineConstants
{
	public static final String hostPropertyName = "Host";
	public static final String portPropertyName = "Port";
	public static final String databasePropertyName = "Database";
	public static final String schemaPropertyName = "Schema";
	public static final String entityPropertyName = "Entity";
	public static final String pathPropertyName = "Path";
	public static final String fileTypePropertyName = "FileType";
	public static final String isAssetPropertyName = "IsAsset";
	public static final String isImagePropertyName = "IsImage";
	public static final String renderModePropertyName = "RPRenderMode";
	public static final String rpCustomQuery = "RPCustomQuery";
	/**
	 * Keys for the encryption and server certificate options of an msSql connection.
	 */
	public static final String msSqlEncrypt = "Encrypt";
	public static final String msSqlTrustServerCertificate = "TrustServerCertificate";
	/**
	 * Flags that choose anonymous or preemptive authentication for a source.
	 */
	public static final String useAnonymousAuthentication = "UseAnonymousAuthentication";
	public static final String usePreemptiveAuthentication = "UsePreemptiveAuthentication";
	public static final String paramDateFormat = "DateFormat";
	public static final String paramEncoding = "Encoding";
	public static final String paramSeparator = "Separator";
	public static final String paramFromDate = "FromDate";
	public static final String paramToDate = "ToDate";
}

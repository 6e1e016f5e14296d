/*
 * Plugs Snowflake into the shared SQL provider, which lists the tree and runs queries with the
 * driver, URL and properties given here. The URL carries only the host and port; the account,
 * warehouse, role and database travel as connection properties. A key pair puts a parsed RSA
 * private key beside the user name, and a token switches the driver to OAuth. Table and procedure
 * names are qualified with the database as well as the schema.
 */
package com.lorvotor.reportplus.datalayer.providers.snowflake;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.datalayer.AuthenticationInfo;
import com.lorvotor.reportplus.datalayer.AuthenticationKeyPair;
import com.lorvotor.reportplus.datalayer.AuthenticationToken;
import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.sql.SqlBasedDataProvider;

import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Properties;

/**
 * Snowflake through its JDBC driver: databases, schemas, then tables, views and procedures. The
 * account's host (or account.snowflakecomputing.com), warehouse and role come from the data
 * source; a key pair (an unencrypted PKCS#8 RSA key) or an OAuth token may stand for the
 * password.
 */
public class SnowflakeProvider extends SqlBasedDataProvider
{
	@Override
	public String getProviderKey()
	{
		return ProviderKeys.snowflakeProviderKey;
	}

	@Override
	public String getTitle()
	{
		return "Snowflake";
	}

	@Override
	protected String getDriverClassName()
	{
		return "net.snowflake.client.api.driver.SnowflakeDriver";
	}

	@Override
	protected int getDefaultPort()
	{
		// port() falls back to this when the data source's port is not above 0; 443 is the HTTPS
		// port.
		return 443;
	}

	@Override
	protected String getConnectionUrl(BaseDataSource dataSource, String database)
	{
		String host = SnowflakeProviderModel.host(dataSource);
		if (host == null || host.isEmpty())
			host = SnowflakeProviderModel.account(dataSource) + ".snowflakecomputing.com";
		return "jdbc:snowflake://" + host + ":" + port(dataSource) + "/";
	}

	@Override
	protected Properties getConnectionProperties(BaseDataSource dataSource, String database, AuthenticationInfo authenticationInfo)
	{
		// The base's user and password stay in place; each Snowflake setting below is added only
		// when it is not null.
		Properties properties = super.getConnectionProperties(dataSource, database, authenticationInfo);
		putIfSet(properties, "account", SnowflakeProviderModel.account(dataSource));
		putIfSet(properties, "warehouse", SnowflakeProviderModel.warehouse(dataSource));
		putIfSet(properties, "role", SnowflakeProviderModel.role(dataSource));
		putIfSet(properties, "db", database);
		if (authenticationInfo instanceof AuthenticationKeyPair)
		{
			// A key pair names its user under "userName", not the "user" key that the base reads,
			// and put is used because the key is a PrivateKey object, not a String.
			putIfSet(properties, "user", authenticationInfo.getProperty("userName"));
			properties.put("privateKey", privateKey(authenticationInfo.getProperty("privateKey")));
		}
		else if (authenticationInfo instanceof AuthenticationToken)
		{
			properties.setProperty("authenticator", "oauth");
			putIfSet(properties, "token", ((AuthenticationToken)authenticationInfo).getToken());
		}
		return properties;
	}

	private static Object privateKey(String pem)
	{
		try
		{
			// Removes PEM header and footer lines and all whitespace, leaving only the base64
			// body; a PKCS#1 body, whose header reads RSA PRIVATE KEY, is stripped the same way
			// but then does not parse as PKCS#8.
			String base64 = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
			return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64)));
		}
		catch (Exception e)
		{
			// Bad base64, a non-PKCS#8 body or a null pem all end here as one
			// IllegalArgumentException.
			throw new IllegalArgumentException("The private key is not an unencrypted PKCS#8 RSA key", e);
		}
	}

	@Override
	protected String getProcedurePropertyName()
	{
		// Makes the base list procedures beside tables and run an item that names a "Procedure" as
		// a stored procedure call.
		return "Procedure";
	}

	@Override
	protected String getTableName(String database, String schema, String table)
	{
		// Database SALES, schema PUBLIC and table ORDERS give "SALES"."PUBLIC"."ORDERS"; with an
		// empty schema, "SALES"."ORDERS".
		return database == null ? super.getTableName(database, schema, table) : quoteIdentifier(database) + "." + super.getTableName(database, schema, table);
	}
}

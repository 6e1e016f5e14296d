/*
 * Collects host, port, database and an optional password, each with a default, and turns them into
 * a live connection through the Lettuce client when connect is called. The returned handle exposes
 * both the RedisClient and the String-keyed connection it opened.
 */
package com.lorvotor.reveal.sdk.api;

import io.lettuce.core.RedisClient;
import io.lettuce.core.RedisURI;
import io.lettuce.core.api.StatefulRedisConnection;

/**
 * Connection settings of the Redis server that keeps the engine's cache, set through
 * InitializeParameterBuilder.enableRedisCache. By default the server on localhost at port 6379,
 * database 0, with no password.
 */
public class RVRedisOptions {

	private String host = "localhost";
	private int port = RedisURI.DEFAULT_REDIS_PORT;
	private String password;
	private int database;

	public void setHost(String host) { this.host = host; }

	public void setPort(int port) { this.port = port; }

	/**
	 * Null when the server asks for none.
	 */
	public void setPassword(String password) { this.password = password; }

	public void setDatabase(int database) { this.database = database; }

	/**
	 * Opens a connection to the server with these settings.
	 */
	public ConnectionHandle connect() {
		// Each call builds a new RedisClient, so calling connect twice yields two independent
		// clients and connections.
		RedisURI.Builder uri = RedisURI.builder().withHost(host).withPort(port).withDatabase(database);
		// A null password leaves authentication out of the URI entirely.
		if (password != null)
			uri.withPassword(password.toCharArray());
		RedisClient client = RedisClient.create(uri.build());
		// client.connect() opens the connection at once, using the client's default String codec.
		return new ConnectionHandle(client, client.connect());
	}

	/**
	 * A client and the connection it opened.
	 */
	public static class ConnectionHandle {

		private final RedisClient client;
		private final StatefulRedisConnection<String, String> connection;

		ConnectionHandle(RedisClient client, StatefulRedisConnection<String, String> connection) {
			this.client = client;
			this.connection = connection;
		}

		public RedisClient getClient() { return client; }

		public StatefulRedisConnection<String, String> getConnection() { return connection; }
	}
}

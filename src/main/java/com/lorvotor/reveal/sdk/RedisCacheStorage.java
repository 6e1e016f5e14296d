/*
 * Caches serialized objects in Redis hashes, one hash per cache key, with a "data" field holding
 * the serializer's string and a "created" field holding epoch milliseconds. The constructor opens
 * the connection through the options and keeps one synchronous command interface, which both
 * storeObject and getCachedObject use. storeObject writes the two fields. getCachedObject reads
 * them back and passes the deserialized object, or null when there is no data or the entry is
 * older than createdAfter, to the success handler. Redis or serializer exceptions go to the error
 * handler instead.
 */
package com.lorvotor.reveal.sdk;

import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.DataLayerSuccessBlock;
import com.lorvotor.reportplus.datalayer.ReportPlusError;
import com.lorvotor.reportplus.datalayer.api.DataLayerUtility;
import com.lorvotor.reportplus.datalayer.engine.ICacheObjectSerializer;
import com.lorvotor.reportplus.datalayer.engine.IObjectCacheStorage;
import com.lorvotor.reportplus.datalayer.engine.db.DataLayerGetCachedObjectSuccessBlock;
import com.lorvotor.reveal.sdk.api.RVRedisOptions;

import io.lettuce.core.RedisClient;
import io.lettuce.core.api.StatefulRedisConnection;
import io.lettuce.core.api.sync.RedisCommands;

import java.time.Instant;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.NotImplementedException;

public class RedisCacheStorage implements IObjectCacheStorage
{
    String name;
    ICacheObjectSerializer<String> serializer;
    RedisClient client;
    StatefulRedisConnection<String, String> conn;
    RedisCommands<String, String> redis;

    public RedisCacheStorage(String name, ICacheObjectSerializer<String> serializer, RVRedisOptions options) {
		this.name = name;
		this.serializer = serializer;

		RVRedisOptions.ConnectionHandle handle = options.connect();
		this.client = handle.getClient();
		this.conn = handle.getConnection();
		this.redis = conn.sync();
	}

	public void getCachedObject(String cacheKey, Calendar createdAfter, DataLayerGetCachedObjectSuccessBlock handler, DataLayerErrorBlock errorHandler) {
		// A null or empty key throws here instead of reaching errorHandler, whereas storeObject
		// reports that case through its errorHandler.
		if (cacheKey == null || cacheKey.isEmpty()) throw new NullPointerException();

		Object result = null;
		try {
			String redisKey = getRedisCacheKey(cacheKey);
			// hmget returns one entry per requested field in request order, so index 0 is "data"
			// and index 1 is "created", with absent fields mapped to null.
			List<String> vals = redis.hmget(redisKey, "data", "created").stream().map(kv -> kv.hasValue() ? kv.getValue() : null).collect(Collectors.toList());

			String jsonData = vals.get(0);
			if (jsonData != null) {
				Calendar created = Calendar.getInstance();
				// If "data" exists but "created" is absent, parseLong(null) throws a
				// NumberFormatException, which the catch reports through errorHandler.
				created.setTimeInMillis(Long.parseLong(vals.get(1)));

				// The entry is kept when its creation time compares equal to or later than
				// createdAfter, and a null createdAfter accepts any age.
				if (createdAfter == null || DataLayerUtility.compareCacheDates(created, createdAfter) >= 0)
					result = serializer.deserialize(jsonData);
			}
		}
		catch (Exception ex) {
			errorHandler.invoke(new ReportPlusError(ex.getMessage()));
			return;
		}

		// This call sits outside the try, so exceptions thrown by the handler itself are not
		// routed to errorHandler.
		handler.invoke(result);
	}

	public void storeObject(String cacheKey, Object data, DataLayerSuccessBlock handler, DataLayerErrorBlock errorHandler) {
		if (cacheKey == null || cacheKey.isEmpty()) {
			errorHandler.invoke(new ReportPlusError("cacheKey is null or empty"));
		}
		else {
			try {
				String serializedData = serializer.serialize(data);
				// The timestamp is taken after serialization and before either write, and it
				// records the time of this store call.
				long created = Instant.now().toEpochMilli();

				String redisKey = getRedisCacheKey(cacheKey);
				redis.hset(redisKey, "data", serializedData);
				redis.hset(redisKey, "created", Long.toString(created));
			}
			catch (Exception ex) {
				errorHandler.invoke(new ReportPlusError(ex.getMessage()));
				return;
			}

			handler.invoke();
		}
	}

	String getRedisCacheKey(String cacheKey) {
		// For example, cache key "reports" maps to the Redis key "cache:reports".
		return String.format("cache:%s", cacheKey);
	}

    public void clearCache(DataLayerSuccessBlock handler, DataLayerErrorBlock errorHandler) {
		throw new NotImplementedException();
	}
}

/*
 * Checks that an engine given Redis options keeps its tabular data cache in Redis under keys
 * starting "cache:TabularData:". Each test instance connects through the same options, records the
 * keys already present, and uses a random widget id. The after-each step deletes only keys that
 * appeared since then. Engines are assembled fresh for each request, and all of them count
 * data-provider loads in one field. A second engine answering without a new load therefore shows
 * the entry was read from Redis.
 */
package com.lorvotor.reveal.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvotor.controls.LoggerFactory;
import com.lorvotor.controls.NativeJSONUtility;
import com.lorvotor.reportplus.datalayer.IDataTableResult;
import com.lorvotor.reportplus.datalayer.WidgetDataRequest;
import com.lorvotor.reveal.engine.EngineCalls.Result;
import com.lorvotor.reveal.engine.RevealEngineAssembler;
import com.lorvotor.reveal.engine.SdkSecurityLayerService;
import com.lorvotor.reveal.engine.api.IRevealEngine;
import com.lorvotor.reveal.engine.api.WidgetResult;
import com.lorvotor.reveal.sdk.api.IRVDataProvider;
import com.lorvotor.reveal.sdk.api.IRVInMemoryData;
import com.lorvotor.reveal.sdk.api.RVRedisOptions;
import com.lorvotor.reveal.sdk.api.model.RVSchemaColumn;
import com.lorvotor.reveal.sdk.api.model.RVSchemaColumnType;

import io.lettuce.core.api.sync.RedisCommands;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Job 29: with Redis options, the engine's tabular data cache lives in the local Redis.
 */
class RedisCacheStorageTest
{
    private final RVRedisOptions options = new RVRedisOptions();
    /**
     * Synchronous commands over a connection opened from the same options the engines use; a
     * reachable Redis server is required.
     */
    private final RedisCommands<String, String> redis = options.connect().getConnection().sync();
    private final String widgetId = UUID.randomUUID().toString();
    /**
     * Taken when JUnit creates the instance, which it does once per test method, so each test
     * compares against the keys present before it ran.
     */
    private final List<String> before = redis.keys("cache:TabularData:*");
    /**
     * Counts data-provider calls across every engine this instance builds.
     */
    private int loads;

    @AfterEach
    void removeAddedKeys()
    {
        for (String key : addedKeys())
            redis.del(key);
    }

    @Test
    void widgetDataIsCachedInRedisAndReadBackByAnotherEngine()
    {
        // The first engine loads once and writes exactly one hash whose "data" field holds the
        // rows. The second engine must return an equal result while loads stays at 1.
        HashMap first = getData(engine());
        Set<String> added = addedKeys();
        assertEquals(1, added.size());
        assertTrue(redis.hget(added.iterator().next(), "data").contains("Canada"));

        assertEquals(first, getData(engine()));
        assertEquals(1, loads);
    }

    @Test
    void entryOlderThanTheExpirationIsAMiss()
    {
        getData(engine());
        // Rewinds each entry's "created" field by two hours (7,200,000 ms), older than the entry
        // may be, so the next read must miss and load again, making loads 2.
        for (String key : addedKeys())
            redis.hset(key, "created", Long.toString(System.currentTimeMillis() - 2 * 3600 * 1000));
        getData(engine());
        assertEquals(2, loads);
    }

    private Set<String> addedKeys()
    {
        Set<String> added = new HashSet<>(redis.keys("cache:TabularData:*"));
        added.removeAll(before);
        return added;
    }

    private IRevealEngine engine()
    {
        // Canada appears twice, so the pivot totals Canada 12 (10 + 2) and Chile 5.
        IRVDataProvider data = (user, item) -> {
            loads++;
            return new IRVInMemoryData()
            {
                public Iterable<RVSchemaColumn> getSchema()
                {
                    return List.of(new RVSchemaColumn("Country", "Country", RVSchemaColumnType.TEXT),
                            new RVSchemaColumn("Sales", "Sales", RVSchemaColumnType.NUMBER));
                }

                public Iterable<Iterable<Object>> getData()
                {
                    return List.of(List.of("Canada", 10), List.of("Chile", 5), List.of("Canada", 2));
                }
            };
        };
        return RevealEngineAssembler.assemble(new SdkSecurityLayerService(null), null, data, null, null, null, options, null, LoggerFactory.getInstance());
    }

    /**
     * The request pivots Sales by Country over the in-memory source with Expiration 60 and this
     * instance's widget id. The Result is read right after the call: a set error fails the test
     * with the engine's message, otherwise the value is returned as a JSON map for equality
     * checks.
     */
    private HashMap getData(IRevealEngine engine)
    {
        String json = "{\"context\": {\"dataSources\": [{\"Id\": \"__INMEMORY\", \"Provider\": \"InMemory\"}]},"
                + " \"widget\": {\"Id\": \"" + widgetId + "\", \"DataSpec\": {\"_type\": \"TabularDataSpec\", \"Expiration\": 60,"
                + " \"DataSourceItem\": {\"Id\": \"sales\", \"DataSourceId\": \"__INMEMORY\", \"Properties\": {\"DatasetId\": \"sales\"}},"
                + " \"Fields\": [{\"FieldName\": \"Country\", \"DataType\": 0}, {\"FieldName\": \"Sales\", \"DataType\": 1}]},"
                + " \"VisualizationDataSpec\": {\"_type\": \"PivotVisualizationDataSpec\", \"Rows\": [{\"FieldName\": \"Country\"}],"
                + " \"Values\": [{\"FieldName\": \"Sales\"}]}}}";
        Result<WidgetResult<IDataTableResult>> result = new Result<>();
        engine.getDataForWidget(new WidgetDataRequest(NativeJSONUtility.deserialize(json)), result);
        assertNull(result.error, () -> result.error.getErrorMessage());
        return result.value.getValue().toJson();
    }
}

package com.lorvotor.reveal.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvotor.controls.LoggerFactory;
import com.lorvotor.controls.NativeJSONUtility;
import com.lorvotor.reportplus.datalayer.EditorSupportService;
import com.lorvotor.reportplus.datalayer.IDataTableResult;
import com.lorvotor.reportplus.datalayer.ReportPlusError;
import com.lorvotor.reportplus.datalayer.WidgetDataRequest;
import com.lorvotor.reportplus.datalayer.engine.CacheStringSerializer;
import com.lorvotor.reportplus.datalayer.engine.CachingService;
import com.lorvotor.reportplus.datalayer.engine.DataLayerContext;
import com.lorvotor.reportplus.datalayer.engine.TabularDataCacheService;
import com.lorvotor.reportplus.datalayer.providers.inmemory.InMemoryDataProvider;
import com.lorvotor.reveal.engine.RevealEngine;
import com.lorvotor.reveal.engine.SdkInMemoryDataService;
import com.lorvotor.reveal.engine.api.IRevealEngine;
import com.lorvotor.reveal.engine.api.IRevealEngineResultHandler;
import com.lorvotor.reveal.engine.api.WidgetResult;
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
    private final RedisCommands<String, String> redis = options.connect().getConnection().sync();
    private final String widgetId = UUID.randomUUID().toString();
    private final List<String> before = redis.keys("cache:TabularData:*");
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
        EditorSupportService ess = new EditorSupportService();
        DataLayerContext ctx = new DataLayerContext(true, ess)
        {
            {
                setInMemoryData(new SdkInMemoryDataService((user, item) -> {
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
                }));
                registerProvider(new InMemoryDataProvider(), null);
            }
        };
        ctx.setCachingService(new CachingService(ctx, new RedisCacheStorage(TabularDataCacheService.tabularDataCacheCategory,
                new CacheStringSerializer(), options)));
        ctx.getCache().getDatasetCache().initialize();
        return new RevealEngine(ess, LoggerFactory.getInstance(), ctx, null, null, null);
    }

    private HashMap getData(IRevealEngine engine)
    {
        String json = "{\"context\": {\"dataSources\": [{\"Id\": \"__INMEMORY\", \"Provider\": \"InMemory\"}]},"
                + " \"widget\": {\"Id\": \"" + widgetId + "\", \"DataSpec\": {\"_type\": \"TabularDataSpec\", \"Expiration\": 60,"
                + " \"DataSourceItem\": {\"Id\": \"sales\", \"DataSourceId\": \"__INMEMORY\", \"Properties\": {\"DatasetId\": \"sales\"}},"
                + " \"Fields\": [{\"FieldName\": \"Country\", \"DataType\": 0}, {\"FieldName\": \"Sales\", \"DataType\": 1}]},"
                + " \"VisualizationDataSpec\": {\"_type\": \"PivotVisualizationDataSpec\", \"Rows\": [{\"FieldName\": \"Country\"}],"
                + " \"Values\": [{\"FieldName\": \"Sales\"}]}}}";
        HashMap[] result = new HashMap[1];
        engine.getDataForWidget(new WidgetDataRequest(NativeJSONUtility.deserialize(json)), new IRevealEngineResultHandler<WidgetResult<IDataTableResult>>()
        {
            public void handleResult(WidgetResult<IDataTableResult> value)
            {
                result[0] = value.getValue().toJson();
            }

            public void handleError(ReportPlusError error)
            {
                throw new AssertionError(error.getErrorMessage());
            }
        });
        return result[0];
    }
}

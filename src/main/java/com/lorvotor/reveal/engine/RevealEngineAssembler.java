/*
 * Builds a working engine from SDK callbacks and a settings map. assemble turns each SDK callback
 * that is present into its data-layer counterpart and builds the data-layer context. It then
 * attaches a caching service backed by Redis or in-memory storage, registers any extra providers,
 * applies settings and initializes the dataset cache. Finally it wraps everything in a
 * RevealEngine. A static initializer registers the request context when the class loads, so this
 * happens before any assemble call.
 */
package com.lorvotor.reveal.engine;

import com.lorvotor.controls.CPContextManager;
import com.lorvotor.controls.CoreContextRegistrar;
import com.lorvotor.controls.ILoggerFactory;
import com.lorvotor.controls.RequestsContextRegistrar;
import com.lorvotor.reportplus.datalayer.EditorSupportService;
import com.lorvotor.reportplus.datalayer.ICachingService;
import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.IDataLayerUserContext;
import com.lorvotor.reportplus.datalayer.IDataProvider;
import com.lorvotor.reportplus.datalayer.IInMemoryDataService;
import com.lorvotor.reportplus.datalayer.IRestUrlResolver;
import com.lorvotor.reportplus.datalayer.ISecurityLayerService;
import com.lorvotor.reportplus.datalayer.IUserSettingsService;
import com.lorvotor.reportplus.datalayer.UserSettings;
import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.engine.CacheObjectCloner;
import com.lorvotor.reportplus.datalayer.engine.CacheStringSerializer;
import com.lorvotor.reportplus.datalayer.engine.CachingService;
import com.lorvotor.reportplus.datalayer.engine.IObjectCacheStorage;
import com.lorvotor.reportplus.datalayer.engine.InMemoryCacheStorage;
import com.lorvotor.reportplus.datalayer.engine.TabularDataCacheService;
import com.lorvotor.reveal.engine.api.IRevealEngine;
import com.lorvotor.reveal.sdk.RedisCacheStorage;
import com.lorvotor.reveal.sdk.api.IRVDataProvider;
import com.lorvotor.reveal.sdk.api.IRVDataSourceProvider;
import com.lorvotor.reveal.sdk.api.IRVObjectEncoder;
import com.lorvotor.reveal.sdk.api.IRVObjectFilter;
import com.lorvotor.reveal.sdk.api.IRVRestUrlResolver;
import com.lorvotor.reveal.sdk.api.RVRedisOptions;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class RevealEngineAssembler
{
	/**
	 * Runs once on class load, before the first assemble call; a failure inside is only printed,
	 * so assembly still goes ahead.
	 */
	static
	{
		initializeRequests();
	}

	public static IRevealEngine assemble(ISecurityLayerService securityService,
			IRVDataSourceProvider dataSourceProvider,
			IRVDataProvider dataProvider,
			IRVObjectEncoder objectEncoder,
			IRVObjectFilter objectFilter,
			IRVRestUrlResolver restUrlResolver,
			RVRedisOptions redisOptions,
			Map<String, Object> settings,
			ILoggerFactory loggerFactory)
	{
		// Delegates with no additional providers, so only the providers that the context registers
		// itself are available.
		return assemble(securityService, dataSourceProvider, dataProvider, objectEncoder, objectFilter,
				restUrlResolver, redisOptions, settings, loggerFactory, null);
	}

	public static IRevealEngine assemble(ISecurityLayerService securityService,
			IRVDataSourceProvider dataSourceProvider,
			IRVDataProvider dataProvider,
			IRVObjectEncoder objectEncoder,
			IRVObjectFilter objectFilter,
			IRVRestUrlResolver restUrlResolver,
			RVRedisOptions redisOptions,
			Map<String, Object> settings,
			ILoggerFactory loggerFactory,
			Collection<IDataProvider> additionalProviders)
	{
		// A null map becomes an empty one so SdkUserSettingsService can call getOrDefault on it;
		// every setting then takes its default.
		if (settings == null)
			settings = new HashMap<String, Object>();
		
		// In-memory data is wired only when an SDK data provider is given; the context registers
		// its in-memory provider only for a non-null service.
		IInMemoryDataService inMemoryDataService = dataProvider != null ?
				new SdkInMemoryDataService(dataProvider) : null;
		
		IUserSettingsService userSettingsService = new SdkUserSettingsService(settings);
		EditorSupportService editorSupportService = new EditorSupportService();
		ServiceLocatorFactory serviceLocatorFactory = new ServiceLocatorFactory();
		// A null SDK resolver leaves the context with no REST URL resolver at all, not a wrapper
		// around null.
		IRestUrlResolver dlRestUrlResolver = restUrlResolver == null ? null : new SdkRestUrlResolver(loggerFactory, restUrlResolver);
		RevealEngineDataLayerContext context = new RevealEngineDataLayerContext(editorSupportService,
				securityService, inMemoryDataService, dlRestUrlResolver, userSettingsService, serviceLocatorFactory);
		
		// The storage depends only on whether Redis options were given; see getCacheProvider.
		ICachingService cachingService = new CachingService(context, getCacheProvider(context, redisOptions));
		
		// Setup caching
		context.setCachingService(cachingService);
		
		// Extra providers are registered after the context's built-in ones and before settings are
		// loaded.
		if (additionalProviders != null)
		{
			for (IDataProvider dp : additionalProviders)
			{
				context.registerProvider(dp, null);
			}
		}
		
		// Load user-provided settings.
		loadSettings(context, settings);
		
		// Initialize the dataset cache.
		context.getCache().getDatasetCache().initialize();
				
		// Reached only after the settings, including any DATA_CACHE_PATH, are applied and the
		// dataset cache is initialized.
		return new RevealEngine(editorSupportService, loggerFactory, context, dataSourceProvider, objectFilter, objectEncoder);
	}

	/**
	 * Both storages use the tabular data cache category; the Redis storage keeps entries as
	 * serialized strings, while the in-memory storage uses a cloner.
	 */
	static IObjectCacheStorage getCacheProvider(IDataLayerContext context, RVRedisOptions redisOptions)
	{
		IObjectCacheStorage storage;
		
		if (redisOptions != null)
		{
			CacheStringSerializer serializer = new CacheStringSerializer();
			storage = new RedisCacheStorage(TabularDataCacheService.tabularDataCacheCategory, serializer, redisOptions);
		}
		else 
		{
			CacheObjectCloner cloner = new CacheObjectCloner();
			storage = new InMemoryCacheStorage(TabularDataCacheService.tabularDataCacheCategory, cloner);
		}
		return storage;
	}

	/**
	 * A string key is applied only when its value is a String, so a missing or non-String value
	 * keeps the current setting. For example, LOCALFILE_ROOT_DIR = "/data" replaces the RootFolder
	 * default set by RevealEngineDataLayerContext. The named-ranges flag is true unless the value
	 * is a Boolean false, so the string "false" still gives true.
	 */
	private static void loadSettings(IDataLayerContext context, Map<String, Object> settings)
	{
		String localFileRootDir = getStringProperty(settings, "LOCALFILE_ROOT_DIR");
		if (localFileRootDir != null)
			context.getSettings().getProviderSettings(ProviderKeys.localFileProviderKey).setProperty("RootFolder", localFileRootDir);

		// Defaults to true.
		boolean useTimeZoneFromUserForNamedRanges = getBooleanProperty(settings, "Queries:UseTimeZoneFromUserForNamedRanges", true);
		context.getSettings().getGeneral().setUseTimeZoneFromUserForNamedRanges(useTimeZoneFromUserForNamedRanges);
		
		String cachePath = getStringProperty(settings, "CACHE_PATH");
		if (cachePath != null)
			context.getSettings().getGeneral().setCachePath(cachePath);
		
		String dataCachePath = getStringProperty(settings, "DATA_CACHE_PATH");
		if (dataCachePath != null)
			context.getSettings().getGeneral().setDatasetCachePath(dataCachePath);
	}
	
	/**
	 * Returns null for a null map, a missing key or a non-String value; an Integer 5 under the key
	 * gives null.
	 */
	private static String getStringProperty(Map<String, Object> settings, String name)
	{
		if (settings == null)
			return null;
		
		Object value = settings.get(name);
		if (value instanceof String)
			return (String)value;
		
		return null;
	}
	
	/**
	 * Reads a missing or non-Boolean value as false.
	 */
	private static boolean getBooleanProperty(Map<String, Object> settings, String name)
	{
		return getBooleanProperty(settings, name, false);
	}
	
	/**
	 * Only an actual Boolean counts; the string "true" returns defaultValue.
	 */
	private static boolean getBooleanProperty(Map<String, Object> settings, String name, boolean defaultValue)
	{
		if (settings == null)
			return defaultValue;
		
		Object value = settings.get(name);
		if (value instanceof Boolean)
			return (boolean)value;
		
		return defaultValue;
	}
	
	/**
	 * Adds both registrars before registering the "java_server" context id; any exception is
	 * printed to stderr and swallowed.
	 */
	private static void initializeRequests() {
        try {
            CPContextManager.addRegistrar(new CoreContextRegistrar());
            CPContextManager.addRegistrar(new RequestsContextRegistrar());
            String contextId = "java_server";
            CPContextManager.registerContext(contextId);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

	/**
	 * Builds one UserSettings from the map at construction and returns it for every user.
	 */
	private static class SdkUserSettingsService implements IUserSettingsService
	{
		private final UserSettings userSettings;

		public SdkUserSettingsService(Map<String, Object> settings)
		{
			userSettings = new UserSettings();
			// Defaults for absent keys are 200,000,000 download size, 10,000,000 in-memory cells
			// and storage cells, 256 string cell size, 64,000,000 total strings size and 0 filter
			// elements. Values that are present are cast to Number, or to Integer for
			// FILTER_MAX_ELEMENTS, so a value of another type throws ClassCastException during
			// assembly.
			final long million = 1000000;
			userSettings.setMaxDownloadSize((Number)settings.getOrDefault("MAX_DOWNLOAD_SIZE",  200 * million));
			userSettings.setMaxInMemoryCells((Number)settings.getOrDefault("MAX_IN_MEMORY_CELLS",  10 * million));
			userSettings.setMaxStorageCells((Number)settings.getOrDefault("MAX_STORAGE_CELLS",  10 * million));
			userSettings.setMaxStringCellSize((Number)settings.getOrDefault("MAX_STRING_CELL_SIZE",  256));
			userSettings.setMaxTotalStringsSize( (Number)settings.getOrDefault("MAX_TOTAL_STRINGS_SIZE",  64 * million));
			userSettings.setMaxFilterSize((Integer)settings.getOrDefault("FILTER_MAX_ELEMENTS",  0));
		}

		/**
		 * The user context is ignored, so all users share the same limits.
		 */
		@Override
		public UserSettings getUserSettings(IDataLayerUserContext userContext)
		{
			return userSettings;
		}
		
	}
}

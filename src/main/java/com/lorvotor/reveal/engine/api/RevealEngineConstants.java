/*
 * Names of configuration keys shared across the engine; each constant holds the key string itself,
 * not a setting value.
 */
package com.lorvotor.reveal.engine.api;

public class RevealEngineConstants
{
    /**
     * The key text differs from the constant name, so lookups must use this constant rather than
     * its name spelled out.
     */
    public static final String LOCAL_FILE_ROOT_DIR_PROPERTY = "LOCALFILE_ROOT_DIR";
    public static final String MAX_DOWNLOAD_SIZE = "MAX_DOWNLOAD_SIZE";
    public static final String MAX_IN_MEMORY_CELLS = "MAX_IN_MEMORY_CELLS";
    public static final String MAX_STORAGE_CELLS = "MAX_STORAGE_CELLS";
    public static final String MAX_TOTAL_STRINGS_SIZE = "MAX_TOTAL_STRINGS_SIZE";
	public static final String MAX_STRING_CELL_SIZE = "MAX_STRING_CELL_SIZE";
    public static final String CHROMIUM_EXECUTABLE_PATH = "CHROMIUM_EXECUTABLE_PATH";
    public static final String CHROMIUM_DOWNLOAD_PATH = "CHROMIUM_DOWNLOAD_PATH";
    public static final String SDK_JS_DISTRIBUTION_FILE = "SDK_JS_DISTRIBUTION_FILE";

    /**
     * Also named differently from its key: the string looked up is "FILTER_MAX_ELEMENTS", not
     * "MAX_FILTER_SIZE".
     */
    public static final String MAX_FILTER_SIZE = "FILTER_MAX_ELEMENTS";
    public static final String CACHE_PATH = "CACHE_PATH";
    public static final String DATA_CACHE_PATH = "DATA_CACHE_PATH";
    public static final String REDIS_OPTIONS = "REDIS_OPTIONS";
    /**
     * The token endpoints that dashboard/editor/generic_oauth/token may call, separated by commas.
     */
    public static final String OAUTH_TOKEN_URLS = "OAUTH_TOKEN_URLS";
}

/*
 * An asynchronous contract for a keyed cache: results and completion arrive through handler
 * callbacks, and failures through the error handler.
 */
package com.lorvotor.reportplus.datalayer.engine;

import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.DataLayerSuccessBlock;
import com.lorvotor.reportplus.datalayer.engine.db.DataLayerGetCachedObjectSuccessBlock;

import java.util.Calendar;

/**
 * Where cached objects live. getCachedObject hands null to the handler on a miss, and an entry
 * stored before createdAfter (when given) is a miss.
 */
public interface IObjectCacheStorage
{
    void getCachedObject(String cacheKey, Calendar createdAfter, DataLayerGetCachedObjectSuccessBlock handler, DataLayerErrorBlock errorHandler);

    /**
     * Keys arrive already prefixed by the caching services that share one storage, such as "Data:"
     * and "TabularData:".
     */
    void storeObject(String cacheKey, Object data, DataLayerSuccessBlock handler, DataLayerErrorBlock errorHandler);

    /**
     * Clears the whole storage, so string and table entries that share it are removed together.
     */
    void clearCache(DataLayerSuccessBlock handler, DataLayerErrorBlock errorHandler);
}

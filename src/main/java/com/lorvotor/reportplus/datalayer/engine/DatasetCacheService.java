/*
 * Works out the dataset folder from the settings on every call, so a changed setting takes effect
 * without rebuilding the service. initialize turns that path into an existing folder.
 */
package com.lorvotor.reportplus.datalayer.engine;

import com.lorvotor.reportplus.datalayer.DataLayerFileSystem;
import com.lorvotor.reportplus.datalayer.DataLayerSettings;

import java.io.File;

/**
 * The folder of datasets kept on disk: the dataset cache path of the settings, or "Datasets"
 * under the cache path.
 */
public class DatasetCacheService
{
    private final DataLayerSettings settings;
    private final DataLayerFileSystem fileSystem;

    public DatasetCacheService(DataLayerSettings settings, DataLayerFileSystem fileSystem)
    {
        this.settings = settings;
        this.fileSystem = fileSystem;
    }

    public String getPath()
    {
        String path = settings.getGeneral().getDatasetCachePath();
        // A null dataset path falls back to the cache path; for example, a cache path of /cache
        // gives /cache/Datasets.
        return path != null ? path : new File(fileSystem.getCachePath(), "Datasets").getPath();
    }

    /**
     * Creates the folder when it is missing.
     */
    public void initialize()
    {
        // mkdirs also creates any missing parent folders. It returns false when the folder already
        // exists, so its result is not checked.
        new File(getPath()).mkdirs();
    }
}

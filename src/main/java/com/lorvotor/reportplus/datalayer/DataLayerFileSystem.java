/*
 * Builds paths for the data layer's cache files from the settings' cache path. When that path is
 * null, it uses a folder under the JVM temp directory, then adds an optional category folder and
 * file name.
 */
package com.lorvotor.reportplus.datalayer;

import java.io.File;

/**
 * Paths of the data layer's cache files, under the cache path of the general settings.
 */
public class DataLayerFileSystem
{
    /**
     * Read on every call, so a cache path changed in the general settings applies to the next path
     * built.
     */
    private final DataLayerSettings settings;

    public DataLayerFileSystem(DataLayerSettings settings)
    {
        this.settings = settings;
    }

    public String getCachePath()
    {
        String path = settings.getGeneral().getCachePath();
        return path != null ? path : new File(System.getProperty("java.io.tmpdir"), "reveal-cache").getPath();
    }

    /**
     * The folder of the category (created when missing), or the file in it when a name is given.
     */
    public String getPathForCacheFile(String category, String fileName, String extension)
    {
        File folder = category == null ? new File(getCachePath()) : new File(getCachePath(), category);
        folder.mkdirs();
        if (fileName == null)
            return folder.getPath();
        return new File(folder, extension == null ? fileName : fileName + "." + extension).getPath();
    }
}

/*
 * Keeps each downloaded resource as two files whose paths the context's file system builds from
 * the cache key: one for the content and one for its content type. A key counts as cached only
 * when both files exist. Its age is the content file's modification time, which getCachedResource
 * compares with createdAfter before opening anything. storeResource writes the content to a
 * temporary file in the same folder and moves it into place as its last step.
 */
package com.lorvotor.reportplus.datalayer.engine;

import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.DataLayerResourceSuccessBlock;
import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.ReportPlusError;
import com.lorvotor.reportplus.datalayer.ResourceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;

/**
 * Downloaded resources (files of resource widgets and of file data sources), by cache key: the
 * content in a file of the "downloads" cache folder, its content type in a ".type" file beside
 * it; the date a resource was cached is the content file's date.
 */
public class DownloadCacheService
{
    /**
     * The category folder passed to the file system for every path this class builds.
     */
    private static final String category = "downloads";

    private final IDataLayerContext context;

    public DownloadCacheService(IDataLayerContext context)
    {
        this.context = context;
    }

    /**
     * Hands the resource and its open content to the handler; an unknown key, or a copy cached
     * before createdAfter, is an error.
     */
    public void getCachedResource(String cacheKey, Calendar createdAfter, DataLayerResourceSuccessBlock handler, DataLayerErrorBlock errorHandler)
    {
        Calendar date = getCachedDate(cacheKey);
        // Missing files and stale copies take the same error path. A copy cached at exactly
        // createdAfter is still served, because before() is false for equal times.
        if (date == null || (createdAfter != null && date.before(createdAfter)))
        {
            errorHandler.invoke(new ReportPlusError("Resource not found in the download cache: " + cacheKey));
            return;
        }
        NativeStreamableResource resource;
        String contentType;
        try
        {
            // The type file is read before the content stream opens, so a failed type read never
            // leaves a stream open.
            contentType = new String(Files.readAllBytes(file(cacheKey, "type").toPath()), StandardCharsets.UTF_8);
            // The stream is left open; the handler receives it inside the resource, whose finish()
            // closes it.
            resource = new NativeStreamableResource(new FileInputStream(file(cacheKey, null)));
        }
        catch (IOException e)
        {
            errorHandler.invoke(new ReportPlusError("Resource not readable from the download cache: " + e.getMessage()));
            return;
        }
        handler.invoke(new ResourceInfo(cacheKey, contentType), resource);
    }

    /**
     * The date the resource was cached, or null when it is not.
     */
    public Calendar getCachedDate(String cacheKey)
    {
        File file = cacheKey == null ? null : file(cacheKey, null);
        // Both files must exist; a content file without its .type file counts as not cached.
        if (file == null || !file.isFile() || !file(cacheKey, "type").isFile())
            return null;
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(file.lastModified());
        return date;
    }

    public void storeResource(String cacheKey, byte[] content, String contentType) throws IOException
    {
        File target = file(cacheKey, null);
        // File.createTempFile needs a prefix of at least three characters, so a cache key shorter
        // than that makes it throw IllegalArgumentException.
        File temp = File.createTempFile(cacheKey, ".tmp", target.getParentFile());
        Files.write(temp.toPath(), content);
        // A null content type is saved as application/octet-stream.
        Files.write(file(cacheKey, "type").toPath(), (contentType == null ? "application/octet-stream" : contentType).getBytes(StandardCharsets.UTF_8));
        // Moving the file replaces any older content in one step. The content file then carries
        // the time of this write, which getCachedDate reports.
        Files.move(temp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private File file(String cacheKey, String extension)
    {
        // A null extension gives the content file's path; "type" gives the path of the file beside
        // it.
        return new File(context.getFileSystem().getPathForCacheFile(category, cacheKey, extension));
    }
}

/*
 * Extracts a zip stream into a folder, recreating each entry's relative path as files and
 * directories.
 */
package com.lorvotor.reportplus.datalayer.engine.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers of the data layer.
 */
public class FileUtils
{
    /**
     * Writes the entries of a zip stream under the folder, keeping their paths.
     */
    public static void unzipFile(InputStream zipStream, File folder) throws IOException
    {
        // Only a wrapper is created here and it is never closed, so zipStream stays open and owned
        // by the caller.
        ZipInputStream zip = new ZipInputStream(zipStream);
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null)
        {
            File target = new File(folder, entry.getName());
            if (entry.isDirectory())
            {
                target.mkdirs();
                continue;
            }
            // Parent folders are created for each file because the archive need not list its
            // directory entries first.
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target))
            {
                zip.transferTo(out);
            }
        }
    }
}

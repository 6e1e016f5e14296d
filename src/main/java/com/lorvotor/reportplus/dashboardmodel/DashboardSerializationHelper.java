/*
 * Reads and writes dashboard files. Reading peeks at the first bytes to tell a zip archive from
 * plain JSON and parses whichever it finds into a DashboardModel. Writing serializes the model's
 * JSON and stores it as the only entry of a new zip held in memory.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.HashMapJsonDeserializer;
import com.lorvotor.reportplus.datalayer.NativeDataLayerUtility;
import com.lorvotor.reportplus.datalayer.ReportPlusError;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Dashboard files. An .rdash is a zip archive that holds the dashboard's JSON in one entry.
 */
public final class DashboardSerializationHelper
{
    static final String DASHBOARD_ENTRY = "Dashboard.json";
    /**
     * The four-byte local file header signature that begins a zip archive.
     */
    private static final byte[] ZIP_SIGNATURE = { 'P', 'K', 3, 4 };

    private DashboardSerializationHelper()
    {
    }

    /**
     * Reads an .rdash, or the dashboard's plain JSON. Returns null when the stream is empty or the
     * archive holds no JSON entry.
     */
    public static DashboardModel deserializeDashboard(InputStream stream) throws IOException
    {
        BufferedInputStream in = new BufferedInputStream(stream);
        // mark and reset let the header be read without consuming it, so both parsers start at the
        // first byte; the mark limit covers the four bytes read.
        in.mark(ZIP_SIGNATURE.length);
        byte[] head = in.readNBytes(ZIP_SIGNATURE.length);
        in.reset();
        // readNBytes returns fewer bytes only at the end of the stream, so zero means the stream
        // is empty. A non-empty stream shorter than four bytes goes to the JSON parser.
        if (head.length == 0)
        {
            return null;
        }
        if (!Arrays.equals(head, ZIP_SIGNATURE))
        {
            return new DashboardModel(HashMapJsonDeserializer.deserializeJsonFromStream(in));
        }
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry())
        {
            // Uses the first entry that is not a directory and whose name ends in .json in any
            // case, not only Dashboard.json; Locale.ROOT keeps the lowercasing independent of the
            // default locale.
            if (!entry.isDirectory() && entry.getName().toLowerCase(Locale.ROOT).endsWith(".json"))
            {
                return new DashboardModel(HashMapJsonDeserializer.deserializeJsonFromStream(zip));
            }
        }
        // Reached when the archive has no matching entry.
        return null;
    }

    /**
     * The .rdash bytes of the dashboard.
     */
    public static byte[] serializeCompressedJsonDashboardBytes(DashboardModel dashboard) throws IOException
    {
        // A one-element array lets the error lambda pass the failure out, since a lambda cannot
        // assign to a local variable.
        ReportPlusError[] error = new ReportPlusError[1];
        String json = NativeDataLayerUtility.serializeToJson(dashboard.toJson(), e -> error[0] = e);
        // A null result is treated as failure and reported with the error that was captured.
        if (json == null)
        {
            throw new IOException("Dashboard serialization failed: " + error[0].getErrorMessage(), error[0].getNativeError());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the ZipOutputStream writes the archive's central directory, which is why the
        // bytes are read only after the try block.
        try (ZipOutputStream zip = new ZipOutputStream(bytes))
        {
            zip.putNextEntry(new ZipEntry(DASHBOARD_ENTRY));
            zip.write(json.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}

/*
 * Static entry point that parses a JSON object stream into a HashMap through
 * NativeDataLayerUtility.readJson, with HashMap as the target type. I/O errors pass on as
 * IOException.
 */
package com.lorvotor.reportplus;

import com.lorvotor.reportplus.datalayer.NativeDataLayerUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads a JSON object from a stream into a HashMap/ArrayList tree.
 */
public final class HashMapJsonDeserializer
{
    private HashMapJsonDeserializer()
    {
    }

    public static HashMap deserializeJsonFromStream(InputStream stream) throws IOException
    {
        return NativeDataLayerUtility.readJson(stream, HashMap.class);
    }
}

package com.lorvotor.reportplus;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads a JSON object from a stream into a HashMap/ArrayList tree.
 */
public final class HashMapJsonDeserializer
{
    private static final ObjectMapper mapper = new ObjectMapper();

    private HashMapJsonDeserializer()
    {
    }

    public static HashMap deserializeJsonFromStream(InputStream stream) throws IOException
    {
        return mapper.readValue(stream, HashMap.class);
    }
}

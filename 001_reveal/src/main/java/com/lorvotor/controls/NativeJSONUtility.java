package com.lorvotor.controls;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;

/**
 * JSON text to and from HashMap/ArrayList trees.
 */
public final class NativeJSONUtility {
    private static final ObjectMapper mapper = new ObjectMapper();

    private NativeJSONUtility() {
    }

    public static String serialize(HashMap json) {
        try {
            return mapper.writeValueAsString(json);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public static HashMap deserialize(String text) {
        try {
            return mapper.readValue(text, HashMap.class);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}

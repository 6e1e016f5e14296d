/*
 * Converts between JSON text and map trees through NativeDataLayerUtility. fail is passed as the
 * error callback, so a parser error comes out as an unchecked exception instead of a return value.
 */
package com.lorvotor.controls;

import com.lorvotor.reportplus.datalayer.NativeDataLayerUtility;
import com.lorvotor.reportplus.datalayer.ReportPlusError;

import java.util.HashMap;

/**
 * JSON text to and from HashMap/ArrayList trees, through NativeDataLayerUtility; a failure is
 * thrown as an IllegalArgumentException with the parser's exception as its cause.
 */
public final class NativeJSONUtility {
    private NativeJSONUtility() {
    }

    public static String serialize(HashMap json) {
        return NativeDataLayerUtility.serializeToJson(json, NativeJSONUtility::fail);
    }

    public static HashMap deserialize(String text) {
        return NativeDataLayerUtility.deserializeFromJson(text, NativeJSONUtility::fail);
    }

    /**
     * Serializing and deserializing share this one failure path, which keeps the parser's error as
     * the cause.
     */
    private static void fail(ReportPlusError error) {
        throw new IllegalArgumentException(error.getErrorMessage(), error.getNativeError());
    }
}

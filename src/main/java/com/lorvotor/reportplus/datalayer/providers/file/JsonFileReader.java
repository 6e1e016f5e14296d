/*
 * Turns a parsed JSON tree into a FileTable in two passes. The first pass picks the node whose
 * elements are the rows, flattens each row into dotted names, and gathers the names in first-seen
 * order as columns. The second pass lines each row up against those columns and leaves null where
 * a row lacks one.
 */
package com.lorvotor.reportplus.datalayer.providers.file;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a JSON document as a table. The rows are the elements of the array at the given path
 * (names joined by '.'), or of the document itself when it is an array, or of its first array
 * found depth-first; a lone object is one row. Nested objects become columns named by their
 * path; arrays inside a row are left out. Text in ISO date form becomes a date.
 */
public final class JsonFileReader {
    private static final ObjectMapper mapper = new ObjectMapper();

    private JsonFileReader() {
    }

    public static JsonNode parse(InputStream stream) throws IOException {
        return mapper.readTree(stream);
    }

    public static JsonNode tree(Object value) {
        return mapper.valueToTree(value);
    }

    public static FileTable read(InputStream stream, String path) throws IOException {
        return read(parse(stream), path);
    }

    public static FileTable read(JsonNode document, String path) throws IOException {
        JsonNode rowsNode = path == null || path.isEmpty() ? firstArray(document) : find(document, path);
        // A path that is not found, or a document with no array, falls back to the whole document;
        // an object document then becomes a single row.
        if (rowsNode == null)
            rowsNode = document;
        ArrayList<LinkedHashMap<String, Object>> flatRows = new ArrayList<>();
        LinkedHashMap<String, Boolean> columns = new LinkedHashMap<>();
        // Example: path "data.items" over {"data":{"items":[{"a":1},{"a":2,"b":{"c":"x"}}]}} gives
        // the columns a and b.c, and b.c is null in the first row.
        for (JsonNode element : rowsNode.isArray() ? rowsNode : List.of(rowsNode)) {
            LinkedHashMap<String, Object> flat = new LinkedHashMap<>();
            flatten(element, "", flat);
            for (String key : flat.keySet())
                columns.put(key, Boolean.TRUE);
            flatRows.add(flat);
        }
        ArrayList<String> names = new ArrayList<>(columns.keySet());
        ArrayList<ArrayList<Object>> rows = new ArrayList<>();
        for (LinkedHashMap<String, Object> flat : flatRows) {
            ArrayList<Object> row = new ArrayList<>();
            for (String name : names)
                row.add(flat.get(name));
            rows.add(row);
        }
        return new FileTable(names, rows);
    }

    /** The node at a path of names joined by '.'; null when it is not there. */
    public static JsonNode find(JsonNode node, String path) {
        for (String part : path.split("\\.")) {
            if (node == null)
                return null;
            // Empty parts from doubled or leading dots are skipped, and a digit-only part indexes
            // an array. A missing name or index gives null, which the next pass returns or the
            // final return hands back.
            if (!part.isEmpty())
                node = node.isArray() && part.matches("\\d+") ? node.get(Integer.parseInt(part)) : node.get(part);
        }
        return node;
    }

    private static JsonNode firstArray(JsonNode node) {
        if (node.isArray())
            return node;
        // Iterating an object visits its field values in order, so the array found is the first
        // one reached depth-first through earlier fields.
        for (JsonNode child : node) {
            JsonNode found = child.isContainerNode() ? firstArray(child) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    private static void flatten(JsonNode node, String prefix, Map<String, Object> row) {
        if (node.isObject()) {
            for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext();) {
                Map.Entry<String, JsonNode> field = it.next();
                flatten(field.getValue(), prefix.isEmpty() ? field.getKey() : prefix + "." + field.getKey(), row);
            }
        } else if (!node.isArray()) {
            String name = prefix.isEmpty() ? "value" : prefix;
            // Every JSON number is stored as a double, which FileTable types as NUMBER when the
            // whole column is numeric.
            if (node.isNumber())
                row.put(name, node.doubleValue());
            else if (node.isBoolean())
                row.put(name, node.booleanValue());
            else if (node.isTextual()) {
                Date date = FileValues.parseIsoDate(node.textValue());
                row.put(name, date != null ? date : node.textValue());
            } else
                row.put(name, null);
        }
    }
}

/*
 * Gives typed reads and writes over JSON trees held as HashMap and List values, the shape a JSON
 * parser produces. Every load goes through get, so a null map behaves like a map without the key,
 * and each load checks the runtime type and falls back instead of throwing. Saves go through
 * toJsonValue, which turns model objects, enums and calendars into plain JSON values recursively.
 * loadEnum and loadDateFromJson read back the ordinals and ISO text it writes.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.IJSONSerializable;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Reads and writes the members of HashMap/ArrayList JSON trees. A missing key reads as null, false or
 * the given default; enums are written as their ordinal and dates as ISO 8601 text.
 */
public final class JsonUtility
{
    private JsonUtility()
    {
    }

    private static Object get(HashMap json, String key)
    {
        // A null map reads as missing, so loads can be chained on an optional nested object
        // without checking it first.
        return json == null ? null : json.get(key);
    }

    public static String loadString(HashMap json, String key)
    {
        Object value = get(json, key);
        // Any non-null value becomes its toString, so the number 5 reads as "5" and 5.0 reads as
        // "5.0".
        return value == null ? null : value.toString();
    }

    public static boolean loadBool(HashMap json, String key)
    {
        // Only a real Boolean true counts: the string "true" or the number 1 reads as false.
        return Boolean.TRUE.equals(get(json, key));
    }

    public static int loadInt(HashMap json, String key, int defaultValue)
    {
        Object value = get(json, key);
        // intValue truncates, so 2.9 reads as 2; the string "3" is not a Number and gives
        // defaultValue.
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public static Number loadNumber(HashMap json, String key)
    {
        Object value = get(json, key);
        return value instanceof Number ? (Number) value : null;
    }

    public static <E extends Enum<E>> E loadEnum(HashMap json, String key, Class<E> type, E defaultValue)
    {
        Object value = get(json, key);
        E[] constants = type.getEnumConstants();
        // The value is the ordinal that toJsonValue writes. With three constants, 2 gives the
        // third one, while 3, -1 or any non-number gives defaultValue.
        if (value instanceof Number && ((Number) value).intValue() >= 0 && ((Number) value).intValue() < constants.length)
        {
            return constants[((Number) value).intValue()];
        }
        return defaultValue;
    }

    public static Calendar loadDate(HashMap json, String key)
    {
        return loadDateFromJson(get(json, key));
    }

    /**
     * Builds the object that the JSON map under key describes; null when there is none.
     */
    public static <T> T loadObject(HashMap json, String key, Function<HashMap, ? extends T> builder)
    {
        Object value = get(json, key);
        // A value of another type, such as a list, counts as missing, and the builder is not
        // called.
        return value instanceof HashMap ? builder.apply((HashMap) value) : null;
    }

    /**
     * Builds one object per JSON map of the list under key; null when the key is missing.
     */
    public static <T> ArrayList<T> loadList(HashMap json, String key, Function<HashMap, ? extends T> builder)
    {
        Object value = get(json, key);
        if (!(value instanceof List))
        {
            // A missing key or a value that is not a list gives null, while an empty JSON list
            // gives an empty ArrayList, so callers can tell the two apart.
            return null;
        }
        ArrayList<T> list = new ArrayList<T>();
        for (Object item : (List) value)
        {
            // Items that are not maps, such as numbers or nested lists, are skipped, so the result
            // can be shorter than the JSON list.
            if (item instanceof HashMap)
            {
                list.add(builder.apply((HashMap) item));
            }
        }
        return list;
    }

    public static String saveDateToJson(Calendar date)
    {
        if (date == null)
        {
            return null;
        }
        // Formatted in the calendar's own zone, so 14:00 in a +02:00 zone is written with +02:00
        // and not converted to UTC.
        return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(date.toInstant().atZone(date.getTimeZone().toZoneId()));
    }

    /**
     * Reads a date written by saveDateToJson; a date and time without offset is taken in this
     * machine's time zone.
     */
    public static Calendar loadDateFromJson(Object value)
    {
        if (!(value instanceof String))
        {
            return null;
        }
        ZonedDateTime date;
        try
        {
            // Text with an offset keeps that offset as the zone of the result.
            date = OffsetDateTime.parse((String) value).toZonedDateTime();
        }
        catch (DateTimeParseException e)
        {
            // Reached only when the offset parse fails. If this parse also fails, its
            // DateTimeParseException goes to the caller, so text that is not a date throws instead
            // of giving null.
            date = LocalDateTime.parse((String) value).atZone(ZoneId.systemDefault());
        }
        return GregorianCalendar.from(date);
    }

    /**
     * Puts value under key in its JSON form, or removes key when value is null.
     */
    public static void saveObject(HashMap json, String key, Object value)
    {
        // Null removes the key instead of storing a JSON null, so a later load sees the key as
        // missing.
        if (value == null)
        {
            json.remove(key);
        }
        else
        {
            json.put(key, toJsonValue(value));
        }
    }

    public static void saveStringList(HashMap json, String key, ArrayList<String> list)
    {
        // Goes through saveObject, so the list is copied by toJsonValue and a null list removes
        // the key.
        saveObject(json, key, list);
    }

    public static void saveContainer(HashMap json, String key, List list)
    {
        saveObject(json, key, list);
    }

    /**
     * The JSON form of a value, as a new tree: model objects become their toJson map, maps and lists
     * are copied item by item, enums become their ordinal and dates their ISO text.
     */
    public static Object toJsonValue(Object value)
    {
        if (value instanceof IJSONSerializable)
        {
            // Checked before Map and List, so a model object that is also a map or a list is still
            // written through its toJson.
            return ((IJSONSerializable) value).toJson();
        }
        if (value instanceof Map)
        {
            // A LinkedHashMap keeps the source's order and is also a HashMap, so the load methods
            // accept the result.
            LinkedHashMap map = new LinkedHashMap();
            for (Map.Entry entry : ((Map<?, ?>) value).entrySet())
            {
                map.put(entry.getKey(), toJsonValue(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List)
        {
            // A new list is built even when no item changes, so later edits to the input list do
            // not show in the saved tree.
            ArrayList list = new ArrayList();
            for (Object item : (List) value)
            {
                list.add(toJsonValue(item));
            }
            return list;
        }
        if (value instanceof Enum)
        {
            // The ordinal follows declaration order, so reordering an enum's constants changes how
            // values saved earlier load.
            return ((Enum) value).ordinal();
        }
        if (value instanceof Calendar)
        {
            return saveDateToJson((Calendar) value);
        }
        // Strings, numbers, booleans and any other value pass through unchanged.
        return value;
    }
}

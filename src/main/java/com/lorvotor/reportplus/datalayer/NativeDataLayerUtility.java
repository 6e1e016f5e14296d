/*
 * Wraps one shared Jackson ObjectMapper to turn JSON text into HashMap trees and back. It also
 * builds model objects from those trees by calling their HashMap constructor through reflection.
 * Failures in the text go to the error block and give null, so callers must stop on null.
 * Constructor failures are rethrown as unchecked exceptions. The remaining helpers cover UUIDs,
 * key lists, boxed values, lenient int parsing and times relative to now.
 */
package com.lorvotor.reportplus.datalayer;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

/**
 * JSON text and JSON-built objects for the data layer. Failures of the JSON text go to the error
 * block, with the parser's IOException as the native error, and the call returns null; readJson
 * throws them.
 */
public final class NativeDataLayerUtility
{
    /**
     * An ObjectMapper that is no longer being configured can be used from many threads, so all
     * calls share this one and nothing here reconfigures it.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    private NativeDataLayerUtility()
    {
    }

    public static String serializeToJson(HashMap json, DataLayerErrorBlock errorBlock)
    {
        return serializeToJson(json, false, errorBlock);
    }

    public static String serializeToJson(HashMap json, boolean indented, DataLayerErrorBlock errorBlock)
    {
        try
        {
            // The pretty printer changes only whitespace, so both forms parse back to the same
            // map.
            return indented ? mapper.writerWithDefaultPrettyPrinter().writeValueAsString(json) : mapper.writeValueAsString(json);
        }
        catch (JsonProcessingException e)
        {
            // The error block runs first and the method still returns, so callers see null after
            // errorBlock has run.
            errorBlock.invoke(new ReportPlusError(e));
            return null;
        }
    }

    public static HashMap deserializeFromJson(String json, DataLayerErrorBlock errorBlock)
    {
        try
        {
            // Nested objects come back as LinkedHashMap, a HashMap subclass, and arrays as
            // ArrayList, the shape JsonUtility tests for. Text whose top value is not an object
            // also ends up in the catch.
            return mapper.readValue(json, HashMap.class);
        }
        catch (JsonProcessingException e)
        {
            errorBlock.invoke(new ReportPlusError(e));
            return null;
        }
    }

    /** The JSON of the stream as a HashMap, or as any value for Object. */
    public static <T> T readJson(InputStream stream, Class<T> type) throws IOException
    {
        // Failures reach the caller as IOException instead of going to an error block.
        return mapper.readValue(stream, type);
    }

    /**
     * Builds an instance of type through its constructor that takes the JSON map.
     */
    public static Object getInstanceFromJson(Class type, HashMap json)
    {
        try
        {
            // Only a constructor that takes exactly HashMap matches; one declared with Map or
            // LinkedHashMap is not found and ends in IllegalArgumentException.
            Constructor constructor = type.getDeclaredConstructor(HashMap.class);
            // Lets private and package-private constructors be used as well.
            constructor.setAccessible(true);
            return constructor.newInstance(json);
        }
        catch (InvocationTargetException e)
        {
            // A RuntimeException from the constructor is rethrown as it is, so callers see the
            // same exception a direct new would throw.
            if (e.getCause() instanceof RuntimeException)
            {
                throw (RuntimeException) e.getCause();
            }
            // A checked exception or an Error from the constructor is wrapped, with the original
            // as the cause.
            throw new IllegalStateException(e.getCause());
        }
        catch (ReflectiveOperationException e)
        {
            // Covers a missing constructor, an abstract type and a refused access, each turned
            // into an unchecked error that names the class.
            throw new IllegalArgumentException(type.getName() + " can not be built from JSON", e);
        }
    }

    /**
     * Builds an instance of type from the JSON map under key; null when there is none.
     */
    public static Object loadJsonInstance(Class type, HashMap json, String key)
    {
        // json.get is called directly, so json must not be null here, unlike the JsonUtility
        // loads. A value under key that is not a map gives null.
        Object value = json.get(key);
        return value instanceof HashMap ? getInstanceFromJson(type, (HashMap) value) : null;
    }

    public static String newUuid()
    {
        return UUID.randomUUID().toString();
    }

    public static ArrayList<String> getJsonKeysList(HashMap<String, Object> json)
    {
        // A new list, so adding to or removing from it leaves the map as it is; its order follows
        // the map's iteration order.
        return new ArrayList<String>(json.keySet());
    }

    /**
     * Boxed booleans, where null stands for a value that was never set.
     */
    public static Boolean wrapBool(boolean value)
    {
        // Autoboxing, so the result is never null.
        return value;
    }

    public static boolean isNullBool(Boolean value)
    {
        return value == null;
    }

    public static boolean unwrapBool(Boolean value)
    {
        // Unboxing null throws NullPointerException, so check isNullBool first.
        return value;
    }

    /**
     * Nullable ints are plain objects here: null is the missing value.
     */
    public static boolean isNullInt(Integer value)
    {
        return value == null;
    }

    public static int unwrapInt(Integer value)
    {
        // Unboxing null throws NullPointerException, so check isNullInt first.
        return value;
    }

    /**
     * The value as an int (a number, or text that reads as one), else defaultValue.
     */
    public static int toInt(Object value, int defaultValue)
    {
        if (value instanceof Number)
        {
            // intValue truncates fractions without parsing.
            return ((Number) value).intValue();
        }
        try
        {
            // Text is read by Double.parseDouble and the cast truncates toward zero, so " 3.9 "
            // gives 3 and "-2.5" gives -2; values outside int range clamp to Integer.MAX_VALUE or
            // MIN_VALUE.
            return value == null ? defaultValue : (int) Double.parseDouble(value.toString().trim());
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }

    /**
     * Now, moved by the given minutes (negative for the past).
     */
    public static Calendar getDateTimeWithMinutesFromNow(int minutes)
    {
        // Uses this machine's default time zone and locale.
        Calendar date = Calendar.getInstance();
        // add carries into hours and days, so 90 minutes from 23:00 lands at 00:30 on the next
        // day.
        date.add(Calendar.MINUTE, minutes);
        return date;
    }
}

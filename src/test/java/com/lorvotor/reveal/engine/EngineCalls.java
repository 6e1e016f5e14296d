/*
 * Supplies the engine tests with a handler that keeps whatever the engine answers. It also
 * provides a builder that turns alternating keys and values into the HashMap that the request
 * constructors read as JSON.
 */
package com.lorvotor.reveal.engine;

import com.lorvotor.reportplus.datalayer.ReportPlusError;
import com.lorvotor.reveal.engine.api.IRevealEngineResultHandler;

import java.util.HashMap;

/**
 * What the engine tests share: a handler that keeps the engine's answer, and request JSON
 * written inline as keys and values.
 */
public final class EngineCalls
{
    public static class Result<T> implements IRevealEngineResultHandler<T>
    {
        /**
         * Both fields stay null until the engine calls back, and a test reads them as soon as the
         * engine method has returned.
         */
        public T value;
        public ReportPlusError error;

        public void handleResult(T result) { value = result; }
        public void handleError(ReportPlusError e) { error = e; }
    }

    public static HashMap map(Object... keysAndValues)
    {
        HashMap m = new HashMap();
        // Steps by two and pairs each key with the argument after it. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its later
        // value.
        for (int i = 0; i < keysAndValues.length; i += 2)
            m.put(keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }
}

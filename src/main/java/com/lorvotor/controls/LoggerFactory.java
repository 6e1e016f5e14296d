/*
 * Static access to one LoggingLoggerFactory, created when the class is initialized and returned by
 * every getInstance call.
 */
package com.lorvotor.controls;

import com.lorvotor.reveal.engine.logging.LoggingLoggerFactory;

/**
 * Holds the logger factory of the classes that are not handed one.
 */
public final class LoggerFactory {
    private static final ILoggerFactory instance = new LoggingLoggerFactory();

    private LoggerFactory() {
    }

    public static ILoggerFactory getInstance() {
        return instance;
    }
}

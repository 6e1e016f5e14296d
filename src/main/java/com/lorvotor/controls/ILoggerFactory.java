/*
 * Factory that gives the root logger or a logger by name.
 */
package com.lorvotor.controls;

/**
 * Hands out loggers.
 */
public interface ILoggerFactory {
    /**
     * The root logger.
     */
    ILogger getLogger();

    ILogger getLogger(String name);
}

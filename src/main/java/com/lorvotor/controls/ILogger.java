/*
 * Logging interface with four levels, of which only error takes placeholder arguments.
 */
package com.lorvotor.controls;

/**
 * A named logger. In error, each "{}" of the message is replaced by the next argument.
 */
public interface ILogger {
    void debug(String message);

    void info(String message);

    void warn(String message);

    void error(String message, Object... args);
}

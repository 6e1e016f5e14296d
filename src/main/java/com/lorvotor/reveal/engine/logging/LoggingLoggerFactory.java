/*
 * Adapts the controls' ILogger interface to java.util.logging. Each factory call wraps a JUL
 * Logger named under one root, and the wrapper maps debug, info, warn and error to FINE, INFO,
 * WARNING and SEVERE.
 */
package com.lorvotor.reveal.engine.logging;

import com.lorvotor.controls.ILogger;
import com.lorvotor.controls.ILoggerFactory;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Loggers on java.util.logging, under "io.revealbi" as the SDK's other loggers.
 */
public class LoggingLoggerFactory implements ILoggerFactory {
    private static final String ROOT = "io.revealbi";

    public ILogger getLogger() {
        return new LoggingLogger(Logger.getLogger(ROOT));
    }

    public ILogger getLogger(String name) {
        // A named logger is a child of the root in the JUL hierarchy, so levels and handlers set
        // on the root also reach it.
        return new LoggingLogger(Logger.getLogger(ROOT + "." + name));
    }

    private static class LoggingLogger implements ILogger {
        private final Logger logger;

        LoggingLogger(Logger logger) {
            this.logger = logger;
        }

        public void debug(String message) {
            logger.fine(message);
        }

        public void info(String message) {
            logger.info(message);
        }

        public void warn(String message) {
            logger.warning(message);
        }

        public void error(String message, Object... args) {
            if (!logger.isLoggable(Level.SEVERE))
                return;
            StringBuilder sb = new StringBuilder();
            int start = 0;
            for (Object arg : args) {
                // Each arg fills the next "{}" in turn, so "a {} b {}" with args (1) gives "a 1 b
                // {}". Args left over once no placeholder remains are dropped.
                int at = message.indexOf("{}", start);
                if (at < 0)
                    break;
                sb.append(message, start, at).append(arg);
                start = at + 2;
            }
            logger.severe(sb.append(message.substring(start)).toString());
        }
    }
}

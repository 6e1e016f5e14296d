/*
 * Registrar for the core part, whose register accepts any context id and does nothing.
 */
package com.lorvotor.controls;

/**
 * The core part of a context: logging and the string, JSON and nullable helpers, which on Java
 * are static and ready without setup.
 */
public class CoreContextRegistrar implements CPContextManager.Registrar {
    public void register(String contextId) {
    }
}

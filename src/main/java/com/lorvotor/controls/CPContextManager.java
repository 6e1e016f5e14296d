/*
 * Process-wide registry that passes each new context id to every registrar added so far. A context
 * id seen before is ignored, and both methods lock on the class.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the registered contexts of the controls layer. Each context registered is handed to
 * every registrar added, once.
 */
public final class CPContextManager {
    /**
     * Sets up one part of the controls layer for a context.
     */
    public interface Registrar {
        void register(String contextId);
    }

    private static final List<Registrar> registrars = new ArrayList<>();
    private static final Set<String> contexts = new LinkedHashSet<>();

    private CPContextManager() {
    }

    public static synchronized void addRegistrar(Registrar registrar) {
        registrars.add(registrar);
    }

    public static synchronized void registerContext(String contextId) {
        // A registrar added after a context was registered is not called for that context.
        if (!contexts.add(contextId))
            return;
        for (Registrar registrar : registrars)
            registrar.register(contextId);
    }
}

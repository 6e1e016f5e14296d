/*
 * Registrar for the requests part, whose register does nothing for any context id.
 */
package com.lorvotor.controls;

/**
 * The requests part of a context: HttpRequestBuilder, which sends through java.net.http and
 * needs no setup.
 */
public class RequestsContextRegistrar implements CPContextManager.Registrar {
    public void register(String contextId) {
    }
}

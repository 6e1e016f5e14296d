/*
 * HTTP methods for a request; the constant's name() is sent as the method.
 */
package com.lorvotor.controls;

public enum SessionHTTPMethod {
    POST
}

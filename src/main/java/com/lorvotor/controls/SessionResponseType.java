/*
 * The forms a request's answer can take; STRING is the only one.
 */
package com.lorvotor.controls;

/**
 * The form in which a request's answer reaches the success block; STRING is the body as text.
 */
public enum SessionResponseType {
    STRING
}

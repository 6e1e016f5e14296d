/*
 * Success callback; HttpRequestBuilder passes it the response body as a String.
 */
package com.lorvotor.controls;

/**
 * A success callback that receives the result object.
 */
public interface ObjectBlock {
    void invoke(Object obj);
}

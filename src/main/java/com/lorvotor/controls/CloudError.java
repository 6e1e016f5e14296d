/*
 * Immutable holder for a request failure's message, built by HttpRequestBuilder for both kinds of
 * failure.
 */
package com.lorvotor.controls;

/**
 * The failure of a cloud or HTTP request.
 */
public class CloudError {
    private final String errorMessage;

    public CloudError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

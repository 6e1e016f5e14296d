/*
 * Fluent builder: each setter stores one part and returns this, so calls chain. buildAndExecute
 * turns the stored parts into a java.net.http request and sends it on one shared client. The URL
 * and the method are required, while Accept, Content-Type and the body are optional. Results
 * arrive later, on the client's thread, through the success or error handler, and both handlers
 * are called without a null check.
 */
package com.lorvotor.controls;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.CompletionException;

/**
 * Builds one HTTP request and sends it asynchronously through java.net.http. A 2xx answer's
 * body goes to the success handler; any other status, or a failure to send, goes to the error
 * handler as a CloudError.
 */
public class HttpRequestBuilder {
    /**
     * One client is shared by every builder instance.
     */
    private static final HttpClient client = HttpClient.newHttpClient();

    private String url;
    private SessionHTTPMethod httpMethod;
    private String accept;
    private String body;
    private String contentType;
    private SessionResponseType responseType;
    private ObjectBlock successHandler;
    private CloudErrorBlock errorHandler;

    public static HttpRequestBuilder create() {
        return new HttpRequestBuilder();
    }

    public HttpRequestBuilder setURL(String value) {
        url = value;
        return this;
    }

    public HttpRequestBuilder setHttpMethod(SessionHTTPMethod value) {
        httpMethod = value;
        return this;
    }

    public HttpRequestBuilder setAccept(String value) {
        accept = value;
        return this;
    }

    public HttpRequestBuilder setBody(String value) {
        body = value;
        return this;
    }

    public HttpRequestBuilder setContentType(String value) {
        contentType = value;
        return this;
    }

    public HttpRequestBuilder setResponseType(SessionResponseType value) {
        responseType = value;
        return this;
    }

    public HttpRequestBuilder setSuccessHandler(ObjectBlock value) {
        successHandler = value;
        return this;
    }

    public HttpRequestBuilder setErrorHandler(CloudErrorBlock value) {
        errorHandler = value;
        return this;
    }

    public void buildAndExecute() {
        HttpRequest request;
        try {
            // A null url or httpMethod, or a malformed URL, throws a RuntimeException here, which
            // the catch below sends to the error handler.
            HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(url)).method(httpMethod.name(),
                    body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
            if (accept != null)
                builder.header("Accept", accept);
            if (contentType != null)
                builder.header("Content-Type", contentType);
            request = builder.build();
        } catch (RuntimeException e) {
            // A build failure is reported through the error handler and nothing is sent.
            fail(e);
            return;
        }
        // STRING, the only response type, hands the body over as text.
        client.sendAsync(request, HttpResponse.BodyHandlers.ofString()).whenComplete((response, error) -> {
            if (error != null)
                fail(error instanceof CompletionException && error.getCause() != null ? error.getCause() : error);
            else if (response.statusCode() / 100 == 2)
                successHandler.invoke(response.body());
            else
                errorHandler.invoke(new CloudError(response.body().isEmpty() ? "HTTP status " + response.statusCode() : response.body()));
        });
    }

    /**
     * Uses the exception's message, or toString when the message is null.
     */
    private void fail(Throwable error) {
        errorHandler.invoke(new CloudError(error.getMessage() != null ? error.getMessage() : error.toString()));
    }
}

/*
 * Declares the one call the engine uses to send an HTTP request that carries a data source's
 * authentication and to get the response body back as raw bytes.
 */
package com.lorvotor.reveal.http;

import com.lorvotor.reportplus.datalayer.AuthenticationInfo;

import java.io.IOException;
import java.net.http.HttpResponse;
import java.util.Map;

/**
 * Sends HTTP requests with a data source's credentials: user and password as basic
 * authentication, a token as a bearer token, headers as they are. An answer that is not 2xx, or
 * a body larger than the user's download limit, is an IOException.
 */
public interface IHttpClient
{
    HttpResponse<byte[]> send(String method, String url, Map<String, String> headers, byte[] body, AuthenticationInfo authentication) throws IOException;
}

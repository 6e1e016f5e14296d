package com.lorvotor.reveal.http;

import com.lorvotor.reportplus.datalayer.AuthenticationInfo;

import java.io.IOException;
import java.util.Map;

/**
 * Fetches JSON over HTTP and parses it into HashMap/ArrayList trees.
 */
public interface IHttpJsonDataClient
{
    /**
     * The parsed body of a GET (a HashMap, an ArrayList or a plain value).
     */
    Object getJson(String url, Map<String, String> headers, AuthenticationInfo authentication) throws IOException;
}

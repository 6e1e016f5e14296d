package com.lorvotor.reveal.e2adapter.http;

import com.lorvotor.reportplus.datalayer.AuthenticationInfo;
import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.IDataLayerRequestContext;
import com.lorvotor.reportplus.datalayer.NativeDataLayerUtility;
import com.lorvotor.reveal.http.IHttpJsonDataClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * IHttpJsonDataClient over DefaultHttpClient; objects come back as HashMaps, arrays as
 * ArrayLists.
 */
public class DefaultHttpJsonDataClient implements IHttpJsonDataClient
{
    private final DefaultHttpClient httpClient;

    public DefaultHttpJsonDataClient(IDataLayerContext context, IDataLayerRequestContext requestContext)
    {
        this.httpClient = new DefaultHttpClient(context, requestContext);
    }

    @Override
    public Object getJson(String url, Map<String, String> headers, AuthenticationInfo authentication) throws IOException
    {
        HashMap<String, String> allHeaders = new HashMap<String, String>();
        allHeaders.put("Accept", "application/json");
        if (headers != null)
            allHeaders.putAll(headers);
        return NativeDataLayerUtility.readJson(new ByteArrayInputStream(httpClient.send("GET", url, allHeaders, null, authentication).body()), Object.class);
    }
}

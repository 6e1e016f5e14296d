/*
 * Builds an HTTP request from the data source settings and hands it to the send method of
 * WebResourceProvider, which returns the fetched Resource. The URL comes from the context's
 * resolver when there is one and it returns a value, and otherwise from getUrl. Method, body and
 * headers always come from the data source, never from the item.
 */
package com.lorvotor.reportplus.datalayer.providers.rest;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.ProviderDataRequest;
import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.web.WebResourceProvider;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * REST calls (REST): the data source's Method (GET when absent), Content-Type, Body and Headers
 * ("Name: value" strings) sent to the URL that the context's IRestUrlResolver gives, else to the
 * Url of the item or of its data source. The answer is the file that a CSV, Excel or JSON item
 * reads.
 */
public class RESTProvider extends WebResourceProvider {
    @Override
    public String getProviderKey() {
        return ProviderKeys.restProviderKey;
    }

    @Override
    public String getTitle() {
        return "REST";
    }

    @Override
    public Resource getResource(IDataLayerContext context, ProviderDataRequest request) throws IOException {
        BaseDataSource dataSource = request.getDataSource();
        // A resolver that returns null falls through to getUrl, and a missing request context
        // passes a null user context to the resolver.
        String url = context.getRestUrlResolver() == null ? null : context.getRestUrlResolver().resolveRestUrl(context,
                request.getRequestContext() == null ? null : request.getRequestContext().getUserContext(), dataSource, request.getDataSourceItem());
        if (url == null)
            url = getUrl(request);
        String method = (String) dataSource.getProperties().getObjectValue("Method");
        String body = (String) dataSource.getProperties().getObjectValue("Body");
        HashMap<String, String> headers = new HashMap<>();
        Object contentType = dataSource.getProperties().getObjectValue("Content-Type");
        // Content-Type is sent only with a body, so a request without Body drops it; a
        // Content-Type line in Headers, read later, replaces it.
        if (contentType instanceof String && body != null)
            headers.put("Content-Type", (String) contentType);
        Object headerList = dataSource.getProperties().getObjectValue("Headers");
        if (headerList instanceof ArrayList)
            for (Object header : (ArrayList) headerList) {
                // Each header is split at its first colon, so Authorization: Bearer a:b gives the
                // name Authorization and the value Bearer a:b. Entries with no colon, or starting
                // with one, are skipped, and a repeated name keeps its last value.
                int colon = String.valueOf(header).indexOf(':');
                if (colon > 0)
                    headers.put(String.valueOf(header).substring(0, colon).trim(), String.valueOf(header).substring(colon + 1).trim());
            }
        // The method is upper-cased, so post is sent as POST, and the body goes out as UTF-8
        // bytes.
        return send(context, request, method == null || method.isEmpty() ? "GET" : method.toUpperCase(), url, headers,
                body == null ? null : body.getBytes(StandardCharsets.UTF_8));
    }
}

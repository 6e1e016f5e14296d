/*
 * Serves a web file as a Resource of bytes and content type. getResource and verifyConnection both
 * go through send. send checks the Url, takes an IHttpClient from a service locator built for the
 * request, and passes credentials only when the data source is not anonymous. verifyConnection
 * runs the fetch synchronously and reports through its handlers before returning.
 */
package com.lorvotor.reportplus.datalayer.providers.web;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.DataSourceItem;
import com.lorvotor.reportplus.datalayer.BaseDataProvider;
import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.DataLayerSuccessBlock;
import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.IDataLayerRequestContext;
import com.lorvotor.reportplus.datalayer.ProviderDataRequest;
import com.lorvotor.reportplus.datalayer.ProviderVerifyConnectionRequest;
import com.lorvotor.reportplus.datalayer.ReportPlusError;
import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.api.TaskHandle;
import com.lorvotor.reportplus.datalayer.engine.util.EngineConstants;
import com.lorvotor.reportplus.datalayer.providers.file.IResourceProvider;
import com.lorvotor.reveal.http.IHttpClient;

import java.io.IOException;
import java.net.http.HttpResponse;
import java.util.Map;

/**
 * Web resources (WEBSERVICE): the file at the Url of the item (or of its data source), fetched
 * with a GET and the data source's credentials, unless it asks for anonymous access.
 */
public class WebResourceProvider extends BaseDataProvider implements IResourceProvider {
    @Override
    public String getProviderKey() {
        return ProviderKeys.webServiceProviderKey;
    }

    @Override
    public String getTitle() {
        return "Web resource";
    }

    @Override
    public Resource getResource(IDataLayerContext context, ProviderDataRequest request) throws IOException {
        // Always a GET with no extra headers and no body; send itself accepts any method, headers
        // and body.
        return send(context, request, "GET", getUrl(request), null, null);
    }

    /** Succeeds when the data source's Url answers with its credentials. */
    @Override
    public TaskHandle verifyConnection(IDataLayerContext context, ProviderVerifyConnectionRequest request, DataLayerSuccessBlock handler,
            DataLayerErrorBlock errorHandler) {
        try {
            // With a new DataSourceItem, getUrl takes the data source's Url unless that item
            // carries one; the fetched content is discarded.
            getResource(context, new ProviderDataRequest(request.getContext(), request.getDataSource(), new DataSourceItem(),
                    request.getAuthenticationInfo(), null, null));
        } catch (IOException | RuntimeException e) {
            // RuntimeExceptions are caught too, so a bad Url or a client failure reaches
            // errorHandler instead of escaping.
            errorHandler.invoke(new ReportPlusError(e.getMessage()));
            return new TaskHandle();
        }
        // Outside the try, so an exception thrown by the success handler is not reported through
        // errorHandler.
        handler.invoke();
        return new TaskHandle();
    }

    /** The Url of the request's item, else of its data source. */
    protected static String getUrl(ProviderDataRequest request) {
        Object url = request.getDataSourceItem().getProperties().getObjectValue("Url");
        // The item's Url wins only when it is a String; null or any other value falls back to the
        // data source's Url.
        return url instanceof String ? (String) url : (String) request.getDataSource().getProperties().getObjectValue("Url");
    }

    /** Sends the request through the context's IHttpClient; the answer's type is its Content-Type. */
    protected static Resource send(IDataLayerContext context, ProviderDataRequest request, String method, String url, Map<String, String> headers,
            byte[] body) throws IOException {
        // Checked before any request is built, so an empty Url never reaches the HTTP client.
        if (url == null || url.isEmpty())
            throw new IOException("The data source has no Url");
        // null credentials are passed when anonymous access is on.
        HttpResponse<byte[]> response = httpClient(context, request.getRequestContext()).send(method, url, headers, body,
                isAnonymous(request.getDataSource()) ? null : request.getAuthenticationInfo());
        // The full header value is kept, parameters included, e.g. "text/csv; charset=utf-8"; a
        // missing header gives application/octet-stream.
        return new Resource(response.body(), response.headers().firstValue("Content-Type").orElse("application/octet-stream"));
    }

    private static boolean isAnonymous(BaseDataSource dataSource) {
        // Defaults to false, so credentials are sent unless the property is set.
        return dataSource.getProperties().getBoolValue(EngineConstants.useAnonymousAuthentication, false);
    }

    private static IHttpClient httpClient(IDataLayerContext context, IDataLayerRequestContext requestContext) {
        // A new locator is created for each call from the context and request context.
        return (IHttpClient) context.getServiceLocatorFactory().create(context, requestContext).getService(IHttpClient.class);
    }
}

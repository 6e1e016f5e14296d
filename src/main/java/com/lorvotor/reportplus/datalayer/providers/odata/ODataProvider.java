/*
 * Reads OData services as JSON through the context's IHttpJsonDataClient, which getJson looks up
 * again for every request. getChildren turns the entries of the service root document into tabular
 * items, storing the Url and entity type that loadData later reads. loadData follows page links
 * until none is left and hands the gathered rows to JsonFileReader to build a table. Every I/O or
 * runtime failure reaches the caller as a ReportPlusError prefixed with "OData: ", and each method
 * returns a new TaskHandle.
 */
package com.lorvotor.reportplus.datalayer.providers.odata;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.DataSourceItem;
import com.lorvotor.reportplus.datalayer.AuthenticationInfo;
import com.lorvotor.reportplus.datalayer.BaseDataProvider;
import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.DataLayerMetadataItemListSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerObjectSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerSuccessBlock;
import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.IDataLayerRequestContext;
import com.lorvotor.reportplus.datalayer.ProviderDataRequest;
import com.lorvotor.reportplus.datalayer.ProviderVerifyConnectionRequest;
import com.lorvotor.reportplus.datalayer.ReportPlusError;
import com.lorvotor.reportplus.datalayer.SettingsConstants;
import com.lorvotor.reportplus.datalayer.api.MetadataItem;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderChildrenRequest;
import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.api.TaskHandle;
import com.lorvotor.reportplus.datalayer.engine.util.EngineConstants;
import com.lorvotor.reportplus.datalayer.providers.file.FileTable;
import com.lorvotor.reportplus.datalayer.providers.file.JsonFileReader;
import com.lorvotor.reveal.http.IHttpJsonDataClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * OData services over HTTP, in JSON: the data source's Url is the service root, whose service
 * document lists the entity sets; an item's Url is an entity set, whose rows are the "value"
 * arrays of its pages (following "@odata.nextLink"). Annotations ("@odata....") are left out.
 */
public class ODataProvider extends BaseDataProvider {
    @Override
    public String getProviderKey() {
        return ProviderKeys.oDataProviderKey;
    }

    @Override
    public String getTitle() {
        return "OData";
    }

    @Override
    public TaskHandle loadData(IDataLayerContext context, ProviderDataRequest request, DataLayerObjectSuccessBlock handler, DataLayerErrorBlock errorHandler) {
        FileTable table;
        try {
            // Rows from all pages are collected here before any table is built, so the whole
            // entity set is held in memory at once.
            ArrayList rows = new ArrayList();
            String url = (String) request.getDataSourceItem().getProperties().getObjectValue(SettingsConstants.oData_Url);
            while (url != null) {
                Map page = getJson(context, request.getRequestContext(), request.getDataSource(), request.getAuthenticationInfo(), url);
                // A page without a value array adds no rows; a value that is not an ArrayList
                // throws ClassCastException, which the catch below reports.
                for (Object row : (ArrayList) page.getOrDefault("value", new ArrayList())) {
                    if (row instanceof Map)
                        ((Map<String, Object>) row).keySet().removeIf(key -> key.contains("@odata."));
                    rows.add(row);
                }
                // A missing nextLink ends the loop; one that is present is fetched as the next
                // page.
                url = (String) page.get("@odata.nextLink");
            }
            table = JsonFileReader.read(JsonFileReader.tree(rows), null);
        } catch (IOException | RuntimeException e) {
            errorHandler.invoke(new ReportPlusError("OData: " + e.getMessage()));
            return new TaskHandle();
        }
        // The success handler runs only after all pages are read, and outside the try, so an
        // exception it throws is not reported as an OData error.
        handler.invoke(table.toIterator());
        return new TaskHandle();
    }

    /** The entity sets of the service document, as items. */
    @Override
    public TaskHandle getChildren(IDataLayerContext context, MetadataProviderChildrenRequest request, DataLayerMetadataItemListSuccessBlock handler,
            DataLayerErrorBlock errorHandler) {
        BaseDataSource dataSource = request.getParentItem().getDataSource();
        // The list is built inside the callback that receives the credentials, so results go out
        // only through handler or errorHandler, never through the returned TaskHandle.
        getAuthenticationInfo(context, request.getContext(), dataSource, auth -> {
            ArrayList<MetadataItem> items = new ArrayList<>();
            try {
                String root = serviceRoot(dataSource);
                for (Object set : (ArrayList) getJson(context, request.getContext(), dataSource, auth, root).getOrDefault("value", new ArrayList())) {
                    Map entry = (Map) set;
                    // Entries without a kind are kept; only an explicit kind other than EntitySet,
                    // such as FunctionImport or Singleton, is skipped.
                    if (entry.get("kind") != null && !"EntitySet".equals(entry.get("kind")))
                        continue;
                    DataSourceItem item = new DataSourceItem();
                    item.setId((String) entry.get("name"));
                    item.setDataSourceId(dataSource.getId());
                    item.setTitle((String) entry.get("name"));
                    item.setHasTabularData(true);
                    String url = (String) entry.get("url");
                    item.getProperties().setObjectValue(SettingsConstants.oData_Url, url.startsWith("http") ? url : root + "/" + url);
                    item.getProperties().setObjectValue(SettingsConstants.oData_EntityType, entry.get("name"));
                    items.add(new MetadataItem(dataSource, item));
                }
            } catch (IOException | RuntimeException e) {
                errorHandler.invoke(new ReportPlusError("OData: " + e.getMessage()));
                return;
            }
            handler.invoke(items);
        }, errorHandler);
        return new TaskHandle();
    }

    /** Succeeds when the service document answers with the data source's credentials. */
    @Override
    public TaskHandle verifyConnection(IDataLayerContext context, ProviderVerifyConnectionRequest request, DataLayerSuccessBlock handler,
            DataLayerErrorBlock errorHandler) {
        try {
            // The answer is discarded; getting a JSON object back from the service root is the
            // whole check.
            getJson(context, request.getContext(), request.getDataSource(), request.getAuthenticationInfo(), serviceRoot(request.getDataSource()));
        } catch (IOException | RuntimeException e) {
            errorHandler.invoke(new ReportPlusError("OData: " + e.getMessage()));
            return new TaskHandle();
        }
        handler.invoke();
        return new TaskHandle();
    }

    private static String serviceRoot(BaseDataSource dataSource) {
        String url = (String) dataSource.getProperties().getObjectValue("Url");
        // One trailing slash is removed so that joined entity set urls get a single separator.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private static Map getJson(IDataLayerContext context, IDataLayerRequestContext requestContext, BaseDataSource dataSource, AuthenticationInfo auth,
            String url) throws IOException {
        IHttpJsonDataClient client = (IHttpJsonDataClient) context.getServiceLocatorFactory().create(context, requestContext)
                .getService(IHttpJsonDataClient.class);
        // With anonymous authentication set, no credentials are passed even when auth is present.
        boolean anonymous = dataSource.getProperties().getBoolValue(EngineConstants.useAnonymousAuthentication, false);
        Object json = client.getJson(url, null, anonymous ? null : auth);
        // A JSON array or scalar answer becomes an IOException that names the url.
        if (!(json instanceof Map))
            throw new IOException("Not an OData answer: " + url);
        return (Map) json;
    }
}

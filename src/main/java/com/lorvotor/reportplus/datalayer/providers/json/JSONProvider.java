/*
 * Serves JSON in two ways. For tables, read runs the item's content through JsonFileReader, with
 * an optional path taken from the config parameter. For the editor, getJSONRootNode and
 * loadJSONChildNodes both fetch the document through loadDocument and describe nodes as
 * JSONTreeNode values whose paths find can resolve. Both editor methods return a TaskHandle at
 * once, and their results arrive through the handlers after the document has been read.
 */
package com.lorvotor.reportplus.datalayer.providers.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.DataLayerObjectSuccessBlock;
import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.IJSONProvider;
import com.lorvotor.reportplus.datalayer.LoadJSONNodesRequest;
import com.lorvotor.reportplus.datalayer.NativeDataLayerUtility;
import com.lorvotor.reportplus.datalayer.ReportPlusError;
import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.api.TaskHandle;
import com.lorvotor.reportplus.datalayer.providers.file.BaseFileDataProvider;
import com.lorvotor.reportplus.datalayer.providers.file.FileTable;
import com.lorvotor.reportplus.datalayer.providers.file.JsonFileReader;
import com.lorvotor.reportplus.datalayer.providers.file.ResourceLoader;
import com.lorvotor.reportplus.datalayer.providers.json.cfgeditor.JSONTreeNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Consumer;

/**
 * JSON documents (a local file, a web resource, a REST answer) as tables, and the JSON editor's
 * tree of them. The item's "config" parameter may name by "path" the node whose elements are
 * the rows (see JsonFileReader).
 */
public class JSONProvider extends BaseFileDataProvider implements IJSONProvider {
    @Override
    public String getProviderKey() {
        return ProviderKeys.jsonProviderKey;
    }

    @Override
    public String getTitle() {
        return "JSON";
    }

    @Override
    protected FileTable read(InputStream content, BaseDataSourceItem item) throws IOException {
        Object config = item.getParameters().getObjectValue("config");
        // The path is used only when config is a HashMap, such as {"path": "data.items"}; any
        // other config leaves the rows to the first array in the document.
        return JsonFileReader.read(content, config instanceof HashMap ? (String) ((HashMap) config).get("path") : null);
    }

    @Override
    public TaskHandle getJSONRootNode(IDataLayerContext context, LoadJSONNodesRequest request, DataLayerObjectSuccessBlock handler,
            DataLayerErrorBlock errorHandler) {
        // The root is named root and has the empty path, so a child request with an empty path
        // starts at the document itself.
        loadDocument(context, request, root -> handler.invoke(new JSONTreeNode("root", "", root)), errorHandler);
        return new TaskHandle();
    }

    /**
     * The nodes under the request's path: the fields of an object, the elements of an array.
     */
    @Override
    public TaskHandle loadJSONChildNodes(IDataLayerContext context, LoadJSONNodesRequest request, DataLayerObjectSuccessBlock handler,
            DataLayerErrorBlock errorHandler) {
        // A null path is treated as the root.
        String path = request.getPath() == null ? "" : request.getPath();
        loadDocument(context, request, root -> {
            // The path goes back through find, so "items.2" reaches the element at index 2 of the
            // items array.
            JsonNode node = path.isEmpty() ? root : JsonFileReader.find(root, path);
            if (node == null) {
                errorHandler.invoke(new ReportPlusError("JSON node not found: '" + path + "'"));
                return;
            }
            // Children of the root get bare names, and deeper children get the parent path plus a
            // dot, so element 2 under "items" becomes "items.2".
            String prefix = path.isEmpty() ? "" : path + ".";
            ArrayList children = new ArrayList();
            // A value node is neither an array nor an object, so it yields no fields and an empty
            // list.
            if (node.isArray())
                for (int i = 0; i < node.size(); i++)
                    children.add(new JSONTreeNode(Integer.toString(i), prefix + i, node.get(i)));
            else
                for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext();) {
                    Map.Entry<String, JsonNode> field = it.next();
                    children.add(new JSONTreeNode(field.getKey(), prefix + field.getKey(), field.getValue()));
                }
            // The handler gets a plain list of JSONTreeNode objects.
            handler.invoke(children);
        }, errorHandler);
        return new TaskHandle();
    }

    /** The document of the request's item (of its ResourceItem, or of the item itself) as it is now. */
    private void loadDocument(IDataLayerContext context, LoadJSONNodesRequest request, Consumer<JsonNode> handler,
            DataLayerErrorBlock errorHandler) {
        BaseDataSourceItem item = request.getDataSourceItem();
        // Tabular items built by the local file provider point at their file through the resource
        // item, so that file is fetched instead. createdAfter comes from
        // getDateTimeWithMinutesFromNow(0), so only a copy cached no earlier than that moment is
        // reused.
        ResourceLoader.load(context, request.getContext(), item != null && item.getResourceItem() != null ? item.getResourceItem() : item,
                NativeDataLayerUtility.getDateTimeWithMinutesFromNow(0),
                (info, resource) -> {
                    JsonNode root;
                    // The stream is closed on every path, and a parse error is reported with a
                    // JSON: prefix before returning.
                    try (InputStream content = resource.getStream()) {
                        root = JsonFileReader.parse(content);
                    } catch (IOException e) {
                        errorHandler.invoke(new ReportPlusError("JSON: " + e.getMessage()));
                        return;
                    }
                    // This call sits outside the try, so a failure while building nodes is not
                    // reported as a JSON parse error.
                    handler.accept(root);
                }, errorHandler);
    }
}

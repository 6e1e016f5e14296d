/*
 * Maps URIs of the form local:/path onto files under the RootFolder provider setting. getResource
 * reads one file's bytes and content type, falling back to a class resource, and getChildren lists
 * a folder or an Excel workbook as metadata items. Paths always pass through relativePath and then
 * getFile, which keeps them inside RootFolder. CSV and JSON files and Excel sheets come back as
 * tabular items whose resource item is the file's own item, so reading them later fetches the file
 * through this provider.
 */
package com.lorvotor.reportplus.datalayer.providers.local;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.dashboardmodel.DataSource;
import com.lorvotor.reportplus.dashboardmodel.DataSourceItem;
import com.lorvotor.reportplus.datalayer.BaseDataProvider;
import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.DataLayerMetadataItemListSuccessBlock;
import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.ProviderDataRequest;
import com.lorvotor.reportplus.datalayer.ReportPlusError;
import com.lorvotor.reportplus.datalayer.api.MetadataItem;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderChildrenRequest;
import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.api.TaskHandle;
import com.lorvotor.reportplus.datalayer.providers.file.ExcelFileReader;
import com.lorvotor.reportplus.datalayer.providers.file.IResourceProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Local files (LOCALFILE): an item's URI "local:/path" names a file under the provider's
 * RootFolder setting or, when there is none, a resource beside the class given to
 * setResourcesClass. Browsing lists the folders and files under RootFolder: a CSV or JSON file
 * is an item of that kind, an Excel workbook a folder of its sheets, any other file a resource.
 */
public class LocalResourceProvider extends BaseDataProvider implements IResourceProvider {
    /**
     * Shared by every instance; the fallback lookup can find something only after a class has been
     * set.
     */
    private static Class<?> resourcesClass;

    public static void setResourcesClass(Class<?> value) {
        resourcesClass = value;
    }

    @Override
    public String getProviderKey() {
        return ProviderKeys.localFileProviderKey;
    }

    @Override
    public String getTitle() {
        return "Local files";
    }

    @Override
    public Resource getResource(IDataLayerContext context, ProviderDataRequest request) throws IOException {
        // A missing URI becomes the empty path, which is RootFolder itself; since that is a
        // folder, the read falls through to the class resource.
        String uri = (String) request.getDataSourceItem().getProperties().getObjectValue("URI");
        String path = relativePath(uri);
        File file = getFile(context, path);
        // A path that leaves RootFolder throws in getFile and never reaches the fallback; a
        // missing file, a folder, or the absence of a RootFolder does reach it.
        if (file != null && file.isFile())
            return new Resource(Files.readAllBytes(file.toPath()), contentType(path));
        // The name has no leading slash, so getResourceAsStream resolves it relative to the
        // package of resourcesClass; a null resource is allowed in try-with-resources and is not
        // closed.
        try (InputStream stream = resourcesClass == null ? null : resourcesClass.getResourceAsStream(path)) {
            if (stream == null)
                throw new FileNotFoundException("File not found: " + uri);
            return new Resource(stream.readAllBytes(), contentType(path));
        }
    }

    @Override
    public TaskHandle getChildren(IDataLayerContext context, MetadataProviderChildrenRequest request, DataLayerMetadataItemListSuccessBlock handler,
            DataLayerErrorBlock errorHandler) {
        BaseDataSource dataSource = request.getParentItem().getDataSource();
        BaseDataSourceItem parent = request.getParentItem().getDataSourceItem();
        String uri = parent == null ? "local:/" : (String) parent.getProperties().getObjectValue("URI");
        ArrayList<MetadataItem> items = new ArrayList<>();
        try {
            File folder = getFile(context, relativePath(uri));
            if (folder == null)
                throw new FileNotFoundException("The RootFolder of the local files is not set");
            // A workbook is browsed as a folder, and each sheet becomes an Excel item carrying its
            // sheet name in the Sheet property.
            if (isExcel(folder.getName())) {
                try (InputStream stream = new FileInputStream(folder)) {
                    for (String sheet : ExcelFileReader.getSheetNames(stream)) {
                        MetadataItem item = tabularItem(ProviderKeys.excelDataSourceKey, ProviderKeys.excelProviderKey, sheet, fileItem(dataSource, uri, folder.getName()));
                        item.getDataSourceItem().getProperties().setObjectValue("Sheet", sheet);
                        items.add(item);
                    }
                }
            } else {
                // listFiles returns null for a path that is not a folder, such as a plain
                // non-Excel file, and also on an I/O error.
                File[] files = folder.listFiles();
                if (files == null)
                    throw new FileNotFoundException("Folder not found: " + uri);
                // Folders come first because false sorts before true, then names in case-sensitive
                // order: a folder Z, then a.json, then b.csv.
                Arrays.sort(files, Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(File::getName));
                // Keeps the slash single: local:/ plus x.csv gives local:/x.csv, and local:/data
                // plus x.csv gives local:/data/x.csv.
                String prefix = uri.endsWith("/") ? uri : uri + "/";
                for (File file : files)
                    items.add(childItem(dataSource, prefix + file.getName(), file));
            }
        } catch (IOException | RuntimeException e) {
            // Any error, including one from the Excel reader, ends the listing, so the handler
            // never gets a partial list.
            errorHandler.invoke(new ReportPlusError(e.getMessage()));
            return new TaskHandle();
        }
        handler.invoke(items);
        return new TaskHandle();
    }

    private static MetadataItem childItem(BaseDataSource dataSource, String uri, File file) {
        String name = file.getName(), lower = name.toLowerCase();
        DataSourceItem fileItem = fileItem(dataSource, uri, name);
        if (lower.endsWith(".csv"))
            return tabularItem(ProviderKeys.csvDataSourceKey, ProviderKeys.csvProviderKey, name, fileItem);
        if (lower.endsWith(".json"))
            return tabularItem(ProviderKeys.jsonDataKey, ProviderKeys.jsonProviderKey, name, fileItem);
        MetadataItem item = new MetadataItem(dataSource, fileItem);
        // Folders and workbooks can be opened further, and only regular files have an asset to
        // read.
        item.setHasChildren(file.isDirectory() || isExcel(name));
        fileItem.setHasAsset(file.isFile());
        return item;
    }

    private static DataSourceItem fileItem(BaseDataSource dataSource, String uri, String title) {
        DataSourceItem item = new DataSourceItem();
        item.setId(uri);
        item.setDataSourceId(dataSource.getId());
        item.setTitle(title);
        item.getProperties().setObjectValue("URI", uri);
        return item;
    }

    /** An item of a file kind (CSV, JSON, an Excel sheet) that reads the given file. */
    private static MetadataItem tabularItem(String dataSourceId, String provider, String title, DataSourceItem file) {
        DataSource dataSource = new DataSource();
        dataSource.setId(dataSourceId);
        dataSource.setProvider(provider);
        DataSourceItem item = new DataSourceItem();
        // Only Excel items add the sheet to the id, which keeps sheets of one workbook apart:
        // local:/sales.xlsx with sheet Q1 gives local:/sales.xlsx#Q1.
        item.setId(file.getId() + (provider.equals(ProviderKeys.excelProviderKey) ? "#" + title : ""));
        item.setDataSourceId(dataSourceId);
        item.setTitle(title);
        item.setHasTabularData(true);
        // Links the tabular item to the file item, which JSONProvider passes to ResourceLoader to
        // read the file.
        item.setResourceItem(file);
        return new MetadataItem(dataSource, item);
    }

    private static boolean isExcel(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".xlsx") || lower.endsWith(".xls") || lower.endsWith(".xlsm");
    }

    private static String relativePath(String uri) {
        String path = uri == null ? "" : uri.startsWith("local:") ? uri.substring("local:".length()) : uri;
        return path.replaceFirst("^/+", "");
    }

    /** The file under RootFolder, or null without a RootFolder; a path out of it is not found. */
    private static File getFile(IDataLayerContext context, String path) throws IOException {
        Object rootFolder = context.getSettings().getProviderSettings(ProviderKeys.localFileProviderKey).getProperty("RootFolder");
        if (rootFolder == null)
            return null;
        // Canonical forms resolve .. and symbolic links before the check below.
        File root = new File((String) rootFolder).getCanonicalFile();
        File file = new File(root, path).getCanonicalFile();
        if (!file.toPath().startsWith(root.toPath()))
            throw new FileNotFoundException("File not found: " + path);
        return file;
    }

    private static String contentType(String path) {
        String lower = path.toLowerCase();
        // Three types are fixed; the rest, including .xls and .xlsm, come from URLConnection's
        // file-name map, and a name it does not know becomes application/octet-stream.
        String type = lower.endsWith(".csv") ? "text/csv" : lower.endsWith(".json") ? "application/json"
                : lower.endsWith(".xlsx") ? "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                : URLConnection.guessContentTypeFromName(path);
        return type != null ? type : "application/octet-stream";
    }
}

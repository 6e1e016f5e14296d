package com.lorvotor.reportplus.datalayer.providers.ssas;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSource;
import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.dashboardmodel.DashboardDataType;
import com.lorvotor.reportplus.dashboardmodel.DataSourceItem;
import com.lorvotor.reportplus.dashboardmodel.Field;
import com.lorvotor.reportplus.dashboardmodel.PivotVisualizationDataSpec;
import com.lorvotor.reportplus.dashboardmodel.XmlaDimension;
import com.lorvotor.reportplus.dashboardmodel.XmlaDimensionElement;
import com.lorvotor.reportplus.dashboardmodel.XmlaHierarchy;
import com.lorvotor.reportplus.dashboardmodel.XmlaHierarchyLevel;
import com.lorvotor.reportplus.dashboardmodel.XmlaMeasure;
import com.lorvotor.reportplus.dashboardmodel.XmlaSet;
import com.lorvotor.reportplus.datalayer.AuthenticationInfo;
import com.lorvotor.reportplus.datalayer.BaseDataProvider;
import com.lorvotor.reportplus.datalayer.DataLayerErrorBlock;
import com.lorvotor.reportplus.datalayer.DataLayerMetadataItemListSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataLayerWidgetSuccessBlock;
import com.lorvotor.reportplus.datalayer.DataTable;
import com.lorvotor.reportplus.datalayer.DataTableResult;
import com.lorvotor.reportplus.datalayer.IDataLayerContext;
import com.lorvotor.reportplus.datalayer.IWidgetDataProvider;
import com.lorvotor.reportplus.datalayer.ProviderDataRequest;
import com.lorvotor.reportplus.datalayer.ProviderVerifyConnectionRequest;
import com.lorvotor.reportplus.datalayer.ReportPlusError;
import com.lorvotor.reportplus.datalayer.TableSchemaColumn;
import com.lorvotor.reportplus.datalayer.WidgetDataRequest;
import com.lorvotor.reportplus.datalayer.api.MetadataItem;
import com.lorvotor.reportplus.datalayer.api.MetadataProviderChildrenRequest;
import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.api.TaskHandle;
import com.lorvotor.reportplus.datalayer.api.XmlaCubeInfo;
import com.lorvotor.reveal.e2adapter.http.DefaultHttpClient;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * Analysis Services over XMLA (SOAP over HTTP), with the data source's resolved credentials:
 * the schema rowsets of the item's cube for the XMLA editor, the cubes of the catalog to browse,
 * and an XMLA widget's table from an MDX query. Built with true it serves Azure Analysis Services
 * data sources. The server's URL is the data source's Url; the catalog is the item's, else the
 * data source's; the cube is the item's Cube.
 */
public class SsasDataProvider extends BaseDataProvider implements IWidgetDataProvider {
    private final boolean azure;

    public SsasDataProvider() {
        this(false);
    }

    public SsasDataProvider(boolean azure) {
        this.azure = azure;
    }

    @Override
    public String getProviderKey() {
        return azure ? ProviderKeys.azureAnalysisServicesKey : ProviderKeys.ssasProviderKey;
    }

    @Override
    public String getTitle() {
        return azure ? "Azure Analysis Services" : "Analysis Services";
    }

    @Override
    public TaskHandle verifyConnection(IDataLayerContext context, ProviderVerifyConnectionRequest request, DataLayerSuccessBlock handler,
            DataLayerErrorBlock errorHandler) {
        try {
            client(request.getDataSource(), null, request.getAuthenticationInfo()).discover("DBSCHEMA_CATALOGS", Map.of());
        } catch (IOException | RuntimeException e) {
            errorHandler.invoke(new ReportPlusError(e.getMessage()));
            return new TaskHandle();
        }
        handler.invoke();
        return new TaskHandle();
    }

    /** The cubes of the data source's catalog, each an item with its Catalog and Cube. */
    @Override
    public TaskHandle getChildren(IDataLayerContext context, MetadataProviderChildrenRequest request, DataLayerMetadataItemListSuccessBlock handler,
            DataLayerErrorBlock errorHandler) {
        BaseDataSource dataSource = request.getDataSource();
        getAuthenticationInfo(context, request.getContext(), dataSource, auth -> {
            ArrayList<MetadataItem> items = new ArrayList<>();
            try {
                for (Map<String, String> cube : client(dataSource, null, auth).discover("MDSCHEMA_CUBES", Map.of())) {
                    DataSourceItem item = new DataSourceItem();
                    item.setDataSourceId(dataSource.getId());
                    item.setTitle(cube.getOrDefault("CUBE_CAPTION", cube.get("CUBE_NAME")));
                    item.setDescription(cube.get("DESCRIPTION"));
                    item.getProperties().setObjectValue("Catalog", cube.get("CATALOG_NAME"));
                    item.getProperties().setObjectValue("Cube", cube.get("CUBE_NAME"));
                    MetadataItem child = new MetadataItem(dataSource, item);
                    child.setTitle(item.getTitle());
                    items.add(child);
                }
            } catch (IOException | RuntimeException e) {
                errorHandler.invoke(new ReportPlusError(e.getMessage()));
                return;
            }
            handler.invoke(items);
        }, errorHandler);
        return new TaskHandle();
    }

    /**
     * An XMLA widget's table: the members of its rows (pivot Rows, each naming a level or a
     * hierarchy) crossed, by the members of its pivot Columns crossed with its measures (pivot
     * Values); a column of captions for each row field and a number column for each measure under
     * each column tuple, named by the field after the tuple's captions ("2024|[Measures].[Sales]",
     * as the tabular engine names pivot columns).
     */
    @Override
    public TaskHandle getWidgetData(IDataLayerContext context, WidgetDataRequest request, ProviderDataRequest providerRequest,
            DataLayerWidgetSuccessBlock handler, DataLayerErrorBlock errorHandler) {
        if (!(request.getWidget().getVisualizationDataSpec() instanceof PivotVisualizationDataSpec pivot)) {
            return notSupported("this kind of widget", errorHandler);
        }
        DataTable table;
        try {
            List<String> measures = pivot.getValues().stream().map(Field::getFieldName).toList();
            List<String> rows = pivot.getRows().stream().map(f -> f.getFieldName() + ".MEMBERS").toList();
            List<String> across = pivot.getColumns().stream().map(f -> f.getFieldName() + ".MEMBERS * ").toList();
            XmlaClient.CellSet cellSet = client(providerRequest).execute("SELECT " + String.join("", across) + "{" + String.join(", ", measures) + "} ON COLUMNS"
                    + (rows.isEmpty() ? "" : ", NON EMPTY " + String.join(" * ", rows) + " ON ROWS") + " FROM " + bracket(cube(providerRequest)));

            ArrayList<TableSchemaColumn> columns = new ArrayList<>();
            for (Field f : pivot.getRows()) {
                columns.add(column(f, DashboardDataType.STRING1));
            }
            List<List<XmlaClient.Member>> heads = cellSet.getAxes().get(0);
            for (int c = 0; c < heads.size(); c++) {
                TableSchemaColumn column = column(pivot.getValues().get(c % measures.size()), DashboardDataType.NUMBER);
                String names = "", labels = "";
                for (XmlaClient.Member m : heads.get(c).subList(0, across.size())) {
                    names += m.getCaption() + "|";
                    labels += m.getCaption() + " / ";
                }
                column.setName(names + column.getName());
                column.setLabel(labels + column.getLabel());
                columns.add(column);
            }
            List<List<XmlaClient.Member>> tuples = cellSet.getAxes().size() > 1 ? cellSet.getAxes().get(1) : List.of(List.of());
            ArrayList<Object[]> data = new ArrayList<>();
            for (int r = 0; r < tuples.size(); r++) {
                Object[] row = new Object[columns.size()];
                List<XmlaClient.Member> tuple = tuples.get(r);
                for (int i = 0; i < tuple.size(); i++) {
                    row[i] = tuple.get(i).getCaption();
                }
                for (int c = 0; c < heads.size(); c++) {
                    XmlaClient.Cell cell = cellSet.getCell(r * heads.size() + c);
                    row[tuple.size() + c] = cell == null ? null : cell.getValue();
                }
                data.add(row);
            }
            table = new DataTable(columns, data);
        } catch (IOException | RuntimeException e) {
            errorHandler.invoke(new ReportPlusError(e.getMessage()));
            return new TaskHandle();
        }
        handler.invoke(new DataTableResult(table));
        return new TaskHandle();
    }

    /** The item's cube; a cube that the server does not list is an error. */
    public XmlaCubeInfo getCubeInfo(ProviderDataRequest request) throws IOException {
        List<Map<String, String>> cubes = discover(request, "MDSCHEMA_CUBES");
        if (cubes.isEmpty()) {
            throw new XmlaClient.XmlaException("The cube '" + cube(request) + "' was not found");
        }
        return new XmlaCubeInfo(json(cubes.get(0), "Name", "CUBE_NAME", "Caption", "CUBE_CAPTION", "Description", "DESCRIPTION",
                "Catalog", "CATALOG_NAME", "LastDataUpdate", "LAST_DATA_UPDATE"));
    }

    /** The dimensions of the cube, the measures dimension left out. */
    public ArrayList<XmlaDimension> getDimensions(ProviderDataRequest request) throws IOException {
        ArrayList<XmlaDimension> result = new ArrayList<>();
        for (Map<String, String> row : discover(request, "MDSCHEMA_DIMENSIONS")) {
            if (!"2".equals(row.get("DIMENSION_TYPE"))) {
                result.add(new XmlaDimension(json(row, "Name", "DIMENSION_NAME", "UniqueName", "DIMENSION_UNIQUE_NAME", "Caption",
                        "DIMENSION_CAPTION", "Description", "DESCRIPTION", "DimensionType", "DIMENSION_TYPE", "DefaultHierarchy", "DEFAULT_HIERARCHY")));
            }
        }
        return result;
    }

    public ArrayList<XmlaMeasure> getMeasures(ProviderDataRequest request) throws IOException {
        return list(discover(request, "MDSCHEMA_MEASURES"), row -> new XmlaMeasure(json(row, "Name", "MEASURE_NAME", "UniqueName",
                "MEASURE_UNIQUE_NAME", "Caption", "MEASURE_CAPTION", "Description", "DESCRIPTION", "FormatString", "DEFAULT_FORMAT_STRING",
                "Aggregator", "MEASURE_AGGREGATOR")));
    }

    /** The hierarchies of a dimension, or of the whole cube when the dimension is null. */
    public ArrayList<XmlaHierarchy> getHierarchies(ProviderDataRequest request, String dimensionUniqueName) throws IOException {
        return list(discover(request, "MDSCHEMA_HIERARCHIES", "DIMENSION_UNIQUE_NAME", dimensionUniqueName), row -> new XmlaHierarchy(json(row,
                "Name", "HIERARCHY_NAME", "UniqueName", "HIERARCHY_UNIQUE_NAME", "Caption", "HIERARCHY_CAPTION", "Description", "DESCRIPTION",
                "DimensionUniqueName", "DIMENSION_UNIQUE_NAME", "DefaultMember", "DEFAULT_MEMBER", "AllMember", "ALL_MEMBER")));
    }

    public ArrayList<XmlaHierarchyLevel> getHierarchyLevels(ProviderDataRequest request, String hierarchyUniqueName) throws IOException {
        return list(discover(request, "MDSCHEMA_LEVELS", "HIERARCHY_UNIQUE_NAME", hierarchyUniqueName), row -> new XmlaHierarchyLevel(json(row,
                "Name", "LEVEL_NAME", "UniqueName", "LEVEL_UNIQUE_NAME", "Caption", "LEVEL_CAPTION", "HierarchyUniqueName", "HIERARCHY_UNIQUE_NAME",
                "LevelNumber", "LEVEL_NUMBER", "Cardinality", "LEVEL_CARDINALITY")));
    }

    public ArrayList<XmlaSet> getSets(ProviderDataRequest request) throws IOException {
        return list(discover(request, "MDSCHEMA_SETS"), row -> {
            HashMap json = json(row, "Name", "SET_NAME", "Caption", "SET_CAPTION", "Description", "DESCRIPTION", "Expression", "EXPRESSION",
                    "Hierarchy", "DIMENSIONS");
            json.put("UniqueName", bracket(row.get("SET_NAME")));
            return new XmlaSet(json);
        });
    }

    /** The members of a level, or of the whole hierarchy when the level is null, in hierarchy order. */
    public ArrayList<XmlaDimensionElement> getMembers(ProviderDataRequest request, String hierarchyUniqueName, String levelUniqueName)
            throws IOException {
        return list(discover(request, "MDSCHEMA_MEMBERS", "HIERARCHY_UNIQUE_NAME", hierarchyUniqueName, "LEVEL_UNIQUE_NAME", levelUniqueName),
                SsasDataProvider::element);
    }

    /**
     * The members whose caption holds the text, ignoring case, the first maxResults of them (all
     * for 0): {elements, count}, count being the number of all that match.
     */
    public HashMap<String, Object> searchMembers(ProviderDataRequest request, String hierarchyUniqueName, String levelUniqueName, String text,
            int maxResults) throws IOException {
        String search = text == null ? "" : text.toLowerCase(Locale.ROOT);
        ArrayList<HashMap> elements = new ArrayList<>();
        int count = 0;
        for (XmlaDimensionElement e : getMembers(request, hierarchyUniqueName, levelUniqueName)) {
            HashMap json = e.toJson();
            if (String.valueOf(json.get("Caption")).toLowerCase(Locale.ROOT).contains(search) && (maxResults <= 0 || count++ < maxResults)) {
                elements.add(json);
            }
        }
        HashMap<String, Object> result = new HashMap<>();
        result.put("elements", elements);
        result.put("count", maxResults <= 0 ? elements.size() : count);
        return result;
    }

    /** The member and its ancestors, from the top of its hierarchy down. */
    public ArrayList<XmlaDimensionElement> getElementPath(ProviderDataRequest request, String memberUniqueName) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>(discover(request, "MDSCHEMA_MEMBERS", "MEMBER_UNIQUE_NAME", memberUniqueName,
                "TREE_OP", "40"));
        rows.sort(Comparator.comparingInt(row -> Integer.parseInt(row.get("LEVEL_NUMBER"))));
        return list(rows, SsasDataProvider::element);
    }

    private static XmlaDimensionElement element(Map<String, String> row) {
        HashMap json = json(row, "Name", "MEMBER_NAME", "UniqueName", "MEMBER_UNIQUE_NAME", "Caption", "MEMBER_CAPTION", "LevelUniqueName",
                "LEVEL_UNIQUE_NAME", "LevelNumber", "LEVEL_NUMBER", "ParentUniqueName", "PARENT_UNIQUE_NAME");
        json.put("HasChildren", !"0".equals(row.getOrDefault("CHILDREN_CARDINALITY", "0")));
        return new XmlaDimensionElement(json);
    }

    /** A schema rowset of the item's cube, further restricted by column and value pairs (a null value restricts nothing). */
    private List<Map<String, String>> discover(ProviderDataRequest request, String requestType, String... restrictions) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("CUBE_NAME", cube(request));
        for (int i = 0; i < restrictions.length; i += 2) {
            if (restrictions[i + 1] != null) {
                map.put(restrictions[i], restrictions[i + 1]);
            }
        }
        return client(request).discover(requestType, map);
    }

    private XmlaClient client(ProviderDataRequest request) {
        return client(request.getDataSource(), request.getDataSourceItem(), request.getAuthenticationInfo());
    }

    /** A client for the data source's server, the catalog and effective user set, with the credentials as headers. */
    private XmlaClient client(BaseDataSource dataSource, BaseDataSourceItem dataSourceItem, AuthenticationInfo auth) {
        String url = azure ? AzureAnalysisServicesProviderModel.getURL(dataSource) : (String) dataSource.getProperties().getObjectValue("Url");
        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("The " + getTitle() + " data source has no XMLA URL");
        }
        Object catalog = dataSourceItem == null ? null : dataSourceItem.getProperties().getObjectValue("Catalog");
        return new XmlaClient(url, DefaultHttpClient.authenticationHeaders(auth))
                .setProperty("Catalog", (String) (catalog != null ? catalog : dataSource.getProperties().getObjectValue("Catalog")))
                .setProperty("EffectiveUserName", (String) dataSource.getProperties().getObjectValue(SsasProviderModel.effectiveUserName));
    }

    private static String cube(ProviderDataRequest request) {
        String cube = (String) request.getDataSourceItem().getProperties().getObjectValue("Cube");
        if (cube == null || cube.isEmpty()) {
            throw new IllegalArgumentException("The data source item names no cube");
        }
        return cube;
    }

    private static TableSchemaColumn column(Field field, DashboardDataType type) {
        TableSchemaColumn column = new TableSchemaColumn();
        column.setName(field.getFieldName());
        column.setLabel(field.getFieldLabel() != null ? field.getFieldLabel() : field.getFieldName());
        column.setType(type);
        return column;
    }

    /** The columns of a schema row under model keys, given as key and column pairs; counts and numbers as integers. */
    private static HashMap json(Map<String, String> row, String... keysAndColumns) {
        HashMap json = new HashMap();
        for (int i = 0; i < keysAndColumns.length; i += 2) {
            String column = keysAndColumns[i + 1], value = row.get(column);
            if (value != null) {
                boolean integer = column.matches(".*_(NUMBER|CARDINALITY|TYPE|AGGREGATOR)") && value.matches("-?\\d+");
                json.put(keysAndColumns[i], integer ? Integer.valueOf(value) : value);
            }
        }
        return json;
    }

    private static <T> ArrayList<T> list(List<Map<String, String>> rows, Function<Map<String, String>, T> builder) {
        ArrayList<T> result = new ArrayList<>();
        rows.forEach(row -> result.add(builder.apply(row)));
        return result;
    }

    private static String bracket(String name) {
        return "[" + name.replace("]", "]]") + "]";
    }
}

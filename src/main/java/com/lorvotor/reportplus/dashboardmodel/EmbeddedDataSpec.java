/*
 * Captured widget output for an export, built by the three from* factories. Each factory sets one
 * of data, resource or error. Every factory starts from forWidget, which copies the data source
 * item and expiration off the widget's current spec, so the embedded spec still names the same
 * source. The JSON constructor rebuilds a DataTable from Columns and Rows and restores the content
 * type into a new map under _contentType. toJson writes those same keys back.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.DataTable;
import com.lorvotor.reportplus.datalayer.IDataTable;
import com.lorvotor.reportplus.datalayer.IDataTableResult;
import com.lorvotor.reportplus.datalayer.JsonUtility;
import com.lorvotor.reportplus.datalayer.RPExportDataObjectBase;
import com.lorvotor.reportplus.datalayer.TableSchemaColumn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A widget's data already fetched, put in the dashboard for an export: the data, the resource (as
 * base64 with its content description) or the error that fetching gave. It keeps the data source
 * item and expiration of the widget's spec. In JSON, the data as {Columns: [name], Rows: [[value]]},
 * a resource as {Resource, ContentType}, an error as {Error}: what the export page draws.
 */
public class EmbeddedDataSpec extends DataSpec
{
    static final String TYPE = "EmbeddedDataSpec";

    private IDataTable data;
    private String resource;
    private HashMap<String, Object> resourceContent;
    private String error;

    public EmbeddedDataSpec()
    {
    }

    public EmbeddedDataSpec(HashMap json)
    {
        super(json);
        // The presence of Columns is what marks table data. Each name becomes a TableSchemaColumn
        // with only its name set, so no other schema detail is rebuilt.
        if (json.get("Columns") != null)
        {
            ArrayList<TableSchemaColumn> columns = new ArrayList<TableSchemaColumn>();
            for (Object name : (List)json.get("Columns"))
            {
                TableSchemaColumn column = new TableSchemaColumn();
                column.setName((String)name);
                columns.add(column);
            }
            ArrayList<Object[]> rows = new ArrayList<Object[]>();
            // Each row list becomes an Object[] in column order; for example [[1, "a"]] gives one
            // row holding 1 and "a".
            for (Object row : (List)json.get("Rows"))
                rows.add(((List)row).toArray());
            data = new DataTable(columns, rows);
        }
        resource = JsonUtility.loadString(json, "Resource");
        if (json.get("ContentType") != null)
        {
            resourceContent = new HashMap<String, Object>();
            // Only the content type is restored. Other entries the resourceContent map held when
            // it was saved are not written by toJson, so they cannot come back here.
            resourceContent.put("_contentType", json.get("ContentType"));
        }
        error = JsonUtility.loadString(json, "Error");
    }

    /**
     * Shared start for the factories. A widget without a data spec gives an embedded spec with a
     * null item and an expiration of 0.
     */
    private static EmbeddedDataSpec forWidget(Widget widget)
    {
        EmbeddedDataSpec spec = new EmbeddedDataSpec();
        if (widget.getDataSpec() != null)
        {
            // The item reference is shared with the widget's spec, not copied.
            spec.setDataSourceItem(widget.getDataSpec().getDataSourceItem());
            spec.setExpiration(widget.getDataSpec().getExpiration());
        }
        return spec;
    }

    public static EmbeddedDataSpec fromData(IDataTableResult result, Widget widget)
    {
        EmbeddedDataSpec spec = forWidget(widget);
        // Only the table is kept; the result object around it is not stored.
        spec.data = result.getTable();
        return spec;
    }

    public static EmbeddedDataSpec fromError(String error, Widget widget)
    {
        EmbeddedDataSpec spec = forWidget(widget);
        spec.error = error;
        return spec;
    }

    public static EmbeddedDataSpec fromResource(String base64Resource, HashMap<String, Object> resourceContent, Widget widget)
    {
        EmbeddedDataSpec spec = forWidget(widget);
        spec.resource = base64Resource;
        // The caller's map is kept by reference, and only its _contentType entry reaches the JSON.
        spec.resourceContent = resourceContent;
        return spec;
    }

    /**
     * The widget's data; null for a resource or an error.
     */
    public IDataTable getData()
    {
        return data;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        json.put("_type", TYPE);
        if (data != null)
            RPExportDataObjectBase.saveTable(json, "Columns", "Rows", data);
        JsonUtility.saveObject(json, "Resource", resource);
        // No map, or a map without _contentType, gives null for ContentType.
        JsonUtility.saveObject(json, "ContentType", resourceContent != null ? resourceContent.get("_contentType") : null);
        JsonUtility.saveObject(json, "Error", error);
        return json;
    }
}

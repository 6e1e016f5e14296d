/*
 * Represents one export item and writes it as a JSON map. An image item carries its base64
 * capture, and a data item carries its table turned into column names and rows of values.
 * saveTable is public and static, so it works for any IDataTable and any pair of keys.
 */
package com.lorvotor.reportplus.datalayer;

import com.lorvotor.reportplus.dashboardmodel.Widget;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An item of an export: a capture (PNG as base64) or a widget's data. In JSON (the export tool's
 * .data), {type, title, image} or {type, title, columns: [name], rows: [[value]]}.
 */
public class RPExportDataObjectBase
{
    private final RPExportDataObjectType type;
    private final String title;
    private final IDataTable table;
    private final String image;

    public RPExportDataObjectBase(RPExportDataObjectType type, String title, IDataTable table, String image)
    {
        this.type = type;
        this.title = title;
        this.table = table;
        this.image = image;
    }

    /**
     * A widget's data for a data export (Excel, CSV).
     */
    public RPExportDataObjectBase(Widget widget, IDataTable table, RPExportOptionsObject options)
    {
        // A widget without a title gets an empty string, so a data item's title is never null. No
        // image is kept for a data item.
        this(RPExportDataObjectType.DATA, widget.getTitle() != null ? widget.getTitle() : "", table, null);
    }

    public String getImage()
    {
        return image;
    }

    public HashMap toJson()
    {
        HashMap json = new HashMap();
        json.put("type", type.name());
        json.put("title", title);
        JsonUtility.saveObject(json, "image", image);
        // The columns and rows keys are written only when a table is set, so an image item has
        // neither key.
        if (table != null)
            saveTable(json, "columns", "rows", table);
        return json;
    }

    /**
     * Puts a table's column names (labels where set) and its rows of JSON values under the keys.
     */
    public static void saveTable(HashMap json, String columnsKey, String rowsKey, IDataTable table)
    {
        ArrayList<String> columns = new ArrayList<String>();
        for (TableSchemaColumn column : table.getColumns())
            columns.add(column.getLabel() != null ? column.getLabel() : column.getName());
        ArrayList rows = new ArrayList();
        // Reads every cell by row, then column index, and passes each value through
        // JsonUtility.toJsonValue before it goes into the row.
        for (int r = 0; r < table.getRowCount(); r++)
        {
            ArrayList row = new ArrayList();
            for (int c = 0; c < table.getColumnCount(); c++)
                row.add(JsonUtility.toJsonValue(table.getValue(r, c)));
            rows.add(row);
        }
        json.put(columnsKey, columns);
        json.put(rowsKey, rows);
    }
}

/*
 * Models one dashboard widget and moves it to and from its JSON map. The constructor reads the
 * layout values and hands each nested object to the matching fromJson factory, so the data spec
 * and visualization objects come back as the subclasses their _type names; toJson writes the same
 * keys back. The export helpers look only at the data spec: a widget takes part in an Excel export
 * and yields a table only when its DataSpec is an EmbeddedDataSpec holding data.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.IDataTable;
import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.HashMap;

/**
 * A widget of a dashboard: its place in the layout (row and column span), the data it shows
 * (DataSpec), how the visualization uses that data (VisualizationDataSpec) and how it is drawn
 * (VisualizationSettings).
 */
public class Widget extends DashboardModelObject
{
    private String id;
    private String title;
    private int rowSpan;
    private int columnSpan;
    private DataSpec dataSpec;
    private VisualizationDataSpec visualizationDataSpec;
    private VisualizationSettings visualizationSettings;

    /**
     * Leaves every reference null and both spans 0; callers set the parts they need before toJson.
     */
    public Widget()
    {
    }

    public Widget(HashMap json)
    {
        super(json);
        id = JsonUtility.loadString(json, "Id");
        title = JsonUtility.loadString(json, "Title");
        // A missing RowSpan or ColumnSpan loads as 0.
        rowSpan = JsonUtility.loadInt(json, "RowSpan", 0);
        columnSpan = JsonUtility.loadInt(json, "ColumnSpan", 0);
        // Each factory picks the subclass from the nested map's _type, so a widget's parts keep
        // their concrete classes across a load.
        dataSpec = JsonUtility.loadObject(json, "DataSpec", DataSpec::fromJson);
        visualizationDataSpec = JsonUtility.loadObject(json, "VisualizationDataSpec", VisualizationDataSpec::fromJson);
        visualizationSettings = JsonUtility.loadObject(json, "VisualizationSettings", VisualizationSettings::fromJson);
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getRowSpan()
    {
        return rowSpan;
    }

    public void setRowSpan(int rowSpan)
    {
        this.rowSpan = rowSpan;
    }

    public int getColumnSpan()
    {
        return columnSpan;
    }

    public void setColumnSpan(int columnSpan)
    {
        this.columnSpan = columnSpan;
    }

    public DataSpec getDataSpec()
    {
        return dataSpec;
    }

    public void setDataSpec(DataSpec dataSpec)
    {
        this.dataSpec = dataSpec;
    }

    public VisualizationDataSpec getVisualizationDataSpec()
    {
        return visualizationDataSpec;
    }

    public void setVisualizationDataSpec(VisualizationDataSpec visualizationDataSpec)
    {
        this.visualizationDataSpec = visualizationDataSpec;
    }

    public VisualizationSettings getVisualizationSettings()
    {
        return visualizationSettings;
    }

    public void setVisualizationSettings(VisualizationSettings visualizationSettings)
    {
        this.visualizationSettings = visualizationSettings;
    }

    /**
     * Whether an Excel export takes this widget: it does once its data has been embedded for the
     * export.
     */
    public boolean getSupportsExportToExcel()
    {
        // Both checks are needed: an EmbeddedDataSpec whose getData is null is not exportable, and
        // any other DataSpec, or none, gives false.
        return dataSpec instanceof EmbeddedDataSpec && ((EmbeddedDataSpec) dataSpec).getData() != null;
    }

    /**
     * The data embedded for an export (EmbeddedDataSpec), or null.
     */
    public IDataTable getEmbeddedDataTable()
    {
        // Null both for other DataSpec kinds and for an EmbeddedDataSpec that holds no data yet.
        return dataSpec instanceof EmbeddedDataSpec ? ((EmbeddedDataSpec) dataSpec).getData() : null;
    }

    @Override
    public HashMap toJson()
    {
        HashMap json = super.toJson();
        JsonUtility.saveObject(json, "Id", id);
        JsonUtility.saveObject(json, "Title", title);
        // The spans are always written, 0 included, while the reference-typed parts go through
        // saveObject.
        json.put("RowSpan", rowSpan);
        json.put("ColumnSpan", columnSpan);
        JsonUtility.saveObject(json, "DataSpec", dataSpec);
        JsonUtility.saveObject(json, "VisualizationDataSpec", visualizationDataSpec);
        JsonUtility.saveObject(json, "VisualizationSettings", visualizationSettings);
        return json;
    }
}

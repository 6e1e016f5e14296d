/*
 * Holds one export job's document settings and items, and flattens them into the JSON map the
 * export tool reads. The constructor fixes the texts and both item lists. Orientation, logo, color
 * and the Excel mode are set afterwards; until then they are false, null, 0 and 0
 * (INCLUDE_VISUALIZATION_DONT_INCLUDE). toJson writes each item through the item's own toJson, in
 * list order.
 */
package com.lorvotor.reportplus.datalayer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the export tool is given (the .data file): the format, the dashboard's title and texts,
 * the page orientation, the logo (base64), the branding color, how an Excel file takes the
 * visualizations, the captures and the widgets' data. In JSON, {format, title, poweredBy,
 * createdBy, userLanguage, isLandscape, logo, color, includeVisualizationExcel, captures: [item],
 * widgetsData: [item]} (items: RPExportDataObjectBase).
 */
public class RPExportDashboardObjectBase
{
    /**
     * These are the codes stored in includeVisualizationExcel and written unchanged to the JSON as
     * plain ints.
     */
    public static final int INCLUDE_VISUALIZATION_DONT_INCLUDE = 0;
    public static final int INCLUDE_VISUALIZATION_INCLUDE = 1;
    public static final int INCLUDE_VISUALIZATION_DIFF_SHEET = 2;

    private final String format;
    private final String title;
    private final String poweredBy;
    private final String createdBy;
    private final String userLanguage;
    private final ArrayList<RPExportDataObjectBase> captures;
    private final ArrayList<RPExportDataObjectBase> widgetsData;
    private boolean isLandscape;
    private String logoObj;
    private int color;
    private int includeVisualizationExcel;

    public RPExportDashboardObjectBase(String format, String title, String poweredBy, String createdBy, String userLanguage, ArrayList<RPExportDataObjectBase> captures, ArrayList<RPExportDataObjectBase> widgetsData)
    {
        this.format = format;
        this.title = title;
        this.poweredBy = poweredBy;
        this.createdBy = createdBy;
        this.userLanguage = userLanguage;
        // Both lists are kept as given, not copied, and must not be null, because toJson iterates
        // them.
        this.captures = captures;
        this.widgetsData = widgetsData;
    }

    public boolean setIsLandscape(boolean value)
    {
        isLandscape = value;
        return value;
    }

    public String setLogoObj(String value)
    {
        logoObj = value;
        return value;
    }

    public int setColor(int value)
    {
        color = value;
        return value;
    }

    public int setIncludeVisualizationExcel(int value)
    {
        includeVisualizationExcel = value;
        return value;
    }

    /**
     * format and title are always put, even when null. The optional texts and the logo go through
     * JsonUtility.saveObject, and the flag, color and Excel mode are written as primitive values.
     */
    public HashMap toJson()
    {
        HashMap json = new HashMap();
        json.put("format", format);
        json.put("title", title);
        JsonUtility.saveObject(json, "poweredBy", poweredBy);
        JsonUtility.saveObject(json, "createdBy", createdBy);
        JsonUtility.saveObject(json, "userLanguage", userLanguage);
        json.put("isLandscape", isLandscape);
        JsonUtility.saveObject(json, "logo", logoObj);
        json.put("color", color);
        json.put("includeVisualizationExcel", includeVisualizationExcel);
        json.put("captures", toJsonList(captures));
        json.put("widgetsData", toJsonList(widgetsData));
        return json;
    }

    /**
     * Keeps the list order, so captures and widget data reach the tool in the order the lists hold
     * them. A null list throws NullPointerException.
     */
    private static ArrayList toJsonList(ArrayList<RPExportDataObjectBase> items)
    {
        ArrayList list = new ArrayList();
        for (RPExportDataObjectBase item : items)
            list.add(item.toJson());
        return list;
    }
}

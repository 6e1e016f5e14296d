/*
 * Collects export captures and counts widget and dashboard captures while the constructor adds
 * them. Because add is private, the counts reflect only the list passed at construction. Items
 * added later through the list returned by getItems do not change the counts.
 */
package com.lorvotor.reveal.engine.api;

import java.util.ArrayList;

public class ExportItemsResult {

    ArrayList<ExportItemResult> _items = new ArrayList();
    int _dashboardCaptures = 0;
    int _widgetCaptures = 0;

    public int getDashboardCaptures() {
        return _dashboardCaptures;
    }

    public int getWidgetCaptures() {
        return _widgetCaptures;
    }

    public ArrayList<ExportItemResult> getItems() {
        return _items;
    }

    /**
     * images must be non-null; items keep their list order, and a null element throws when add
     * calls getType.
     */
    public ExportItemsResult(ArrayList<ExportItemResult> images) {
        for (int i = 0; i < images.size(); i++) {
            add(images.get(i));
        }
    }

    private void add(ExportItemResult item) {
        // An item with a null type is still stored but raises neither count, so the counts can sum
        // to less than the item total.
        if (item.getType() == ExportItemResult.ExportItemType.Widget) {
            _widgetCaptures++;
        }
        if (item.getType() == ExportItemResult.ExportItemType.Dashboard) {
            _dashboardCaptures++;
        }

        _items.add(item);
    }
}

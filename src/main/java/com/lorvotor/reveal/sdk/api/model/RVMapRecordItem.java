/*
 * Per-record display state: name, key, label with its centre and font size, marker colour and line
 * points, and a focus flag. Static helpers scan an ArrayList of these items to clear focus, find
 * the focused item, look an item up by name or key, or list the names. The hover and selection
 * flags are static, so every instance shares one value, and clearFocus on any item resets them.
 */
package com.lorvotor.reveal.sdk.api.model;

import java.util.ArrayList;

public class RVMapRecordItem {
    private String _fieldName;

    public String setFieldName(String value) {
        _fieldName = value;
        return value;
    }
    public String getFieldName() {
        return _fieldName;
    }

    private int _index;
    public int setIndex(int value) {
        _index = value;
        return value;
    }
    public int getIndex() {
        return _index;
    }

    private boolean _isFocused;
    public boolean setIsFocused(boolean value) {
        _isFocused = value;
        return value;
    }
    public boolean getIsFocused() {
        return _isFocused;
    }

    private String _label;
    public String setLabel(String value) {
        _label = value;
        return value;
    }
    public String getLabel() {
        return _label;
    }

    private double _labelCenterX;
    public double setLabelCenterX(double value) {
        _labelCenterX = value;
        return value;
    }
    public double getLabelCenterX() {
        return _labelCenterX;
    }

    private double _labelCenterY;
    public double setLabelCenterY(double value) {
        _labelCenterY = value;
        return value;
    }
    public double getLabelCenterY() {
        return _labelCenterY;
    }

    private int _labelFontSize;
    public int setLabelFontSize(int value) {
        _labelFontSize = value;
        return value;
    }
    public int getLabelFontSize() {
        return _labelFontSize;
    }

    private String _mappingKey;
    public String setMappingKey(String value) {
        _mappingKey = value;
        return value;
    }
    public String getMappingKey() {
        return _mappingKey;
    }

    private String _markerColor;
    public String setMarkerColor(String value) {
        _markerColor = value;
        return value;
    }
    public String getMarkerColor() {
        return _markerColor;
    }

    private boolean _markerInside;
    public boolean setMarkerInside(boolean value) {
        _markerInside = value;
        return value;
    }
    public boolean getMarkerInside() {
        return _markerInside;
    }

    private Object[][] _markerLinePoints;
    public Object[][] setMarkerLinePoints(Object[][] value) {
        _markerLinePoints = value;
        return value;
    }
    public Object[][] getMarkerLinePoints() {
        return _markerLinePoints;
    }

    private String _name;
    public String setName(String value) {
        _name = value;
        return value;
    }
    public String getName() {
        return _name;
    }

    private String _recordKey;
    public String setRecordKey(String value) {
        _recordKey = value;
        return value;
    }
    public String getRecordKey() {
        return _recordKey;
    }

    /**
     * The label starts as the empty string and the field name as "Name", the value clearFocus
     * treats as the default. The name and the record key stay null until set.
     */
    public RVMapRecordItem(int recordIndex) {
        super();
        setIndex(recordIndex);
        setLabel("");
        setFieldName("Name");
    }

    public boolean clearFocus() {
        // A refresh is needed if this item was focused, if its field name is not "Name", or if the
        // shared hover or select flag was set. A null field name throws NullPointerException. The
        // field name itself is left as it is.
        boolean refreshRequired = getIsFocused() || !getFieldName().equals("Name") ||
                isHovered || isSelected;
        setIsFocused(false);
        isHovered = false;
        isSelected = false;
        return refreshRequired;
    }

    /**
     * These flags are static, so they are shared by all records rather than kept per record.
     */
    public static boolean isHovered = false;
    public static boolean isSelected = false;

    /**
     * Calls clearFocus on every item and does not stop at the first change, so all items end up
     * cleared. Returns true if any item needed a refresh, and false for a null or empty list. Each
     * element must be an RVMapRecordItem, or the cast throws ClassCastException.
     */
    public static boolean clearFocusedRecord(ArrayList recordItems) {
        if (recordItems == null || recordItems.size() == 0)
            return false;
        boolean refreshRequired = false;
        for (int i = 0; i < recordItems.size(); i ++) {
            RVMapRecordItem mapRecordItem = (RVMapRecordItem)recordItems.get(i);
            if (mapRecordItem.clearFocus())
                refreshRequired = true;
        }
        return refreshRequired;
    }

    /**
     * Returns the first focused item in list order. Returns null when no item is focused or when
     * the list is null or empty.
     */
    public static RVMapRecordItem resolveFocusedRecord(ArrayList recordItems) {
        if (recordItems == null || recordItems.size() == 0)
            return null;
        RVMapRecordItem mapRecordItem = null;
        for (int i = 0; i < recordItems.size(); i ++) {
            RVMapRecordItem item = (RVMapRecordItem)recordItems.get(i);
            if (item.getIsFocused())
            {
                mapRecordItem = item;
                break;
            }
        }
        return mapRecordItem;
    }

    /**
     * Items are checked in list order, each by name first and then by label, and the first match
     * on either wins. For example, if item 0 is named "Paris" and item 1 is labelled "Paris", item
     * 0 is returned. A null name on any item reached throws NullPointerException, while a null
     * label is skipped.
     */
    public static RVMapRecordItem resolveRecordByName(ArrayList recordItems, String name) {
        RVMapRecordItem mapRecordItem = null;
        if (name == null || recordItems == null || recordItems.size() == 0)
            return mapRecordItem;
        for (int i = 0; i < recordItems.size(); i ++) {
            RVMapRecordItem item = (RVMapRecordItem) recordItems.get(i);
            if (item.getName().equals(name))
            {
                mapRecordItem = item;
                break;
            }
            if (item.getLabel() != null && item.getLabel().equals(name))
            {
                mapRecordItem = item;
                break;
            }
        }
        return mapRecordItem;
    }

    /**
     * Same scan as the name lookup, but it matches the record key first and the label second. Any
     * item reached must have a non-null key, or the call throws NullPointerException.
     */
    public static RVMapRecordItem resolveRecordByKey(ArrayList recordItems, String key) {
        RVMapRecordItem mapRecordItem = null;
        if (key == null || recordItems == null || recordItems.size() == 0)
            return mapRecordItem;
        for (int i = 0; i < recordItems.size(); i ++) {
            RVMapRecordItem item = (RVMapRecordItem) recordItems.get(i);
            if (item.getRecordKey().equals(key))
            {
                mapRecordItem = item;
                break;
            }
            if (item.getLabel() != null && item.getLabel().equals(key))
            {
                mapRecordItem = item;
                break;
            }
        }
        return mapRecordItem;
    }

    /**
     * Copies each item's name into an array of the same length and order, so null names stay null.
     * A null list throws NullPointerException.
     */
    public static String[] resolveRecordNames(ArrayList recordItems) {
        String[] recordNames = new String[recordItems.size()];
        for (int i = 0; i < recordItems.size(); i ++)
        {
            RVMapRecordItem item = (RVMapRecordItem) recordItems.get(i);
            recordNames[i] = item.getName();
        }
        return recordNames;
    }
}

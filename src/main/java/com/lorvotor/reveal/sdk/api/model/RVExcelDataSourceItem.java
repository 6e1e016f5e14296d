/*
 * Resource-based item that says which part of a spreadsheet resource to read: a sheet, a cell
 * range, a named range or a pivot table, plus whether the first row holds labels. The constructor
 * makes a fresh RVExcelDataSource for each item and passes it, with the resource item, to the
 * parent. Setters store and return their argument, and nothing checks which of the selectors are
 * set.
 */
package com.lorvotor.reveal.sdk.api.model;

public class RVExcelDataSourceItem extends RVResourceBasedDataSourceItem {
    private String _sheet;
    private RVExcelRange _range;
    private String _namedRange;
    private String _pivotTable;
    private boolean _firstRowContainsLabels;

    public RVExcelDataSourceItem(IRVResourceItem resourceItem) {
        super(new RVExcelDataSource(), resourceItem);
        // Labels default to true here, because a boolean field would otherwise start false.
        setFirstRowContainsLabels(true);
    }

    public String setSheet(String value) {
        _sheet = value;
        return value;
    }
    public String getSheet() {
        return _sheet;
    }

    public RVExcelRange setRange(RVExcelRange value) {
        _range = value;
        return value;
    }
    public RVExcelRange getRange() {
        return _range;
    }

    public String setNamedRange(String value) {
        _namedRange = value;
        return value;
    }
    public String getNamedRange() {
        return _namedRange;
    }

    public String setPivotTable(String value) {
        _pivotTable = value;
        return value;
    }
    public String getPivotTable() {
        return _pivotTable;
    }

    public boolean setFirstRowContainsLabels(boolean value) {
        _firstRowContainsLabels = value;
        return value;
    }
    public boolean getFirstRowContainsLabels() {
        return _firstRowContainsLabels;
    }
}

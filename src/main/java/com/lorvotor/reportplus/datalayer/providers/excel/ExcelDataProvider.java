/*
 * Turns an item's Excel settings into arguments for ExcelFileReader: a sheet name, an optional
 * rectangle, an optional named range and the labels flag. BaseFileDataProvider supplies the stream
 * and calls read.
 */
package com.lorvotor.reportplus.datalayer.providers.excel;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.dashboardmodel.ExcelRange;
import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.providers.file.BaseFileDataProvider;
import com.lorvotor.reportplus.datalayer.providers.file.ExcelFileReader;
import com.lorvotor.reportplus.datalayer.providers.file.FileTable;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Excel workbooks: the item's Sheet, or its Range of that sheet (an ExcelRange, or its JSON), or
 * its NamedRange; the TITLES_IN_FIRST_ROW parameter (true when absent) says whether the first
 * row holds the column names.
 */
public class ExcelDataProvider extends BaseFileDataProvider {
    @Override
    public String getProviderKey() {
        return ProviderKeys.excelProviderKey;
    }

    @Override
    public String getTitle() {
        return "Excel";
    }

    @Override
    protected FileTable read(InputStream content, BaseDataSourceItem item) throws IOException {
        Object rawRange = item.getProperties().getObjectValue("Range");
        // Range may arrive as a raw HashMap, as parsed from JSON, or as an ExcelRange object. Any
        // other non-null type throws ClassCastException, which loadData catches and reports as a
        // read error.
        ExcelRange range = rawRange instanceof HashMap ? ExcelRange.fromJson((HashMap) rawRange) : (ExcelRange) rawRange;
        // The rectangle is flattened in the order ExcelFileReader expects: {locationX, locationY,
        // lengthX, lengthY}. A null range means the sheet's used area, and a named range that
        // exists in the workbook overrides both the sheet and the range.
        return ExcelFileReader.read(content, (String) item.getProperties().getObjectValue("Sheet"),
                range == null ? null : new int[] { range.getLocationX(), range.getLocationY(), range.getLengthX(), range.getLengthY() },
                (String) item.getProperties().getObjectValue("NamedRange"),
                item.getParameters().getBoolValue("TITLES_IN_FIRST_ROW", true));
    }
}

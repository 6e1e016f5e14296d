/*
 * Turns one area of an Excel workbook into a FileTable through Apache POI. read first settles the
 * sheet and the inclusive row and column bounds: from a defined name if one matches, otherwise
 * from the given rectangle or the sheet's used cells. It then walks those rows, taking labels from
 * the first row or numbering the columns, and converts each cell with value. Rows that are absent
 * or entirely empty are dropped, and both public methods close the workbook they open.
 */
package com.lorvotor.reportplus.datalayer.providers.file;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.AreaReference;
import org.apache.poi.ss.util.CellReference;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Reads the sheets of an Excel workbook (.xlsx or .xls) through Apache POI. A table is a whole
 * sheet, a rectangle of it (columns from locationX, rows from locationY, zero-based, lengths in
 * cells) or a named range; its first row holds the column names unless told otherwise.
 */
public final class ExcelFileReader {
    private ExcelFileReader() {
    }

    public static ArrayList<String> getSheetNames(InputStream stream) throws IOException {
        try (Workbook workbook = WorkbookFactory.create(stream)) {
            ArrayList<String> names = new ArrayList<>();
            for (Sheet sheet : workbook)
                names.add(sheet.getSheetName());
            return names;
        }
    }

    /**
     * @param range {locationX, locationY, lengthX, lengthY}, or null for the sheet's used area
     */
    public static FileTable read(InputStream stream, String sheetName, int[] range, String namedRange,
            boolean firstRowContainsLabels) throws IOException {
        try (Workbook workbook = WorkbookFactory.create(stream)) {
            Sheet sheet;
            int firstRow, lastRow, firstColumn, lastColumn;
            // An unknown or empty name gives null, and reading then falls back to sheetName and
            // range.
            Name name = namedRange != null && !namedRange.isEmpty() ? workbook.getName(namedRange) : null;
            if (name != null) {
                // The name's formula is parsed as an area reference; the sheet comes from its
                // first cell and the bounds from its corners. Example: Sheet1!$B$2:$D$10 gives
                // zero-based rows 1 to 9 and columns 1 to 3.
                AreaReference area = new AreaReference(name.getRefersToFormula(), workbook.getSpreadsheetVersion());
                CellReference first = area.getFirstCell(), last = area.getLastCell();
                sheet = workbook.getSheet(first.getSheetName());
                firstRow = first.getRow();
                lastRow = last.getRow();
                firstColumn = first.getCol();
                lastColumn = last.getCol();
            } else {
                // With no sheet name the first sheet is used. A name that does not exist raises
                // IOException, which the caller reports.
                sheet = sheetName != null ? workbook.getSheet(sheetName) : workbook.getSheetAt(0);
                if (sheet == null)
                    throw new IOException("Sheet not found: " + sheetName);
                firstRow = range != null ? range[1] : sheet.getFirstRowNum();
                // The bounds are inclusive: {2, 1, 3, 4} covers columns 2 to 4 and rows 1 to 4.
                lastRow = range != null ? range[1] + range[3] - 1 : sheet.getLastRowNum();
                // Without a range the column bounds start inverted (MAX_VALUE, -1), so the loop
                // below can only narrow them to the used cells. A sheet with no cells keeps them
                // inverted and yields no columns.
                firstColumn = range != null ? range[0] : Integer.MAX_VALUE;
                lastColumn = range != null ? range[0] + range[2] - 1 : -1;
                if (range == null)
                    for (Row row : sheet) {
                        // getFirstCellNum is -1 for a row with no cells, hence the check.
                        // getLastCellNum is one past the last cell, hence the -1.
                        if (row.getFirstCellNum() >= 0)
                            firstColumn = Math.min(firstColumn, row.getFirstCellNum());
                        lastColumn = Math.max(lastColumn, row.getLastCellNum() - 1);
                    }
            }

            ArrayList<String> names = new ArrayList<>();
            ArrayList<ArrayList<Object>> rows = new ArrayList<>();
            DataFormatter formatter = new DataFormatter();
            // The start is clamped at 0, so a negative first row never reaches getRow.
            for (int r = Math.max(firstRow, 0); r <= lastRow; r++) {
                Row row = sheet.getRow(r);
                // The first row visited supplies the labels even when that row is absent. Empty
                // label cells are named by position, so an empty third column becomes "Column 3".
                if (names.isEmpty() && firstRowContainsLabels) {
                    for (int c = firstColumn; c <= lastColumn; c++) {
                        Cell cell = row == null ? null : row.getCell(c);
                        String label = cell == null ? "" : formatter.formatCellValue(cell).trim();
                        names.add(label.isEmpty() ? "Column " + (c - firstColumn + 1) : label);
                    }
                    continue;
                }
                // Without labels, the names are generated once, on the first row visited, and that
                // row is still kept as data.
                if (names.isEmpty())
                    for (int c = firstColumn; c <= lastColumn; c++)
                        names.add("Column " + (c - firstColumn + 1));
                // Absent rows are skipped only after the names are set, so a gap at the top still
                // fixes the column list.
                if (row == null)
                    continue;
                ArrayList<Object> values = new ArrayList<>();
                boolean empty = true;
                for (int c = firstColumn; c <= lastColumn; c++) {
                    Object value = value(row.getCell(c));
                    // A row is kept if any cell within the bounds has a value. A row of blank
                    // cells is dropped just like an absent one.
                    empty &= value == null;
                    values.add(value);
                }
                if (!empty)
                    rows.add(values);
            }
            return new FileTable(names, rows);
        }
    }

    private static Object value(Cell cell) {
        if (cell == null)
            return null;
        // A formula cell is read through its cached result type, so the value is whatever the
        // workbook last computed; nothing is recalculated.
        CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
        switch (type) {
            case NUMERIC:
                // Date-formatted numbers become java.util.Date values interpreted in UTC; other
                // numbers stay Double.
                return DateUtil.isCellDateFormatted(cell)
                        ? DateUtil.getJavaDate(cell.getNumericCellValue(), TimeZone.getTimeZone("UTC"))
                        : cell.getNumericCellValue();
            case BOOLEAN:
                return cell.getBooleanCellValue();
            case STRING:
                String text = cell.getStringCellValue();
                // An empty string counts as no value, so it does not keep a row alive.
                return text.isEmpty() ? null : text;
            // Blank, error and any other cell types give null.
            default:
                return null;
        }
    }
}

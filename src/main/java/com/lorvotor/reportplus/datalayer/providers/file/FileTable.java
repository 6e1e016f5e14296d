/*
 * Builds a typed table from rows of parsed cells. The constructor copies the names and rows, then
 * types each column by scanning its values. When a column is typed as text, its non-text cells are
 * rewritten as text, so types and cells agree before toIterator pairs the types with the names as
 * the schema.
 */
package com.lorvotor.reportplus.datalayer.providers.file;

import com.lorvotor.reportplus.dashboardmodel.DashboardDataType;
import com.lorvotor.reportplus.datalayer.IInMemoryDataIterator;
import com.lorvotor.reportplus.datalayer.InMemoryDataIterator;
import com.lorvotor.reportplus.datalayer.TableSchemaColumn;

import java.util.ArrayList;
import java.util.Date;

/**
 * A table read from a file (CSV, Excel or JSON): column names, one type per column inferred from
 * its values, and the rows. A cell is null, a String, a Double, a Boolean or a Date.
 */
public class FileTable {
    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<DashboardDataType> types = new ArrayList<>();
    /**
     * Holds the caller's row lists themselves, since addAll copies only references, so the cell
     * rewrites in inferType show up in those lists too.
     */
    private final ArrayList<ArrayList<Object>> rows = new ArrayList<>();

    public FileTable(ArrayList<String> names, ArrayList<ArrayList<Object>> rows) {
        this.names.addAll(names);
        this.rows.addAll(rows);
        // Runs only after rows is filled, because inferType reads every row; type i always belongs
        // to names.get(i).
        for (int i = 0; i < names.size(); i++)
            types.add(inferType(i));
    }

    /** The table as the rows that a provider hands to the query engine. */
    public IInMemoryDataIterator toIterator() {
        ArrayList<TableSchemaColumn> schema = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            TableSchemaColumn column = new TableSchemaColumn();
            column.setName(names.get(i));
            column.setLabel(names.get(i));
            column.setType(types.get(i));
            schema.add(column);
        }
        // The iterator gets this table's own row list, with text columns already converted.
        return new InMemoryDataIterator(schema, rows);
    }

    /** A column is a number or a date when every value it holds is one; else it is text. */
    private DashboardDataType inferType(int column) {
        boolean numbers = true, dates = true, times = false, any = false;
        for (ArrayList<Object> row : rows) {
            // A row shorter than the header counts as a null cell in this column and is left
            // short.
            Object value = column < row.size() ? row.get(column) : null;
            if (value == null)
                continue;
            any = true;
            numbers &= value instanceof Number;
            dates &= value instanceof Date;
            // A date whose epoch milliseconds are not a whole number of UTC days has a time of
            // day: 86400000 gives remainder 0, 90000000 gives 3600000, and one such value makes
            // the whole column DATE_TIME.
            if (value instanceof Date && ((Date) value).getTime() % 86400000L != 0)
                times = true;
        }
        // Example: 12.0 and null give NUMBER; 12.0 and "abc" give STRING1, as does a column with
        // no values at all.
        DashboardDataType type = !any ? DashboardDataType.STRING1 : numbers ? DashboardDataType.NUMBER
                : dates ? (times ? DashboardDataType.DATE_TIME : DashboardDataType.DATE) : DashboardDataType.STRING1;
        // In a text column, Doubles, Booleans and Dates become Strings (12.0 becomes "12"), so
        // every cell matches the column type.
        if (type == DashboardDataType.STRING1)
            for (ArrayList<Object> row : rows)
                if (column < row.size() && row.get(column) != null && !(row.get(column) instanceof String))
                    row.set(column, FileValues.format(row.get(column)));
        return type;
    }
}

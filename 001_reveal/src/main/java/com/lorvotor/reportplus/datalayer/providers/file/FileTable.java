package com.lorvotor.reportplus.datalayer.providers.file;

import java.util.ArrayList;
import java.util.Date;

/**
 * A table read from a file (CSV, Excel or JSON): column names, one type per column inferred from
 * its values, and the rows. A cell is null, a String, a Double, a Boolean or a Date.
 */
public class FileTable {
    public enum ColumnType { STRING, NUMBER, DATE, DATE_TIME }

    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<ColumnType> types = new ArrayList<>();
    private final ArrayList<ArrayList<Object>> rows = new ArrayList<>();

    public FileTable(ArrayList<String> names, ArrayList<ArrayList<Object>> rows) {
        this.names.addAll(names);
        this.rows.addAll(rows);
        for (int i = 0; i < names.size(); i++)
            types.add(inferType(i));
    }

    public ArrayList<String> getNames() {
        return names;
    }

    public ArrayList<ColumnType> getTypes() {
        return types;
    }

    public ArrayList<ArrayList<Object>> getRows() {
        return rows;
    }

    /** A column is a number or a date when every value it holds is one; else it is text. */
    private ColumnType inferType(int column) {
        boolean numbers = true, dates = true, times = false, any = false;
        for (ArrayList<Object> row : rows) {
            Object value = column < row.size() ? row.get(column) : null;
            if (value == null)
                continue;
            any = true;
            numbers &= value instanceof Number;
            dates &= value instanceof Date;
            if (value instanceof Date && ((Date) value).getTime() % 86400000L != 0)
                times = true;
        }
        ColumnType type = !any ? ColumnType.STRING : numbers ? ColumnType.NUMBER
                : dates ? (times ? ColumnType.DATE_TIME : ColumnType.DATE) : ColumnType.STRING;
        if (type == ColumnType.STRING)
            for (ArrayList<Object> row : rows)
                if (column < row.size() && row.get(column) != null && !(row.get(column) instanceof String))
                    row.set(column, FileValues.format(row.get(column)));
        return type;
    }
}

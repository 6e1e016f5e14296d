/*
 * Loads every row from a provider's iterator into memory once, as arrays indexed by schema
 * position, and then answers any number of queries over that snapshot. The constructor enforces
 * the user's cell and string limits while it reads, and addColumn can extend the rows with
 * calculated fields. execute filters the rows and builds either a grid (projected, sorted and
 * paged) or a pivot (grouped, aggregated and sorted), then trims the rows to the query's cell
 * limit. Filters match through valueKey, and all ordering goes through valueComparator.
 */
package com.lorvotor.reportplus.datalayer.engine;

import com.lorvotor.reportplus.dashboardmodel.DashboardAggregationType;
import com.lorvotor.reportplus.dashboardmodel.DashboardDataType;
import com.lorvotor.reportplus.datalayer.DataTable;
import com.lorvotor.reportplus.datalayer.IInMemoryDataIterator;
import com.lorvotor.reportplus.datalayer.JsonUtility;
import com.lorvotor.reportplus.datalayer.TableSchemaColumn;
import com.lorvotor.reportplus.datalayer.UserSettings;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.function.Function;

/**
 * The query engine that every tabular provider shares: reads a provider's rows within the
 * user's limits and computes a TabularQuery over them. Faults (an unknown field, a table over
 * the limits) are IllegalArgumentExceptions whose message the caller hands on.
 */
public class TabularQueryEngine
{
    /**
     * A copy of the iterator's schema, so addColumn can grow it without changing the provider's
     * list.
     */
    private final ArrayList<TableSchemaColumn> schema;
    /**
     * Maps each field name to its position in the schema and in every row array; if the schema has
     * a duplicate name, the later position wins.
     */
    private final HashMap<String, Integer> indexes = new HashMap<String, Integer>();
    /**
     * Each row array is as long as the schema was at read time; addColumn replaces every row with
     * a longer copy.
     */
    private final ArrayList<Object[]> rows = new ArrayList<Object[]>();

    /**
     * Reads every row of the iterator; strings are cut to the user's cell size, and a table over
     * the user's cell or string limits is refused.
     */
    public TabularQueryEngine(IInMemoryDataIterator data, UserSettings userSettings)
    {
        schema = new ArrayList<TableSchemaColumn>(data.getSchema());
        for (int i = 0; i < schema.size(); i++)
            indexes.put(schema.get(i).getName(), i);
        // Each limit is checked only when it is above 0, so 0 means unlimited.
        long maxCells = userSettings.getMaxInMemoryCells().longValue();
        int maxString = userSettings.getMaxStringCellSize().intValue();
        long maxStrings = userSettings.getMaxTotalStringsSize().longValue();
        long cells = 0, strings = 0;
        while (data.moveNext())
        {
            List current = data.getCurrent();
            Object[] row = new Object[schema.size()];
            // A row shorter than the schema leaves its trailing cells null; values beyond the
            // schema's width are dropped.
            for (int i = 0; i < row.length && i < current.size(); i++)
            {
                Object value = current.get(i);
                if (value instanceof String)
                {
                    String s = (String)value;
                    // Strings are cut before they are counted, so the total string limit counts
                    // the cut lengths; with maxString 100, a 250-character string adds 100.
                    if (maxString > 0 && s.length() > maxString)
                        value = s = s.substring(0, maxString);
                    strings += s.length();
                }
                else if (value instanceof Date)
                    value = toCalendar((Date)value);
                row[i] = value;
            }
            // Every row counts its full width, nulls included; with 10 columns and a limit of
            // 1000, reading fails on the 101st row, at 1010 cells.
            cells += row.length;
            // The limits are checked after each row, so reading stops at the first row that
            // crosses one instead of loading the whole source.
            if (maxCells > 0 && cells > maxCells)
                throw new IllegalArgumentException("The data has more than " + maxCells + " cells, the limit of in-memory cells");
            if (maxStrings > 0 && strings > maxStrings)
                throw new IllegalArgumentException("The data's strings hold more than " + maxStrings + " characters, the limit of total string size");
            rows.add(row);
        }
    }

    public ArrayList<TableSchemaColumn> getSchema()
    {
        return schema;
    }

    /**
     * Adds a column (a calculated field) whose value in each row the function computes from the
     * row's values, looked up by field name.
     */
    public void addColumn(TableSchemaColumn column, Function<Function<String, Object>, Object> compute)
    {
        schema.add(column);
        // The new column's position equals the old row length, which is exactly the slot that the
        // copy below fills.
        indexes.put(column.getName(), schema.size() - 1);
        for (int r = 0; r < rows.size(); r++)
        {
            Object[] row = rows.get(r);
            // The lookup goes by name through indexOf, so an unknown field name throws
            // IllegalArgumentException from inside compute. A column added earlier is visible
            // here, because it is already in the rows.
            Object value = compute.apply(name -> row[indexOf(name)]);
            // Each row is replaced by a copy one cell longer, and earlier columns keep their
            // positions.
            Object[] extended = Arrays.copyOf(row, row.length + 1);
            extended[row.length] = value;
            rows.set(r, extended);
        }
    }

    /**
     * The distinct values of the field in the rows that the filters keep, sorted, at most max of
     * them when max is above 0.
     */
    public ArrayList<Object> getDistinctValues(String fieldName, List<TabularQuery.Filter> filters, int max)
    {
        int index = indexOf(fieldName);
        // The TreeMap both sorts and removes duplicates by valueComparator, so values it treats as
        // equal, such as 2 and 2.0, are kept once, as the first one seen.
        TreeMap<Object, Object> values = new TreeMap<Object, Object>(valueComparator);
        for (Object[] row : filter(filters))
        {
            // Nulls are left out of the distinct values.
            if (row[index] != null)
                values.putIfAbsent(row[index], row[index]);
        }
        ArrayList<Object> result = new ArrayList<Object>(values.keySet());
        // The cut comes after sorting, so the max smallest values are returned, copied into a new
        // list.
        return max > 0 && result.size() > max ? new ArrayList<Object>(result.subList(0, max)) : result;
    }

    /**
     * The table the query gives.
     */
    public DataTable execute(TabularQuery query)
    {
        ArrayList<Object[]> kept = filter(query.filters);
        DataTable table = query.isGrid() ? grid(query, kept) : pivot(query, kept);
        // The row limit uses integer division. A table with no columns is left as it is, which
        // also avoids dividing by zero.
        if (query.maxCells > 0 && table.getColumnCount() > 0)
            table.limitRows(query.maxCells / table.getColumnCount());
        return table;
    }

    private ArrayList<Object[]> filter(List<TabularQuery.Filter> filters)
    {
        ArrayList<Object[]> kept = new ArrayList<Object[]>();
        ArrayList<Integer> fieldIndexes = new ArrayList<Integer>();
        ArrayList<HashSet<String>> keys = new ArrayList<HashSet<String>>();
        ArrayList<Boolean> excludes = new ArrayList<Boolean>();
        for (TabularQuery.Filter f : filters)
        {
            // A null values list skips the filter entirely, while an empty list keeps no rows, or
            // every row when excluding.
            if (f.values == null || (f.optional && !indexes.containsKey(f.fieldName)))
                continue;
            // A filter that is not optional and names an unknown field throws here.
            fieldIndexes.add(indexOf(f.fieldName));
            HashSet<String> set = new HashSet<String>();
            // Filter values are turned into valueKey text once per filter, so testing each row is
            // a set lookup.
            for (Object v : f.values)
                set.add(valueKey(v));
            keys.add(set);
            excludes.add(f.exclude);
        }
        for (Object[] row : rows)
        {
            boolean keep = true;
            for (int i = 0; keep && i < fieldIndexes.size(); i++)
                keep = keys.get(i).contains(valueKey(row[fieldIndexes.get(i)])) != excludes.get(i);
            if (keep)
                kept.add(row);
        }
        return kept;
    }

    private DataTable grid(TabularQuery query, ArrayList<Object[]> kept)
    {
        int[] columnIndexes = new int[query.gridColumns.size()];
        ArrayList<TableSchemaColumn> columns = new ArrayList<TableSchemaColumn>();
        for (int i = 0; i < columnIndexes.length; i++)
        {
            columnIndexes[i] = indexOf(query.gridColumns.get(i));
            // Output columns follow the gridColumns order, keep the source field's name and type,
            // and take their label from query.labels when one is given.
            columns.add(outputColumn(schema.get(columnIndexes[i]), query));
        }
        Comparator<Object[]> order = null;
        for (TabularQuery.Sort s : query.sorting)
            order = thenBy(order, indexOf(s.fieldName), s.descending);
        if (order != null)
            kept.sort(order);
        // Paging is clamped to the row count: with 50 kept rows, pageStart 40 and pageSize 20 give
        // rows 40 to 49, while pageStart 60 gives none.
        int start = query.pageStart == null ? 0 : Math.min(query.pageStart, kept.size());
        int end = query.pageSize == null ? kept.size() : Math.min(kept.size(), start + query.pageSize);
        ArrayList<Object[]> out = new ArrayList<Object[]>();
        for (Object[] row : kept.subList(start, end))
        {
            Object[] outputRow = new Object[columnIndexes.length];
            for (int i = 0; i < columnIndexes.length; i++)
                outputRow[i] = row[columnIndexes[i]];
            out.add(outputRow);
        }
        return new DataTable(columns, out);
    }

    private DataTable pivot(TabularQuery query, ArrayList<Object[]> kept)
    {
        // All row, column and value fields are resolved first, so an unknown name throws before
        // any grouping starts.
        int[] rowIndexes = indexesOf(query.rows), columnIndexes = indexesOf(query.columns);
        int[] valueIndexes = new int[query.values.size()];
        for (int i = 0; i < valueIndexes.length; i++)
            valueIndexes[i] = indexOf(query.values.get(i).fieldName);
        // groups by row key; each holds, per column key, one aggregate per value, and the totals
        LinkedHashMap<List<Object>, HashMap<List<Object>, Aggregate[]>> groups = new LinkedHashMap<List<Object>, HashMap<List<Object>, Aggregate[]>>();
        // Aggregates each row key's values across every column key; value sorting uses these
        // totals.
        LinkedHashMap<List<Object>, Aggregate[]> totals = new LinkedHashMap<List<Object>, Aggregate[]>();
        // Column keys are sorted by listComparator, so the blocks of value columns come out in
        // value order, not in the order they were first seen.
        TreeMap<List<Object>, Boolean> columnKeys = new TreeMap<List<Object>, Boolean>(listComparator);
        for (Object[] row : kept)
        {
            // Keys are lists compared with equals, so values that only valueComparator treats as
            // equal, such as Integer 1 and Double 1.0, form separate groups.
            List<Object> rowKey = pick(row, rowIndexes), columnKey = pick(row, columnIndexes);
            columnKeys.put(columnKey, true);
            // Cells are created only when needed, so a row key has no entry for a column key that
            // none of its rows had.
            Aggregate[] cell = groups.computeIfAbsent(rowKey, k -> new HashMap<List<Object>, Aggregate[]>()).computeIfAbsent(columnKey, k -> newAggregates(query));
            Aggregate[] total = totals.computeIfAbsent(rowKey, k -> newAggregates(query));
            for (int i = 0; i < valueIndexes.length; i++)
            {
                // The total is aggregated from the raw values, not from the cells, so an AVERAGE
                // total is the average of all the row's values, not of the cell averages.
                cell[i].add(row[valueIndexes[i]]);
                total[i].add(row[valueIndexes[i]]);
            }
        }
        if (rowIndexes.length == 0 && groups.isEmpty())
        {
            // a summary with no rows still answers one row of empty aggregates
            groups.put(new ArrayList<Object>(), new HashMap<List<Object>, Aggregate[]>());
            totals.put(new ArrayList<Object>(), newAggregates(query));
        }
        // With no column fields there is one empty column key, so each value still gets a column
        // even when no row was kept; with column fields and no kept rows, no value columns are
        // made.
        if (columnIndexes.length == 0 && columnKeys.isEmpty())
            columnKeys.put(new ArrayList<Object>(), true);

        ArrayList<TableSchemaColumn> columns = new ArrayList<TableSchemaColumn>();
        for (int i : rowIndexes)
            columns.add(outputColumn(schema.get(i), query));
        for (List<Object> columnKey : columnKeys.keySet())
        {
            for (TabularQuery.Value v : query.values)
            {
                TableSchemaColumn c = new TableSchemaColumn();
                StringBuilder name = new StringBuilder(), label = new StringBuilder();
                // The name joins the valueKey of each part with "|" in front of the field name,
                // and the label joins the parts with " / " in front of the value's label. For
                // example, column key [7, "East"] with value Sales gives the name 7|East|Sales and
                // the label 7 / East / Sales. A null part adds an empty piece to the label.
                for (Object k : columnKey)
                {
                    name.append(valueKey(k)).append("|");
                    label.append(k == null ? "" : valueKey(k)).append(" / ");
                }
                c.setName(name.append(v.fieldName).toString());
                c.setLabel(label.append(v.label).toString());
                // MIN and MAX return one of the source values, so they keep the source type; every
                // other aggregation produces a number.
                c.setType(v.aggregation == DashboardAggregationType.MIN || v.aggregation == DashboardAggregationType.MAX ? schema.get(indexOf(v.fieldName)).getType() : DashboardDataType.NUMBER);
                columns.add(c);
            }
        }

        ArrayList<List<Object>> rowKeys = new ArrayList<List<Object>>(groups.keySet());
        Comparator<List<Object>> order = null;
        for (TabularQuery.Sort s : query.sorting)
        {
            // A Sort with value 0 or above sorts by the row totals at that index and ignores
            // fieldName. Otherwise the field must be one of the row fields, found by name in
            // query.rows.
            int r = query.rows.indexOf(s.fieldName);
            int v = s.value;
            Comparator<List<Object>> c = v >= 0 ? (a, b) -> valueComparator.compare(totals.get(a)[v].result(), totals.get(b)[v].result())
                    : r >= 0 ? (a, b) -> valueComparator.compare(a.get(r), b.get(r)) : null;
            if (c == null)
                throw new IllegalArgumentException("Cannot sort by '" + s.fieldName + "': it is neither a row field nor a value");
            if (s.descending)
                c = c.reversed();
            order = order == null ? c : order.thenComparing(c);
        }
        // Without sorts, row keys follow listComparator order. With sorts, ties keep the order in
        // which keys were first seen, because List.sort is stable and the keys come from a
        // LinkedHashMap.
        rowKeys.sort(order != null ? order : listComparator);

        ArrayList<Object[]> out = new ArrayList<Object[]>();
        for (List<Object> rowKey : rowKeys)
        {
            Object[] outputRow = new Object[columns.size()];
            int i = 0;
            // The row fields' values fill the first cells, in query.rows order.
            for (Object k : rowKey)
                outputRow[i++] = k;
            HashMap<List<Object>, Aggregate[]> cells = groups.get(rowKey);
            for (List<Object> columnKey : columnKeys.keySet())
            {
                Aggregate[] cell = cells.get(columnKey);
                // A missing cell shows 0 for COUNT and DISTINCT_COUNT and null for every other
                // aggregation; a row key with no rows under East shows 0 in East's Count column
                // and an empty East Sales cell.
                for (int v = 0; v < valueIndexes.length; v++)
                    outputRow[i++] = cell == null ? (query.values.get(v).aggregation == DashboardAggregationType.COUNT || query.values.get(v).aggregation == DashboardAggregationType.DISTINCT_COUNT ? 0 : null) : cell[v].result();
            }
            out.add(outputRow);
        }
        return new DataTable(columns, out);
    }

    private static Aggregate[] newAggregates(TabularQuery query)
    {
        // Creates one fresh Aggregate per value, in query.values order, so index i always matches
        // values.get(i) and valueIndexes[i].
        Aggregate[] a = new Aggregate[query.values.size()];
        for (int i = 0; i < a.length; i++)
            a[i] = new Aggregate(query.values.get(i).aggregation);
        return a;
    }

    private TableSchemaColumn outputColumn(TableSchemaColumn source, TabularQuery query)
    {
        TableSchemaColumn c = new TableSchemaColumn();
        c.setName(source.getName());
        String label = query.labels.get(source.getName());
        c.setLabel(label != null ? label : source.getLabel());
        c.setType(source.getType());
        return c;
    }

    private static List<Object> pick(Object[] row, int[] indexes)
    {
        // Builds a new key list in the given field order; an empty index array gives an empty key,
        // which is the single group of a pivot with no row fields.
        ArrayList<Object> key = new ArrayList<Object>(indexes.length);
        for (int i : indexes)
            key.add(row[i]);
        return key;
    }

    private int[] indexesOf(List<String> names)
    {
        int[] result = new int[names.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = indexOf(names.get(i));
        return result;
    }

    private int indexOf(String fieldName)
    {
        Integer i = indexes.get(fieldName);
        // Every field lookup goes through here, so an unknown name always surfaces as an
        // IllegalArgumentException naming the field.
        if (i == null)
            throw new IllegalArgumentException("Field '" + fieldName + "' not found in the data");
        return i;
    }

    private static Comparator<Object[]> thenBy(Comparator<Object[]> order, int index, boolean descending)
    {
        // The index is captured on each call, so each comparator in the chain reads its own
        // column.
        Comparator<Object[]> c = (a, b) -> valueComparator.compare(a[index], b[index]);
        if (descending)
            c = c.reversed();
        return order == null ? c : order.thenComparing(c);
    }

    /**
     * The form in which values are compared with filter values: numbers by their decimal value,
     * dates by their instant, anything else by its text.
     */
    public static String valueKey(Object value)
    {
        if (value == null)
            return "";
        if (value instanceof Number)
        {
            try
            {
                // Going through BigDecimal makes equal numbers of different types match: 5, 5L and
                // 5.00 all give "5", and 1.50 gives "1.5". toPlainString writes 1000 as "1000",
                // not as 1E+3, after the zeros are stripped.
                return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
            }
            catch (NumberFormatException e)
            {
                // NaN and infinite doubles have no BigDecimal form, so they fall back to their own
                // text.
                return value.toString();
            }
        }
        if (value instanceof Calendar)
            return JsonUtility.saveDateToJson((Calendar)value);
        // A Date is first turned into a Calendar, so both kinds take the same JsonUtility text
        // form.
        if (value instanceof Date)
            return JsonUtility.saveDateToJson(toCalendar((Date)value));
        return value.toString();
    }

    private static Calendar toCalendar(Date date)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    /**
     * Nulls first, then numbers by value, dates by instant, anything else by its text.
     */
    public static final Comparator<Object> valueComparator = (a, b) -> {
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number)
            return Double.compare(((Number)a).doubleValue(), ((Number)b).doubleValue());
        if (a instanceof Calendar && b instanceof Calendar)
            return ((Calendar)a).compareTo((Calendar)b);
        if (a instanceof Boolean && b instanceof Boolean)
            return ((Boolean)a).compareTo((Boolean)b);
        // Mixed types fall back to valueKey text, compared with case: the number 10 against the
        // string "9" compares "10" with "9" and sorts first.
        return valueKey(a).compareTo(valueKey(b));
    };

    /**
     * Compares keys element by element with valueComparator; when one key is a prefix of the
     * other, the shorter one sorts first.
     */
    private static final Comparator<List<Object>> listComparator = (a, b) -> {
        for (int i = 0; i < Math.min(a.size(), b.size()); i++)
        {
            int c = valueComparator.compare(a.get(i), b.get(i));
            if (c != 0)
                return c;
        }
        return Integer.compare(a.size(), b.size());
    };

    /**
     * Accumulates one value column for one cell or one total. sum serves SUM and AVERAGE, distinct
     * serves DISTINCT_COUNT, extreme serves MIN and MAX, and count is kept for every aggregation.
     */
    private static class Aggregate
    {
        private final DashboardAggregationType aggregation;
        private double sum;
        private int count;
        private Object extreme;
        /**
         * Created only for DISTINCT_COUNT; it stays null for every other aggregation.
         */
        private HashSet<String> distinct;

        Aggregate(DashboardAggregationType aggregation)
        {
            this.aggregation = aggregation;
            if (aggregation == DashboardAggregationType.DISTINCT_COUNT)
                distinct = new HashSet<String>();
        }

        void add(Object value)
        {
            // Nulls are counted only by COUNT; for AVERAGE they change neither sum nor count, so
            // the average of 4, null and 8 is 6.
            if (value == null)
            {
                if (aggregation == DashboardAggregationType.COUNT)
                    count++;
                return;
            }
            count++;
            switch (aggregation)
            {
            case SUM:
            case AVERAGE:
                sum += toDouble(value);
                break;
            case DISTINCT_COUNT:
                // Distinct values are keyed by valueKey, so 3 and 3.0 count once.
                distinct.add(valueKey(value));
                break;
            case MIN:
            case MAX:
                // The first non-null value seeds extreme; on a tie the earlier value stays.
                int c = extreme == null ? 0 : valueComparator.compare(value, extreme);
                if (extreme == null || (aggregation == DashboardAggregationType.MIN ? c < 0 : c > 0))
                    extreme = value;
                break;
            // COUNT needs nothing more here, since count was already increased above.
            default:
                break;
            }
        }

        Object result()
        {
            switch (aggregation)
            {
            case SUM:
                // SUM is null, not 0, when no non-null value was added, so a cell whose values are
                // all null shows empty.
                return count == 0 ? null : sum;
            case AVERAGE:
                // AVERAGE divides by the count of non-null values only.
                return count == 0 ? null : sum / count;
            case COUNT:
                return count;
            case DISTINCT_COUNT:
                return distinct.size();
            default:
                return extreme;
            }
        }

        private static double toDouble(Object value)
        {
            if (value instanceof Number)
                return ((Number)value).doubleValue();
            try
            {
                // Text is trimmed before it is parsed, so " 12.5 " adds 12.5; anything that cannot
                // be parsed throws IllegalArgumentException naming the value.
                return Double.parseDouble(value.toString().trim());
            }
            catch (NumberFormatException e)
            {
                throw new IllegalArgumentException("'" + value + "' is not a number");
            }
        }
    }
}

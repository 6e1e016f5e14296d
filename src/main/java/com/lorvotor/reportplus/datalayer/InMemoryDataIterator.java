/*
 * Adapts a list of row lists to IInMemoryDataIterator by walking it with one Iterator, copying
 * each row as it is reached.
 */
package com.lorvotor.reportplus.datalayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rows held in a list, for providers that read a whole table before handing it on.
 */
public class InMemoryDataIterator implements IInMemoryDataIterator
{
    private final ArrayList<TableSchemaColumn> schema;
    private final Iterator<? extends List> rows;
    private ArrayList current;

    public InMemoryDataIterator(ArrayList<TableSchemaColumn> schema, List<? extends List> rows)
    {
        this.schema = schema;
        // The iterator is taken once, so this object can be read only once, and the list must not
        // change while it is being read.
        this.rows = rows.iterator();
    }

    @Override
    public ArrayList<TableSchemaColumn> getSchema()
    {
        return schema;
    }

    @Override
    public boolean moveNext()
    {
        if (!rows.hasNext())
            return false;
        // Copied into a new ArrayList, so getCurrent gives an ArrayList whatever List type the row
        // has, and edits to it do not reach the source list.
        current = new ArrayList(rows.next());
        return true;
    }

    @Override
    public ArrayList getCurrent()
    {
        // Null before the first moveNext; after moveNext returns false it still holds the last
        // row.
        return current;
    }
}

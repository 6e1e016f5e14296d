/*
 * Holds a rectangular cell range as four ints and moves it to and from its JSON map form. The map
 * constructor reads LocationX, LocationY, LengthX and LengthY on top of what the superclass reads.
 * toJson writes the same four keys into the superclass's map, so a range read from a map and
 * written back keeps its values.
 */
package com.lorvotor.reportplus.dashboardmodel;

import com.lorvotor.reportplus.datalayer.JsonUtility;

import java.util.HashMap;

/**
 * A cell range of a sheet: the first cell (LocationX, LocationY) and the number of columns and
 * rows (LengthX, LengthY).
 */
public class ExcelRange extends DashboardModelObject
{
    private int locationX;
    private int locationY;
    private int lengthX;
    private int lengthY;

    public ExcelRange()
    {
    }

    public ExcelRange(HashMap json)
    {
        super(json);
        // Each key falls back to the 0 passed as loadInt's last argument, so an empty map gives a
        // range at 0,0 with no columns or rows.
        locationX = JsonUtility.loadInt(json, "LocationX", 0);
        locationY = JsonUtility.loadInt(json, "LocationY", 0);
        lengthX = JsonUtility.loadInt(json, "LengthX", 0);
        lengthY = JsonUtility.loadInt(json, "LengthY", 0);
    }

    public static ExcelRange fromJson(HashMap json)
    {
        // A null map gives null rather than an empty range.
        return json == null ? null : new ExcelRange(json);
    }

    public int getLocationX()
    {
        return locationX;
    }

    public void setLocationX(int locationX)
    {
        this.locationX = locationX;
    }

    public int getLocationY()
    {
        return locationY;
    }

    public void setLocationY(int locationY)
    {
        this.locationY = locationY;
    }

    public int getLengthX()
    {
        return lengthX;
    }

    public void setLengthX(int lengthX)
    {
        this.lengthX = lengthX;
    }

    public int getLengthY()
    {
        return lengthY;
    }

    public void setLengthY(int lengthY)
    {
        this.lengthY = lengthY;
    }

    @Override
    public HashMap toJson()
    {
        // The superclass's map is extended, not replaced, so its keys stay, and the names written
        // match those the map constructor reads.
        HashMap json = super.toJson();
        json.put("LocationX", locationX);
        json.put("LocationY", locationY);
        json.put("LengthX", lengthX);
        json.put("LengthY", lengthY);
        return json;
    }
}

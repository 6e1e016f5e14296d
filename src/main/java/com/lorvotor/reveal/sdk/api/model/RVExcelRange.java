/*
 * Rectangle given by a location pair and a length pair. The setters are private and nothing else
 * writes the fields, so the values are fixed once the constructor runs.
 */
package com.lorvotor.reveal.sdk.api.model;

public class RVExcelRange {
    private int _locationX;
    private int _locationY;
    private int _lengthX;
    private int _lengthY;

    /**
     * No check is made on sign or size, so zero or negative values are kept exactly as passed.
     */
    public RVExcelRange(int locX, int locY, int lenX, int lenY) {
        setLocationX(locX);
        setLocationY(locY);
        setLengthX(lenX);
        setLengthY(lenY);
    }

    private int setLocationX(int value) {
        _locationX = value;
        return value;
    }
    public int getLocationX() {
        return _locationX;
    }

    private int setLocationY(int value) {
        _locationY = value;
        return value;
    }
    public int getLocationY() {
        return _locationY;
    }

    private int setLengthX(int value) {
        _lengthX = value;
        return value;
    }
    public int getLengthX() {
        return _lengthX;
    }

    private int setLengthY(int value) {
        _lengthY = value;
        return value;
    }
    public int getLengthY() {
        return _lengthY;
    }
}

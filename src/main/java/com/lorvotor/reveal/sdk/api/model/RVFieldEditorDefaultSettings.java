/*
 * Mutable holder of default formatting choices: decimal places, a thousands separator, a currency
 * symbol, a large-number format flag, and date, date-time and time format strings. Each setter
 * stores and returns its argument without checks. Until set, the int is 0, the booleans are false
 * and the strings are null, as Java field defaults give.
 */
package com.lorvotor.reveal.sdk.api.model;

public class RVFieldEditorDefaultSettings {
    private int _defaultDecimalPlaces;
    private boolean _thousandsSeparator;

    private String _defaultCurrencySymbol;
    private boolean _defaultLargeNumbersFormat;

    private String _defaultDateFormat;
    private String _defaultDateTimeFormat;
    private String _defaultTimeFormat;

    /**
     * Any int is accepted, including negative values, and nothing here clamps the count.
     */
    public int setDefaultDecimalPlaces(int value) {
        _defaultDecimalPlaces = value;
        return value;
    }
    public int getDefaultDecimalPlaces() {
        return _defaultDecimalPlaces;
    }
    public boolean setThousandsSeparator(boolean value) {
        _thousandsSeparator = value;
        return value;
    }
    public boolean getThousandsSeparator() {
        return _thousandsSeparator;
    }

    /**
     * The symbol is kept as passed, and null or empty strings are accepted.
     */
    public String setDefaultCurrencySymbol(String value) {
        _defaultCurrencySymbol = value;
        return value;
    }
    public String getDefaultCurrencySymbol() {
        return _defaultCurrencySymbol;
    }
    public boolean setDefaultLargeNumbersFormat(boolean value) {
        _defaultLargeNumbersFormat = value;
        return value;
    }
    public boolean getDefaultLargeNumbersFormat() {
        return _defaultLargeNumbersFormat;
    }

    /**
     * Format strings are stored as given; nothing here parses or checks them.
     */
    public String setDefaultDateFormat(String value) {
        _defaultDateFormat = value;
        return value;
    }
    public String getDefaultDateFormat() {
        return _defaultDateFormat;
    }
    public String setDefaultDateTimeFormat(String value) {
        _defaultDateTimeFormat = value;
        return value;
    }
    public String getDefaultDateTimeFormat() {
        return _defaultDateTimeFormat;
    }
    public String setDefaultTimeFormat(String value) {
        _defaultTimeFormat = value;
        return value;
    }
    public String getDefaultTimeFormat() {
        return _defaultTimeFormat;
    }

}

/*
 * Each constant's name is written to an export item's type key, telling the tool which payload the
 * item carries.
 */
package com.lorvotor.reportplus.datalayer;

/**
 * What an item of an export holds: a capture (image) or a widget's data (table).
 */
public enum RPExportDataObjectType
{
    IMAGE,
    DATA
}

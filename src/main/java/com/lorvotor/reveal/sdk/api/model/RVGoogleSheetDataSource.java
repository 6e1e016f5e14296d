/*
 * Subclass of RVExcelDataSource that adds no members of its own.
 */
package com.lorvotor.reveal.sdk.api.model;

public class RVGoogleSheetDataSource extends RVExcelDataSource {
}

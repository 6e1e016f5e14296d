/*
 * Reuses the whole Excel item setup, then swaps the data source that the parent built for an
 * RVGoogleSheetDataSource.
 */
package com.lorvotor.reveal.sdk.api.model;

public class RVGoogleSheetDataSourceItem extends RVExcelDataSourceItem
{
    public RVGoogleSheetDataSourceItem(IRVResourceItem resourceItem) {
        super(resourceItem);
        setDataSource(new RVGoogleSheetDataSource());
    }
}

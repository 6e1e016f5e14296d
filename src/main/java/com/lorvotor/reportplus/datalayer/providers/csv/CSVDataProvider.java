/*
 * Plugs CSV parsing into the file-provider flow. BaseFileDataProvider loads the file and calls
 * read, which passes the stream to CsvFileReader along with three optional item parameters.
 */
package com.lorvotor.reportplus.datalayer.providers.csv;

import com.lorvotor.reportplus.dashboardmodel.BaseDataSourceItem;
import com.lorvotor.reportplus.datalayer.api.ProviderKeys;
import com.lorvotor.reportplus.datalayer.engine.util.EngineConstants;
import com.lorvotor.reportplus.datalayer.providers.file.BaseFileDataProvider;
import com.lorvotor.reportplus.datalayer.providers.file.CsvFileReader;
import com.lorvotor.reportplus.datalayer.providers.file.FileTable;

import java.io.IOException;
import java.io.InputStream;

/**
 * CSV files: the item's parameters give the encoding, the separator and the date format.
 */
public class CSVDataProvider extends BaseFileDataProvider {
    @Override
    public String getProviderKey() {
        return ProviderKeys.csvProviderKey;
    }

    @Override
    public String getTitle() {
        return "CSV";
    }

    @Override
    protected FileTable read(InputStream content, BaseDataSourceItem item) throws IOException {
        // Each parameter is cast to String and may be null. When the encoding is null or empty
        // CsvFileReader uses UTF-8, and when the separator is null or empty it guesses one from
        // the header line. The date format goes to FileValues as it stands.
        return CsvFileReader.read(content, (String) item.getParameters().getObjectValue(EngineConstants.paramEncoding),
                (String) item.getParameters().getObjectValue(EngineConstants.paramSeparator),
                (String) item.getParameters().getObjectValue(EngineConstants.paramDateFormat));
    }
}

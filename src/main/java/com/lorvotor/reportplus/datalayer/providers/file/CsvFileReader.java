/*
 * Parses CSV text into a FileTable of column names and rows of values converted by FileValues. The
 * whole stream is decoded into memory first and a leading byte order mark is dropped. The
 * delimiter is either given or guessed from the header line, and Apache Commons CSV does the
 * splitting and quote handling.
 */
package com.lorvotor.reportplus.datalayer.providers.file;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Reads a CSV file whose first line holds the column names. The separator, when not given, is the
 * one of ',', ';', tab and '|' that appears most in the first line.
 */
public final class CsvFileReader {
    private CsvFileReader() {
    }

    public static FileTable read(InputStream stream, String encoding, String separator, String dateFormat) throws IOException {
        Charset charset = encoding == null || encoding.isEmpty() ? StandardCharsets.UTF_8 : Charset.forName(encoding);
        // The whole text is read at once because the separator guess needs the header before
        // parsing begins. As a result, the entire file is held in memory.
        String text = new String(stream.readAllBytes(), charset);
        // A byte order mark decoded as U+FEFF would otherwise stick to the first column name.
        if (text.startsWith("\uFEFF"))
            text = text.substring(1);
        char delimiter = separator != null && !separator.isEmpty() ? unescape(separator) : guessSeparator(text);
        SimpleDateFormat format = FileValues.dateFormat(dateFormat);

        ArrayList<String> names = new ArrayList<>();
        ArrayList<ArrayList<Object>> rows = new ArrayList<>();
        try (CSVParser parser = CSVFormat.DEFAULT.builder().setDelimiter(delimiter).get().parse(new StringReader(text))) {
            for (CSVRecord record : parser) {
                // The first record becomes the header, and each name is trimmed of surrounding
                // spaces.
                if (names.isEmpty()) {
                    for (String name : record)
                        names.add(name.trim());
                    continue;
                }
                // A blank line parses as a single empty field and is skipped rather than becoming
                // a row of nulls.
                if (record.size() == 1 && record.get(0).isEmpty())
                    continue;
                ArrayList<Object> row = new ArrayList<>();
                for (int i = 0; i < names.size(); i++)
                    row.add(i < record.size() ? FileValues.parse(record.get(i), format) : null);
                rows.add(row);
            }
        }
        return new FileTable(names, rows);
    }

    private static char unescape(String separator) {
        // Only the typed text "\t" or the word "tab" in any letter case maps to a tab. Otherwise
        // only the first character counts, so ";;" gives ';'.
        return separator.equals("\\t") || separator.equalsIgnoreCase("tab") ? '\t' : separator.charAt(0);
    }

    private static char guessSeparator(String text) {
        // Only the text before the first newline is counted, so separators in data rows have no
        // effect on the guess.
        int end = text.indexOf('\n');
        String header = end < 0 ? text : text.substring(0, end);
        char best = ',';
        long bestCount = 0;
        for (char candidate : new char[] { ',', ';', '\t', '|' }) {
            long count = header.chars().filter(c -> c == candidate).count();
            // Ties keep the earlier candidate, because only a strictly greater count replaces it:
            // header a;b|c gives ';'. A header containing none of the candidates falls back to
            // ','.
            if (count > bestCount) {
                best = candidate;
                bestCount = count;
            }
        }
        return best;
    }
}

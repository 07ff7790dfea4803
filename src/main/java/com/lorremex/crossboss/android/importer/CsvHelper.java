/*
 * Reads a CSV stream in the default format into rows of strings, trimming every field. parse
 * converts each record through getLine and closes the stream only after the whole input has been
 * read.
 */
package com.lorremex.crossboss.android.importer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

public class CsvHelper {

    /**
     * @param stream - CSV table stream
     * @return list of string lists
     * @throws IOException
     */
    public static List<List<String>> parse(InputStream stream) throws IOException {
        InputStreamReader reader = new InputStreamReader(stream);
        CSVParser csvParser = CSVFormat.DEFAULT.withTrim().parse(reader);

        List<List<String>> lines = new ArrayList<>();
        for (CSVRecord record : csvParser) {
            lines.add(getLine(record));
        }
        stream.close();
        return lines;
    }

    private static List<String> getLine(CSVRecord record) {
        List<String> result = new ArrayList<>(record.size());
        for (String token : record) {
            // A field that is empty after trimming becomes null, which is how TipImporterImpl
            // recognises a blank round cell.
            result.add(token.isEmpty() ? null : token);
        }
        return result;
    }
}

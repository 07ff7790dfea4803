/*
 * Builds Tip objects from a CSV stream. getTips parses the rows with CsvHelper and drops the
 * header row. Two passes then change the rows in place, and createTip maps each row to a Tip.
 * fillRounds must run first so every row has a round, and fillNumberInMove must run before
 * createTip so the NUMBERS_IN_MOVE column exists.
 */
package com.lorremex.crossboss.android.importer.impl;

import com.lorremex.crossboss.android.exception.TipException;
import com.lorremex.crossboss.android.importer.CsvHelper;
import com.lorremex.crossboss.android.importer.TipCsvColumn;
import com.lorremex.crossboss.android.importer.TipImporter;
import com.lorremex.crossboss.android.locale.Language;
import com.lorremex.crossboss.entity.CrosswordType;
import com.lorremex.crossboss.entity.Tip;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TipImporterImpl implements TipImporter {

    @Override
    public List<Tip> getTips(InputStream stream) throws Exception {
        List<Tip> tips = new ArrayList<>();

        List<List<String>> lines = CsvHelper.parse(stream);
        // Removes the header row; input with no rows makes this throw IndexOutOfBoundsException.
        lines.remove(0);
        fillRounds(lines);
        fillNumberInMove(lines);

        for (List<String> line : lines) {
            tips.add(createTip(line));
        }
        return tips;
    }

    private void fillRounds(List<List<String>> lines) {
        // Blank round cells inherit the last round seen, starting from 0; round cells 5, blank,
        // blank, 6 become 5, 5, 5, 6.
        Integer currentRound = 0;
        for (int i = 0; i < lines.size(); i++) {
            List<String> line = lines.get(i);
            if (line.get(TipCsvColumn.ROUND) != null) {
                currentRound = Integer.valueOf(line.get(TipCsvColumn.ROUND));
            } else {
                line.set(TipCsvColumn.ROUND, currentRound.toString());
            }
        }
    }

    private void fillNumberInMove(List<List<String>> lines) {
        for (int i = 0; i < lines.size(); i++) {
            // Rows at indices 1 and 2, counted after the header is removed, get 2 and every other
            // row gets 1. The value is inserted at index 9, which shifts any later columns right,
            // so each row needs at least nine fields.
            int numberInMove = i == 1 || i == 2 ? 2 : 1;
            List<String> temp = new LinkedList<>(lines.get(i));
            temp.add(TipCsvColumn.NUMBERS_IN_MOVE, Integer.valueOf(numberInMove).toString());
            lines.set(i, temp);
        }
    }

    private Tip createTip(List<String> line) throws TipException {
        Tip tip = new Tip();

        tip.setRound(Integer.valueOf(line.get(TipCsvColumn.ROUND)));
        tip.setMove(Integer.valueOf(line.get(TipCsvColumn.MOVE)));
        tip.setNumberInMove(Integer.valueOf(line.get(TipCsvColumn.NUMBERS_IN_MOVE)));
        tip.setCrosswordType(CrosswordType.getBySign(line.get(TipCsvColumn.VARIANTS)));
        tip.setTextId(generateTextId(tip));
        tip.setImageId(line.get(TipCsvColumn.IMAGE_ID));

        tip.setTextMap(createTextMap(line));
        return tip;
    }

    private String generateTextId(Tip tip) {
        CrosswordType crosswordType = tip.getCrosswordType();
        // With no crossword type, round 3, move 2 and numberInMove 1 give tip_3_2_1; a type
        // appends an underscore and its sign.
        return "tip_" +
                tip.getRound() + "_" +
                tip.getMove() + "_" +
                tip.getNumberInMove() +
                (crosswordType != null ? "_" + crosswordType.getSign() : "");
    }

    private Map<Language, String> createTextMap(List<String> line) {
        // Anonymous HashMap subclass filled in its initializer; both English variants share the EN
        // column, and blank cells stay null values.
        return new HashMap<Language, String>() {
            private static final long serialVersionUID = -1;

            {
                put(Language.ENGLISH, line.get(TipCsvColumn.LANGUAGE_EN));
                put(Language.AMERICAN_ENGLISH, line.get(TipCsvColumn.LANGUAGE_EN));
                put(Language.SWEDISH, line.get(TipCsvColumn.LANGUAGE_SE));
                put(Language.GERMAN, line.get(TipCsvColumn.LANGUAGE_DE));
                put(Language.RUSSIAN, line.get(TipCsvColumn.LANGUAGE_RU));
            }
        };
    }
}

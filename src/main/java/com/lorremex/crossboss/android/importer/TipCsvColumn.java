/*
 * Zero-based column positions in tip CSV rows; NUMBERS_IN_MOVE is inserted by the importer rather
 * than read from the file.
 */
package com.lorremex.crossboss.android.importer;

public interface TipCsvColumn {

    int ROUND = 0;
    int MOVE = 1;
    int VARIANTS = 2;
    int IMAGE_NAME = 3;
    int IMAGE_ID = 4;
    int LANGUAGE_EN = 5;
    int LANGUAGE_SE = 6;
    int LANGUAGE_DE = 7;
    int LANGUAGE_RU = 8;
    int NUMBERS_IN_MOVE = 9;
}

/*
 * Persisted tip keyed by round, move, position within the move and crossword type, pointing at a
 * text id and an image id; a per-language text map is kept in memory only.
 */
package com.lorremex.crossboss.entity;

import com.j256.ormlite.field.DatabaseField;
import com.lorremex.crossboss.android.locale.Language;

import java.io.Serializable;
import java.util.Map;

public class Tip implements Serializable {

        /**
         * Generated by the database on insert, so it stays 0 on a new tip until the row is
         * created.
         */
        @DatabaseField(generatedId = true)
        int id;

        /**
         * round, move, numberInMove and crosswordType form one unique combination, so at most one
         * tip exists per such slot; the first three default to 1.
         */
        @DatabaseField(uniqueCombo = true)
        int round = 1;

        @DatabaseField(uniqueCombo = true)
        int move = 1;

        @DatabaseField(uniqueCombo = true)
        int numberInMove = 1;

        @DatabaseField(uniqueCombo = true)
        CrosswordType crosswordType;

        @DatabaseField
        String textId;

        @DatabaseField
        String imageId;

        /**
         * Not annotated, so it is never stored and is null on loaded tips until setTextMap is
         * called.
         */
        private Map<Language, String> textMap;

        public int getId() {
                return id;
        }

        public void setId(int id) {
                this.id = id;
        }

        public int getRound() {
                return round;
        }

        public void setRound(int round) {
                this.round = round;
        }

        public int getMove() {
                return move;
        }

        public void setMove(int move) {
                this.move = move;
        }

        public int getNumberInMove() {
                return numberInMove;
        }

        public void setNumberInMove(int numberInMove) {
                this.numberInMove = numberInMove;
        }

        public CrosswordType getCrosswordType() {
                return crosswordType;
        }

        public void setCrosswordType(CrosswordType crosswordType) {
                this.crosswordType = crosswordType;
        }

        public String getTextId() {
                return textId;
        }

        public void setTextId(String textId) {
                this.textId = textId;
        }

        public String getImageId() {
                return imageId;
        }

        public void setImageId(String imageId) {
                this.imageId = imageId;
        }

        public Map<Language, String> getTextMap() {
                return textMap;
        }

        /**
         * Keeps the caller's map by reference.
         */
        public void setTextMap(Map<Language, String> map) {
                this.textMap = map;
        }

        @Override
        public String toString() {
                // Lists every persisted field but leaves out textMap.
                return "Tip{" +
                        "id=" + id +
                        ", round=" + round +
                        ", move=" + move +
                        ", numberInMove=" + numberInMove +
                        ", crosswordType=" + crosswordType +
                        ", textId='" + textId + '\'' +
                        ", imageId='" + imageId + '\'' +
                        '}';
        }
}

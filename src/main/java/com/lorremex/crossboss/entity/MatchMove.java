/*
 * Describes one move in a match, marked by a type string that takes one of the four constants
 * below. Each type uses its own fields: h and v for a revealed letter, clue for a revealed clue,
 * and word with letters for typed letters. ORMLite stores every field. JSON output goes through a
 * property filter with the id filter, which MoveFilter implements by writing a field only when the
 * move's type uses it.
 */
package com.lorremex.crossboss.entity;

import com.fasterxml.jackson.annotation.JsonFilter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.PropertyWriter;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Jackson needs a FilterProvider that maps the id filter to a filter, such as MoveFilter, before
 * it can serialize this class.
 */
@JsonFilter("filter")
public class MatchMove implements Serializable {

    /**
     * DEBLUR_IMAGE has no field of its own, so MoveFilter writes only type for it, giving
     * {"type":"deblur_image"}.
     */
    public static final String REVEAL_LETTER = "reveal_letter";
    public static final String REVEAL_CLUE = "reveal_clue";
    public static final String DEBLUR_IMAGE = "deblur_image";
    public static final String TYPE_LETTERS = "type_letters";

    /**
     * Generated by the database and never written to JSON.
     */
    @JsonIgnore
    @DatabaseField(generatedId = true)
    long id;

    @DatabaseField
    int h;

    @DatabaseField
    int v;

    @DatabaseField
    String type;

    @DatabaseField
    int clue;

    @DatabaseField
    int word;

    @DatabaseField
    String letters;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getClue() {
        return clue;
    }

    public void setClue(int clue) {
        this.clue = clue;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public int getWord() {
        return word;
    }

    public void setWord(int word) {
        this.word = word;
    }

    @Override
    public String toString() {
        return "MatchMove{" +
                "id=" + id +
                ", h=" + h +
                ", v=" + v +
                ", type='" + type + '\'' +
                ", clue=" + clue +
                ", word=" + word +
                ", letters='" + letters + '\'' +
                '}';
    }

    public static class MoveFilter extends SimpleBeanPropertyFilter {

        @Override
        public void serializeAsField(Object pojo, JsonGenerator jgen, SerializerProvider provider, PropertyWriter writer) throws Exception {
            if (pojo instanceof MatchMove) {
                final MatchMove move = (MatchMove) pojo;
                final String name = writer.getName();
                // For example, a reveal_clue move with clue 4 serializes as type and clue only;
                // its h, v, word and letters are dropped even when set.
                switch (name) {
                    case "h":
                    case "v":
                        if (move.getType().equals(MatchMove.REVEAL_LETTER)) {
                            writer.serializeAsField(pojo, jgen, provider);
                        }
                        break;
                    case "clue":
                        if (move.getType().equals(MatchMove.REVEAL_CLUE)) {
                            writer.serializeAsField(pojo, jgen, provider);
                        }
                        break;
                    case "word":
                    case "letters":
                        if (move.getType().equals(MatchMove.TYPE_LETTERS)) {
                            writer.serializeAsField(pojo, jgen, provider);
                        }
                        break;
                    // Any property not named above, such as type, is always written.
                    default:
                        writer.serializeAsField(pojo, jgen, provider);
                        break;
                }
            } else {
                // Objects other than MatchMove get every property written.
                writer.serializeAsField(pojo, jgen, provider);
            }
        }
    }
}

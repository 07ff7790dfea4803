/*
 * Supported languages, each with a numeric id, a language code and a region code, with lookups by
 * id, by code, or by code plus region. Jackson writes a Language as its code and reads it back
 * through getByCode.
 */
package com.lorremex.crossboss.android.locale;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum Language {

    ENGLISH(3, "en", "gb"),
    AMERICAN_ENGLISH(5, "en", "us"),
    SWEDISH(1, "sv", "sv"),
    GERMAN(4, "de", "de"),
    RUSSIAN(7, "ru", "ru");

    private static final Map<Integer, Language> idMap = new HashMap<>();
    private static final Map<String, Language> codeMap = new HashMap<>();

    private int id;
    private String code;
    private String region;

    static {
        // Runs after all constants exist; ENGLISH and AMERICAN_ENGLISH share "en", so the later
        // put leaves codeMap, and thus getByCode("en"), returning AMERICAN_ENGLISH.
        for (Language item : values()) {
            idMap.put(item.id, item);
            codeMap.put(item.code, item);
        }
    }

    Language(int id, String code, String region) {
        this.id = id;
        this.code = code;
        this.region = region;
    }

    public int getId() {
        return id;
    }

    @JsonValue
    public String getCode() {
        return code;
    }

    public String getUpperCode() {
        return code.toUpperCase();
    }

    public static Language getById(int id) {
        return idMap.get(id);
    }

    @JsonCreator
    public static Language getByCode(String code) {
        return codeMap.get(code);
    }

    /**
     * Matches the code case-insensitively, in declaration order. For English, a region of "US"
     * gives AMERICAN_ENGLISH and any other non-null region gives ENGLISH, while a null region
     * gives the first match, ENGLISH. Other languages ignore the region, an unknown code gives
     * null, and a null code throws.
     */
    public static Language getByCodeAndRegion(String code, String regionCode) {
        for (Language language : values()) {
            if (language.code.toUpperCase().equals(code.toUpperCase())) {
                if (regionCode != null) {
                    if (ENGLISH.getCode().toUpperCase().equals(code.toUpperCase())) {
                        if (AMERICAN_ENGLISH.region.toUpperCase().equals(regionCode.toUpperCase())) {
                            return AMERICAN_ENGLISH;
                        } else {
                            return ENGLISH;
                        }
                    }
                }
                return language;
            }
        }
        return null;
    }

    /**
     * Lowercases with Locale.ROOT before the lookup, so "DE" counts as supported; null or empty
     * gives false.
     */
    public static boolean isSupported(String code) {
        return code != null && !code.isEmpty() && codeMap.get(code.toLowerCase(Locale.ROOT)) != null;
    }
}

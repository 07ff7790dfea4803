/*
 * Two crossword kinds, each tied to a sign string. The static block fills signMap from values()
 * once the constants exist, and getBySign lowercases its argument before the lookup, returning
 * null for a null or unknown sign.
 */
package com.lorremex.crossboss.entity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum CrosswordType {
    SCANDINAVIAN("arrow"),
    CLASSIC("classic");

    private static final Map<String, CrosswordType> signMap = new HashMap<>();

    private String sign;

    CrosswordType(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    public static CrosswordType getBySign(String sign) {
        if (sign == null) {
            return null;
        }
        // Locale.ROOT keeps the lowercasing independent of the device locale, so "ARROW" finds
        // SCANDINAVIAN.
        return signMap.get(sign.toLowerCase(Locale.ROOT));
    }

    static {
        for (CrosswordType crosswordType : CrosswordType.values()) {
            signMap.put(crosswordType.sign, crosswordType);
        }
    }

}

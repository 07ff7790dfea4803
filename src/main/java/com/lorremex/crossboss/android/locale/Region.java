/*
 * Maps country codes to the Language used there. getRegions compares language codes rather than
 * constants, so ENGLISH and AMERICAN_ENGLISH both return UK and USA, in declaration order.
 */
package com.lorremex.crossboss.android.locale;

import java.util.ArrayList;
import java.util.List;

public enum Region {
    SWEDEN("se", Language.SWEDISH),
    UK("gb", Language.ENGLISH),
    GERMANY("de", Language.GERMAN),
    USA("us", Language.AMERICAN_ENGLISH),
    RUSSIA("ru", Language.RUSSIAN);

    private String code;
    private Language language;

    Region(String code, Language language) {
        this.code = code;
        this.language = language;
    }

    public String getCode() {
        return code;
    }

    public String getUpperCode() {
        return code.toUpperCase();
    }

    public Language getLanguage() {
        return language;
    }

    public static List<Region> getRegions(Language language) {
        List<Region> result = new ArrayList<>();
        for (Region region : values()) {
            // A null language throws here.
            if (region.language.getCode().equals(language.getCode())) {
                result.add(region);
            }
        }
        return result;
    }
}

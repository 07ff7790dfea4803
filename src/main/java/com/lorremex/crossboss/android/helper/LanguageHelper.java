/*
 * Resolves the app language and region from stored preferences and the device locale, falling back
 * to the locale default and then to English when nothing matches; setLanguageAndRegion overwrites
 * the stored pair with those defaults.
 */
package com.lorremex.crossboss.android.helper;

import android.text.TextUtils;

import com.lorremex.crossboss.android.locale.Language;
import com.lorremex.crossboss.android.locale.Region;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Locale;

public class LanguageHelper {

    /**
     * Uses the stored language if present, otherwise the locale default, so the result is never
     * taken from a null language.
     */
    public static int getLanguageId(SharedPreferenceManager preferenceManager) {
        Language language = preferenceManager.getLanguage();
        if (language == null) {
            language = getDefaultLanguage();
        }
        return language.getId();
    }

    public static String getLanguageCode(SharedPreferenceManager preferenceManager) {
        Language language = preferenceManager.getLanguage();
        if (language == null) {
            language = getDefaultLanguage();
        }
        return language.getCode();
    }

    public static void setLanguageAndRegion(@NotNull SharedPreferenceManager preferenceManager) {
        Language defaultLanguage = getDefaultLanguage();
        preferenceManager.setLanguage(defaultLanguage);

        // Falls back to the English region list when the default language has none; that list must
        // be non-empty for get(0) below.
        List<Region> regionList = Region.getRegions(defaultLanguage);
        if (regionList.isEmpty()) {
            regionList = Region.getRegions(Language.ENGLISH);
        }
        Region defaultRegion = regionList.get(0);
        String country = Locale.getDefault().getCountry();
        // A region replaces the first-in-list default only if its upper code equals the
        // upper-cased locale country, e.g. "de" becomes "DE"; with no match or no country, index 0
        // is kept.
        if (!TextUtils.isEmpty(country)) {
            country = country.toUpperCase();
            for (Region region : regionList) {
                if (region.getUpperCode().equals(country)) {
                    defaultRegion = region;
                    break;
                }
            }
        }
        preferenceManager.setRegion(defaultRegion);
    }

    public static boolean isRussian() {
        return Language.RUSSIAN.equals(getDefaultLanguage());
    }

    private static boolean isSwedish() {
        return Language.SWEDISH.equals(getDefaultLanguage());
    }

    private static boolean isGerman() {
        return Language.GERMAN.equals(getDefaultLanguage());
    }

    /**
     * True unless the locale default is Swedish or German.
     */
    public static boolean isRussianAvailable() {
        return !isSwedish() && !isGerman();
    }

    @NotNull
    public static Language getDefaultLanguage() {
        Language language = Language.getByCodeAndRegion(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
        return language == null ? Language.ENGLISH : language;
    }
}

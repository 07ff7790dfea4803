/*
 * Lets the user choose a language and then a region, saves the choice and broadcasts a locale
 * update. afterViews checks the stored language and region in the two radio groups before
 * attaching the listeners, so the setup itself saves and broadcasts nothing. A later language
 * change only filters the region buttons through setRegion. The region change is what writes both
 * language and region to prefs and sends crossboss.LOCALE_UPDATE.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorremex.crossboss.android.helper.LanguageHelper;
import com.lorremex.crossboss.android.locale.Language;
import com.lorremex.crossboss.android.locale.Region;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.ViewById;

public class LanguageSelectionActivity extends BaseABActivity {

    @ViewById
    RadioGroup languageGroup, regionGroup;
    @ViewById
    AppCompatRadioButton rusLang;

    List<AppCompatRadioButton> radioButtons;

    @AfterViews
    protected void afterViews() {
        initActionBar();
        Language currentLanguage = prefs.getLanguage();
        Region currentRegion = prefs.getRegion();
        // The Russian option is hidden only when Russian is unavailable and is not already the
        // current language, so a user who is already on Russian still sees it.
        if (!LanguageHelper.isRussianAvailable() && currentLanguage != Language.RUSSIAN) {
            rusLang.setVisibility(View.GONE);
        } else rusLang.setVisibility(View.VISIBLE);

        // Buttons are found by tag: language buttons carry the language code, and region buttons
        // carry the Region enum name.
        languageGroup.check(languageGroup.findViewWithTag(currentLanguage.getCode()).getId());
        // Runs before the listeners exist, so the region it checks triggers no save or broadcast.
        setRegion(currentLanguage);
        // A stored region overrides the region that setRegion just checked.
        if (currentRegion != null)
            regionGroup.check(regionGroup.findViewWithTag(currentRegion.name()).getId());
        trackingManager.trackOpenLanguagePage(currentLanguage.getCode());

        languageGroup.setOnCheckedChangeListener((group, checkedId) -> {
            View view = languageGroup.findViewById(checkedId);
            Language newLanguage = Language.getByCode(view.getTag().toString());
            // Only filters the regions. When setRegion's check changes the checked button, it
            // fires the region listener below, and that listener does the save.
            setRegion(newLanguage);

        });
        regionGroup.setOnCheckedChangeListener((group, checkedId) -> {
            View view = regionGroup.findViewById(checkedId);
            Region newRegion = Region.valueOf(view.getTag().toString());
            // The saved language comes from the region, not from the language group, so both prefs
            // stay consistent with the checked region.
            Language region_language = newRegion.getLanguage();
            trackingManager.trackChangeLanguage(region_language.getCode());
            prefs.setLanguage(region_language);
            prefs.setRegion(newRegion);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent()
                    .setAction("crossboss.LOCALE_UPDATE"));

        });
    }

    /**
     * Shows only the regions of lang. Only the last matching child is checked, once, after the
     * loop. Every child must be an AppCompatRadioButton tagged with a
     * Region name, or the cast or valueOf throws.
     */
    private void setRegion(Language lang) {
        List<Region> regions = Region.getRegions(lang);
        int lastMatchId = View.NO_ID;
        for (int i = 0; i < regionGroup.getChildCount(); i++) {
            View child = regionGroup.getChildAt(i);
            AppCompatRadioButton rb = (AppCompatRadioButton) child;
            if (regions.contains(Region.valueOf(rb.getTag().toString()))) {
                rb.setVisibility(View.VISIBLE);
                lastMatchId = rb.getId();
            } else rb.setVisibility(View.GONE);

        }
        if (lastMatchId != View.NO_ID) regionGroup.check(lastMatchId);
    }


}

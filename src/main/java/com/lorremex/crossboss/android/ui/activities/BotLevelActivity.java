/*
 * Lets the player pick one of three bot difficulty levels, shows the choice by making one
 * selection image visible, and on confirmation stores the level name in preferences and returns it
 * to the caller as the activity result. BotLevelActivity_ fills the view fields and prefs, wires
 * the clicks and then calls afterViews, so every method here assumes those fields are already set.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.entity.BotLevel;

public class BotLevelActivity extends NoActionBarActivity {
    public static int BOT_LEVEL_REQUEST_CODE = 7000;

    private BotLevel botLevel = BotLevel.NORMAL;

    // Views and beans are bound by BotLevelActivity_
    ImageView crapBotSelection;
    ImageView crossBotSelection;
    ImageView crushBotSelection;
    TextView botLevelNotification;

    SharedPreferenceManager prefs;

    protected void afterViews() {
        String savedBotLevel = prefs.getBotLevel();

        // A non-empty saved name replaces the NORMAL default and hides the notification. valueOf
        // throws IllegalArgumentException if the stored text is not the name of a BotLevel
        // constant.
        if (!TextUtils.isEmpty(savedBotLevel)) {
            botLevel = BotLevel.valueOf(savedBotLevel);
            botLevelNotification.setVisibility(View.GONE);
        }

        markSelectedLevel(botLevel);
    }

    protected void onSelectEasy() {
        // Assigns the field and marks the image in one step, so a later confirm returns the level
        // tapped last.
        markSelectedLevel(botLevel = BotLevel.EASY);
    }

    protected void onSelectNormal() {
        markSelectedLevel(botLevel = BotLevel.NORMAL);
    }

    protected void onSelectHard() {
        markSelectedLevel(botLevel = BotLevel.HARD);
    }

    protected void onSelectLevel() {
        if (botLevel == null) {
            return;
        }

        // The level is persisted before finishing so the next visit preselects it. The extra
        // carries the enum name, for example "HARD".
        prefs.setBotLevel(botLevel.name());

        Intent intent = new Intent();
        intent.putExtra("botLevel", botLevel.name());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void markSelectedLevel(BotLevel level) {
        // All three markers are hidden first so that exactly one stays visible. INVISIBLE keeps
        // their layout space, unlike GONE.
        clearSelection();
        switch (level) {
            case EASY:
                crapBotSelection.setVisibility(View.VISIBLE);
                break;
            case NORMAL:
                crossBotSelection.setVisibility(View.VISIBLE);
                break;
            case HARD:
                crushBotSelection.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void clearSelection() {
        crapBotSelection.setVisibility(View.INVISIBLE);
        crossBotSelection.setVisibility (View.INVISIBLE);
        crushBotSelection.setVisibility(View.INVISIBLE);
    }
}

/*
 * Shows one achievement: medal, title with points, and either its completion text and date or its
 * instructions, chosen by whether progress has reached the target. The achievement field must be
 * set before afterViews runs, or the screen closes.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.ui.UiUtils;
import com.lorremex.crossboss.entity.Achievement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import timber.log.Timber;

public class AchievementInfoActivity extends BaseABActivity {

    Achievement achievement;

    ImageView medalInfo;

    TextView description;

    TextView ach_name;

    TextView timeInfo;

    protected void afterViews() {

        // With no achievement nothing can be shown, so the screen closes before the action bar is
        // set up.
        if (achievement == null) {
            Timber.e("No achievement object");
            finish();
            return;
        }
        initActionBar();

        UiUtils.loadImageFromAssets(this, medalInfo, achievement.getMedal());
        ach_name.setText(getString(R.string.s_p, achievement.getTitle() + " - " + achievement.getPoints()));
        // Day number, short month name and four-digit year, in the device's locale.
        DateFormat df = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
        if (isAchievementCompleted()) {
            description.setText(achievement.getDone());
            timeInfo.setText(getString(R.string.achievement_finished_s, df.format(achievement.getTime())));
            setTitle(R.string.achievement_finished);
        } else {
            description.setText(achievement.getInstruction());
            timeInfo.setText(R.string.achievement_waiting);
            setTitle(R.string.achievement_not_finished);
        }

    }

    private boolean isAchievementCompleted() {

        if (achievement == null) {
            Timber.e("No achievement object");
            return false;
        }

        // Complete when progress reaches the target, as with 10 of 10; a target of 0 never counts,
        // so 0 of 0 stays unfinished.
        return achievement.getCompletion() >= achievement.getTarget() && achievement.getTarget() != 0;
    }

    @Override
    protected String getLabel() {
        return isAchievementCompleted() ? getString(R.string.achievement_finished) : getString(R.string.title_achievement);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest launch data.
        setIntent(intent);
    }

}
